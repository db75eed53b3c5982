package http

import network.ApiConfig

/** The content server's requests, each a path under [ApiConfig.contentBaseUrl]. */
enum class ApiType(private val path: String) {
    /** Answers `{"VoicePackageUpdateTime": ...}`. */
    UPDATE_TIME("voice/updateTime"),

    /** Answers `{albumList, audioList, categoryList, config: {imageUrl, audioLocalUrl}}`. */
    VOICE_LIST("voice/list");

    val url: String get() = ApiConfig.contentBaseUrl + path
}
