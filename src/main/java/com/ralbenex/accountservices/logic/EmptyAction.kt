/*
 * An action that does nothing, for any place needing a () -> Unit callback.
 */
package com.ralbenex.accountservices.logic

internal object EmptyAction : () -> Unit {
    override fun invoke() = Unit
}
