/*
 * Declares native functions backed by the bigger_as library. The library is loaded in the object's
 * init block, which runs on first access to JniLib, before any external call. saveUser spreads its
 * arguments into the private native b.
 */
package com.ralbenex.accountservices

import android.content.Context

object JniLib {
external fun openNative(vararg string: Any?): Unit
external fun c(context: Context): Boolean
external fun desDecrypt(context: Context, vararg string: Any?): String?
external fun getMsg(code: Int): String?
external fun m(context: Context, no: () -> Unit, yes: () -> Unit): Unit
external fun agreeToPrivacy(vararg string: Any?): Unit
external fun clear(vararg string: Any?): Unit
private external fun b(vararg string: Any?): Unit
fun saveUser(vararg string: Any?) {b(*string)}

init {
System.loadLibrary("bigger_as")
}
}
