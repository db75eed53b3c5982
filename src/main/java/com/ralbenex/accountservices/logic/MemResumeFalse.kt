/*
 * Resumes the stored continuation with false when invoked; the continuation must be assigned
 * first.
 */
package com.ralbenex.accountservices.logic

import kotlinx.coroutines.CancellableContinuation

internal class MemResumeFalse() : () -> Unit {
    lateinit var continuation: CancellableContinuation<Boolean?>
    override fun invoke() {
        continuation.resumeWith(Result.success(false))
    }
}
