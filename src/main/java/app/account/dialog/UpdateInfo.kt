package app.account.dialog

/** What the version check answered: the new version, its notes, where to get it and whether it is forced. */
data class UpdateInfo(
    val versionName: String? = null,
    val versionCode: Int = 0,
    val content: String? = null,
    val updateUrl: String? = null,
    val forceUpdate: Boolean = false
)
