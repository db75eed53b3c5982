/*
 * Downloads an update package on a background thread and hands its path to the lifecycle observer
 * that offers the install. bindActivity attaches a page and registers the observer with its
 * lifecycle; promptUser only stores a callback; dispatchAction then streams the file, posts
 * progress to the main thread and, on success, sets the Prompt state, runs the stored callback and
 * onDone, and replays ON_RESUME while the page is visible.
 */
package com.ralbenex.accountservices.logic

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import com.ralbenex.accountservices.AccountConfig
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File

/**
 * Downloads a new app package to cacheDir/temp.apk with progress, then marks it for the install prompt
 * that UpdateLifecycleObserver shows (at once when the page is on screen, else when it is next resumed).
 */
class UpdateDelegate : LoginPageBase() {

    /**
     * Stored by runAction and called once after each successful download, after state has become
     * Prompt.
     */
    private var onPrompt: (() -> Unit)? = null
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * One observer serves every attached page and is also called directly after a download; its
     * resume action adds nothing of its own.
     */
    private val observer = UpdateLifecycleObserver().also {
        it.delegate = this
        it.onResumeAction = {}
    }

    /**
     * Before onAttach or after onDetach the activity is null, so notificationManager becomes null.
     */
    fun loadNotificationManager() {
        notificationManager = activity?.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
    }

    fun bindActivity(activity: FragmentActivity) {
        onAttach(activity)
    }

    /**
     * Nothing is shown here: runAction only stores the action until a download finishes.
     */
    fun promptUser(action: () -> Unit) {
        runAction(action)
    }

    /**
     * The observer must be on the page's lifecycle so a later resume can show the waiting install
     * prompt.
     */
    override fun onAttach(activity: Activity) {
        this.activity = activity as FragmentActivity
        AccountConfig.getInstance().context = activity.applicationContext
        activity.lifecycle.addObserver(observer)
    }

    override fun onDetach() {
        activity = null
    }

    override fun runAction(action: Function0<Unit>) {
        onPrompt = action
    }

    override fun dispatchAction(url: String, onProgress: Function1<Int, Unit>, onDone: Function0<Unit>) {
        // The fixed name means each download overwrites the previous package.
        val target = File(activity.cacheDir, "temp.apk")
        // OkHttp's execute blocks, so the download runs on its own thread.
        Thread {
            try {
                OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { response ->
                    if (!response.isSuccessful) throw IllegalStateException("answer " + response.code)
                    val body = response.body ?: throw IllegalStateException("empty answer")
                    // contentLength is -1 when the server sends no length; then only the final 100
                    // is reported.
                    val total = body.contentLength()
                    var done = 0L
                    target.outputStream().use { out ->
                        body.byteStream().use { input ->
                            val buf = ByteArray(8192)
                            while (true) {
                                val n = input.read(buf)
                                if (n < 0) break
                                out.write(buf, 0, n)
                                done += n
                                // With 4096 of 16384 bytes read this posts 25; the lambda reads
                                // done when it runs, so it can report a later count.
                                if (total > 0) mainHandler.post { onProgress((done * 100 / total).toInt()) }
                            }
                        }
                    }
                }
                // state is set before onPrompt and the replayed resume, so both see the Prompt.
                mainHandler.post {
                    onProgress(100)
                    state = UpdateState.Prompt(target.path)
                    onPrompt?.invoke()
                    onDone()
                    if (pageVisible) observer.onStateChanged(activity, Lifecycle.Event.ON_RESUME)
                }
            } catch (e: Exception) {
                // On failure only onDone runs: state stays as it was and onPrompt is not called.
                e.printStackTrace()
                mainHandler.post { onDone() }
            }
        }.start()
    }
}
