package com.norletor.voiceChanger.ffmpeg

/** Builders of the FFmpeg commands the app runs through [FFmpegHandler]. */
object FFmpegUtil {

    /** Takes the audio track of [video] into the WAV [outWav] (16 kHz mono, 16-bit). */
    @JvmStatic
    fun extractAudio(video: String, outWav: String): Array<String> =
        arrayOf("ffmpeg", "-y", "-i", video, "-vn", "-acodec", "pcm_s16le", "-ar", "16000", "-ac", "1", outWav)

    /** Lays the background [bgm] under [voice] for the voice's length into [out]. */
    @JvmStatic
    fun mixBgm(voice: String, bgm: String, out: String): Array<String> =
        arrayOf("ffmpeg", "-y", "-i", voice, "-i", bgm, "-filter_complex",
            "[1:a]volume=0.5[b];[0:a][b]amix=inputs=2:duration=first:dropout_transition=0", "-ac", "1", out)

    /** Converts [input] into the 16-bit WAV [outWav] that SoundTouch reads. */
    @JvmStatic
    fun transformAudio(input: String, outWav: String): Array<String>? =
        arrayOf("ffmpeg", "-y", "-i", input, "-acodec", "pcm_s16le", outWav)
}
