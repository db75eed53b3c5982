/*
 * Opens the member page behind a login gate. The gate applies only when the user is logged out and
 * remote loginBeforeMemPage is true; a missing config counts as false. startMemActivity uses
 * callbacks through loginIntercept and then launchLoginIntercept. startMemActivityWhenLoggedIn
 * suspends in awaitLogin instead. Both set fromSourcePage before starting the member activity.
 */
package com.ralbenex.accountservices.logic

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import com.ralbenex.accountservices.AccountConfig
import com.blankj.utilcode.util.ActivityUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import util.ToastUtil
import kotlin.coroutines.resume

/**
 * 协程版本：仅当当前用户未登录且开启「进入会员页需登录」时发起登录拦截，并挂起直至有结果。
 *
 * @return true 为已被拦截（不进入会员页），false 为可继续进入
 */
suspend fun ComponentActivity.awaitLogin(): Boolean {
    return runLoginIntercept(activity = this)
}

/**
 * 内部实现：需登录时发起登录拦截并 suspend，结果经 resume 返回。
 */
private suspend fun runLoginIntercept(activity: ComponentActivity): Boolean {
    // Each path resumes once. If requireLoginFromActivity never calls a result callback, the
    // coroutine stays suspended until its scope is cancelled.
    return suspendCancellableCoroutine { continuation ->
        val needsLogin = !LoginGuardKt.isLoggedIn(activity) &&
            (AccountConfig.getInstance().remoteConfig?.getLoginBeforeMemPage() ?: false)
        if (!needsLogin) {
            continuation.resume(false)
            return@suspendCancellableCoroutine
        }
        try {
            // The second callback means login was refused, so it resumes with true (intercepted).
            // The third resumes with false, letting the caller continue.
            LoginGuardKt.requireLoginFromActivity(
                activity,
                {
                    ToastUtil.showTextRes(activity, R.string.bgas_please_login, 0)
                },
                {
                    continuation.resume(true)
                },
                {
                    continuation.resume(false)
                },
            )
        } catch (e: Exception) {
            e.printStackTrace()
            // A failing login flow lets the user in rather than blocking the page.
            continuation.resume(false)
        }
    }
}

/**
 * 会员页/受保护页入口：若用户未登录且远程配置 loginBeforeMemPage 为 true，则在 Activity 上走登录拦截，
 * 否则直接执行 onAllowEnter。
 * 若 context 非 ComponentActivity，会尝试用 ActivityUtils.getTopActivity() 解析当前 Activity，
 * 无法解析时不做任何处理；出错时执行 onAllowEnter。
 */
private fun loginIntercept(
    context: Context,
    onAllowEnter: () -> Unit,
    onDenyEnter: () -> Unit,
) {
    val needsLogin = !LoginGuardKt.isLoggedIn(context) &&
        (AccountConfig.getInstance().remoteConfig?.getLoginBeforeMemPage() ?: false)
    if (!needsLogin) {
        onAllowEnter()
        return
    }
    try {
        // Falls back to the top activity. If neither is a ComponentActivity, neither callback runs
        // and nothing happens.
        val activity = (context as? ComponentActivity)
            ?: (ActivityUtils.getTopActivity() as? ComponentActivity)
        activity?.let {
            launchLoginIntercept(it, onAllowEnter, onDenyEnter)
        }
    } catch (e: Exception) {
        e.printStackTrace()
        onAllowEnter()
    }
}

/**
 * 在主线程上对 Activity 执行登录拦截，结果回调 onAllowEnter 或 onDenyEnter；出错时执行 onAllowEnter。
 */
private fun launchLoginIntercept(
    activity: ComponentActivity,
    onAllowEnter: () -> Unit,
    onDenyEnter: () -> Unit,
) {
    // The gate is checked again inside the coroutine, so a login that finished before it started
    // lets the user straight in.
    activity.lifecycleScope.launch(Dispatchers.Main) {
        val needsLogin = !LoginGuardKt.isLoggedIn(activity) &&
            (AccountConfig.getInstance().remoteConfig?.getLoginBeforeMemPage() ?: false)
        if (!needsLogin) {
            onAllowEnter()
            return@launch
        }
        try {
            LoginGuardKt.requireLoginFromActivity(
                activity,
                {
                    ToastUtil.showTextRes(activity, R.string.bgas_please_login, 0)
                },
                { onDenyEnter() },
                { onAllowEnter() },
            )
        } catch (e: Exception) {
            e.printStackTrace()
            onAllowEnter()
        }
    }
}


fun Context.startMemActivityDefault(){
    // Passes the four-letter string "null" as the source, not a null value.
    startMemActivity("null")
}

fun Context.startMemActivity(fromSourcePage: String) {
    // Denial is a no-op, so a refused login simply leaves the user on the current screen.
    loginIntercept(
        context = this,
        onAllowEnter = {
            LoginManager.companion.getInstance().fromSourcePage = fromSourcePage
            this.startActivity(LoginManager.companion.getInstance().createMemActivityIntent(this))
        },
        onDenyEnter = { }
    )
}

fun ComponentActivity.startMemActivityWhenLoggedIn(fromSourcePage: String) {
    lifecycleScope.launch {
        // The coroutine runs in lifecycleScope, so it is cancelled with the activity while waiting
        // for login.
        val intercepted = awaitLogin()
        if (intercepted) return@launch
        // The source is stored on the shared LoginManager before the intent is built.
        LoginManager.companion.getInstance().fromSourcePage = fromSourcePage
        startActivity(LoginManager.companion.getInstance().createMemActivityIntent(this@startMemActivityWhenLoggedIn))
    }
}
