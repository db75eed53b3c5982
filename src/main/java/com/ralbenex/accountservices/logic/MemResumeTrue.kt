/*
 * Resumes the stored continuation with true when invoked; the continuation must be assigned first.
 */
package com.ralbenex.accountservices.logic

import kotlinx.coroutines.CancellableContinuation

internal class MemResumeTrue() : () -> Unit {
    lateinit var continuation: CancellableContinuation<Boolean?>
    override fun invoke() {
        continuation.resumeWith(Result.success(true))
    }
}
