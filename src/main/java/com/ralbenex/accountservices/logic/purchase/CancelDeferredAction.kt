/*
 * Completes the assigned deferred with false when invoked; deferred must be set first.
 */
package com.ralbenex.accountservices.logic.purchase

import kotlinx.coroutines.CompletableDeferred

internal class CancelDeferredAction : () -> Unit {
    lateinit var deferred: CompletableDeferred<Boolean>
    override fun invoke() {
        deferred.complete(false)
    }
}
