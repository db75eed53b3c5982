package com.ralbenex.accountservices.netV2

/**
 * Base URL of the account server: the system property "bgas.server.url", else this machine's
 * stand-in server on its default port.
 */
object ServerV2Host {
    const val DEFAULT_URL = "http://127.0.0.1:18766/"

    @JvmStatic
    fun baseUrl(): String {
        val url = System.getProperty("bgas.server.url") ?: DEFAULT_URL
        return if (url.endsWith("/")) url else "$url/"
    }
}
