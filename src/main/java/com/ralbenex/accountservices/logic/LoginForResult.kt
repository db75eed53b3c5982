package com.ralbenex.accountservices.logic

import android.content.Context
import androidx.activity.result.ActivityResultRegistry
import androidx.lifecycle.LifecycleOwner
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/** Opens the login page and suspends until it returns; the result is the page's result code (888 = logged in). */
suspend fun loginForResult(context: Context, owner: LifecycleOwner?, registry: ActivityResultRegistry): Int =
    suspendCoroutineUninterceptedOrReturn { LoginGuardKt.awaitLogin(context, owner, registry, it) }

/** Opens the member page from [fromSourcePage] (login first when the remote config asks for it). */
fun buy(context: Context, fromSourcePage: String) {
    context.startMemActivity(fromSourcePage)
}
