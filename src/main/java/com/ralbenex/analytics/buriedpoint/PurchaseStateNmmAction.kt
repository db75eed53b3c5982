/*
 * Sets the target's state to "NMM"; target must be assigned before invoke.
 */
package com.ralbenex.analytics.buriedpoint

class PurchaseStateNmmAction : () -> Unit {
    lateinit var target: PurchaseBuriedPoint

    override fun invoke() {
        target.setMState("NMM")
    }
}
