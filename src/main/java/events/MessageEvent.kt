package events

/**
 * An EventBus message between the screens; [event] is one of the constants below.
 */
class MessageEvent(val event: Int) {
    companion object {
        /** Opens the album search over the main screen (MainActivity.onEvent). */
        const val goto_search = 1

        /** The voice-pack lists were downloaded and stored (VoiceFg). */
        const val DOWNLOADED = 2
    }
}
