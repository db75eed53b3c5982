package http

import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File
import java.util.concurrent.TimeUnit

/** Asynchronous calls to the app's servers; each answer goes to the caller's OkHttp callback. */
object HttpDownloader {
    private val client = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(60, TimeUnit.SECONDS)
        .build()

    /** GETs the content server's answer for [type]. */
    fun request(type: ApiType, cb: Callback) {
        client.newCall(Request.Builder().url(type.url).get().build()).enqueue(cb)
    }

    /** GETs the file at [url]. */
    fun download(url: String, cb: Callback) {
        client.newCall(Request.Builder().url(url).get().build()).enqueue(cb)
    }

    /** POSTs [file] (as `file`) and [text] (as `text`) in a multipart form to [url]. */
    fun upload(url: String, file: File, text: String, cb: Callback) {
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("text", text)
            .addFormDataPart("file", file.name, file.asRequestBody("audio/wav".toMediaType()))
            .build()
        client.newCall(Request.Builder().url(url).post(body).build()).enqueue(cb)
    }
}
