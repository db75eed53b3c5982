/*
 * Forwards each ad-tracking event to every listener in the companion-level list, which all
 * instances share. Each event's loop runs inside runSafely, so an exception from one listener is
 * printed and reported, and it skips the listeners after it for that event only. The exception is
 * not passed on to the caller.
 */
package com.ralbenex.analytics.buriedpoint

import report.ErrorReporter

class ADTrackBuriedPoint : ADTrackListener {
    companion object {
        /**
         * Declared as a read-only List, so callers register listeners by assigning a new list
         * rather than adding to this one.
         */
        var listeners: List<ADTrackListener> = mutableListOf()
    }

    override fun onActive() = runSafely {
        listeners.forEach {
            it.onActive()
        }
    }

    override fun onRegister(userID: String) = runSafely {
        listeners.forEach {
            it.onRegister(userID)
        }
    }

    override fun onLogin(userID: String) = runSafely {
        listeners.forEach {
            it.onLogin(userID)
        }
    }

    override fun onSubmitPayment(
        userID: String,
        orderID: String,
        productName: String,
        currencyAmount: String
    ) = runSafely {
        listeners.forEach {
            it.onSubmitPayment(userID, orderID, productName, currencyAmount)
        }
    }

    override fun onFinishPayment(
        userID: String,
        orderID: String,
        productName: String,
        currencyAmount: String
    ) = runSafely {
        listeners.forEach {
            it.onFinishPayment(userID, orderID, productName, currencyAmount)
        }
    }

    override fun onFinishPaymentDone() = runSafely {
        listeners.forEach {
            it.onFinishPaymentDone()
        }
    }

    /**
     * Catches only Exception, so Errors such as OutOfMemoryError still reach the caller.
     */
    fun runSafely(action: () -> Unit) {
        try {
            action()
        } catch (e: Exception) {
            e.printStackTrace()
            ErrorReporter.report(e)
        }
    }
}
