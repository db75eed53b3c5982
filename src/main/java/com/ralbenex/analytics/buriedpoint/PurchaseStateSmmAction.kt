/*
 * Sets the target's state to "SMM"; target must be assigned before invoke.
 */
package com.ralbenex.analytics.buriedpoint

class PurchaseStateSmmAction : () -> Unit {
    lateinit var target: PurchaseBuriedPoint

    override fun invoke() {
        target.setMState("SMM")
    }
}
