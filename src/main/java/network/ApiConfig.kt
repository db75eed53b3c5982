package network

/**
 * Addresses of the app's servers. Each comes from a setting (a system property, else an environment
 * variable) and defaults to a server on this machine.
 */
object ApiConfig {
    /** Base URL of the voice-pack content server, ending in "/". */
    @JvmStatic
    val contentBaseUrl: String
        get() = withSlash(setting("voice.content.url", "VOICE_CONTENT_URL", "http://127.0.0.1:8701/"))

    /** Endpoint of the AI voice server that takes a recording and a text and answers audio. */
    @JvmStatic
    val uploadUrl: String
        get() = withSlash(setting("voice.ai.url", "VOICE_AI_URL", "http://127.0.0.1:8702/")) + "ai/voice"

    private fun setting(property: String, env: String, default: String): String =
        System.getProperty(property) ?: System.getenv(env) ?: default

    private fun withSlash(url: String) = if (url.endsWith("/")) url else "$url/"
}
