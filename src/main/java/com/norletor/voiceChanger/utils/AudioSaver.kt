package com.norletor.voiceChanger.utils

import android.app.Activity
import java.io.File

/**
 * Saves synthesized speech (SpeechHelper): the MP3 bytes go into a new file in the activity's audio cache folder,
 * the folder AppPaths.audioCacheDir names.
 */
class AudioSaver {

    /** Returns the saved file's path, or "" when it can't be written. */
    fun saveAudio(data: ByteArray, activity: Activity): String {
        return try {
            val dir = File(activity.externalCacheDir ?: activity.cacheDir, "audio")
            dir.mkdirs()
            val file = File(dir, "tts" + System.currentTimeMillis() + ".mp3")
            file.writeBytes(data)
            file.path
        } catch (e: Exception) {
            ""
        }
    }
}
