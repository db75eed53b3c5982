/*
 * The single shared instance runs analyses one at a time, in order, on its one-thread executor.
 * onStart, progress, the result and errors are all posted to the main thread. read walks the RIFF
 * chunks up to the data chunk, splits the samples into BINS equal slices and turns each slice's
 * RMS into a level. Any exception reaches the callback as onError with its message. The result is
 * skipped once the callback reports that it was cancelled.
 */
package com.norletor.voiceChanger.utils

import android.os.Handler
import android.os.Looper
import java.io.File
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.Executors
import kotlin.math.log10
import kotlin.math.sqrt

/**
 * Reads a 16-bit PCM WAV file and reports its loudness in [BINS] equal slices, each a level in dB
 * (0 = silence, about 100 = full scale), for drawing a waveform. Works off the main thread and
 * answers the callback on the main thread.
 */
class WaveformAnalyzer private constructor() {

    /**
     * Holds BINS levels. Slices that could not be read, because the file ended or the job was
     * cancelled, stay 0.
     */
    class WaveformData(@JvmField val dbList: IntArray)

    private val executor = Executors.newSingleThreadExecutor()
    private val main = Handler(Looper.getMainLooper())

    fun analyze(path: String, cb: ProgressCallback<WaveformData>) {
        main.post { cb.onStart() }
        executor.execute {
            val result = try {
                read(path, cb)
            } catch (e: Exception) {
                main.post { cb.onError(e.message ?: "analyze failed") }
                return@execute
            }
            if (!cb.isCancelled) main.post { cb.onResult(result) }
        }
    }

    private fun read(path: String, cb: ProgressCallback<WaveformData>): WaveformData {
        RandomAccessFile(File(path), "r").use { f ->
            val header = ByteArray(12)
            f.readFully(header)
            require(String(header, 0, 4) == "RIFF" && String(header, 8, 4) == "WAVE") { "not a WAV file" }
            var channels = 1
            var bits = 16
            var dataSize = -1L
            // Reads 8-byte chunk headers until the data chunk. If there is none, readFully hits
            // end of file and the exception is reported as an error.
            while (dataSize < 0) {
                val chunk = ByteArray(8)
                f.readFully(chunk)
                val id = String(chunk, 0, 4)
                // The chunk size is read as an unsigned 32-bit little-endian value.
                val size = ByteBuffer.wrap(chunk, 4, 4).order(ByteOrder.LITTLE_ENDIAN).int.toLong() and 0xffffffffL
                if (id == "fmt ") {
                    val fmt = ByteArray(size.toInt())
                    f.readFully(fmt)
                    val b = ByteBuffer.wrap(fmt).order(ByteOrder.LITTLE_ENDIAN)
                    // In the WAV fmt chunk, offset 2 holds the channel count and offset 14 the
                    // bits per sample.
                    channels = b.getShort(2).toInt()
                    bits = b.getShort(14).toInt()
                } else if (id == "data") {
                    // Clamped to the bytes left in the file, so a truncated file still gets read.
                    dataSize = minOf(size, f.length() - f.filePointer)
                } else {
                    // RIFF pads chunks of odd size with one byte, so that byte is skipped too.
                    f.seek(f.filePointer + size + (size and 1))
                }
            }
            require(bits == 16) { "only 16-bit PCM is read" }
            // Example: 1,920,000 data bytes in stereo make 480,000 frames. That gives perBin 8,000
            // and a buffer of 32,000 bytes. Frames left over after the last full slice are not
            // read.
            val frames = (dataSize / (2 * channels)).toInt()
            val levels = IntArray(BINS)
            // At least 1, so a file shorter than BINS frames still gets a non-empty buffer. Its
            // later reads return nothing and the loop stops.
            val perBin = maxOf(1, frames / BINS)
            val buf = ByteArray(perBin * 2 * channels)
            for (bin in 0 until BINS) {
                if (cb.isCancelled) break
                val n = f.read(buf)
                if (n <= 0) break
                // Channels are interleaved, so each slice's RMS mixes all channels.
                val samples = ByteBuffer.wrap(buf, 0, n).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer()
                var sum = 0.0
                val count = samples.remaining()
                for (i in 0 until count) {
                    val s = samples.get(i) / 32768.0
                    sum += s * s
                }
                val rms = if (count > 0) sqrt(sum / count) else 0.0
                // 20*log10(rms) is -inf..0 dB; shifted by 100 so full scale is 100 and quiet parts fall to 0.
                levels[bin] = if (rms <= 0.0) 0 else (100 + 20 * log10(rms)).toInt().coerceIn(0, 110)
                // Reports progress every 10 slices: 0, 16, 33, 50, 66 and 83. The 100 is not
                // reported here.
                if (bin % 10 == 0) {
                    val p = bin * 100 / BINS
                    main.post { cb.onProgress(p) }
                }
            }
            return WaveformData(levels)
        }
    }

    companion object {
        const val BINS = 60

        @Volatile
        private var instance: WaveformAnalyzer? = null

        @JvmStatic
        fun getInstance(): WaveformAnalyzer =
            instance ?: synchronized(this) { instance ?: WaveformAnalyzer().also { instance = it } }
    }
}
