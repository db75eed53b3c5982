/*
 * Declares the ad-tracking callbacks: activation, registration and login with a user id, and
 * payment submitted or finished with order, product and amount passed as strings.
 */
package com.ralbenex.analytics.buriedpoint

/**
 * Receives the ad-tracking events that ADTrackBuriedPoint forwards.
 */
interface ADTrackListener {
    fun onActive()

    fun onRegister(userID: String)

    fun onLogin(userID: String)

    fun onSubmitPayment(userID: String, orderID: String, productName: String, currencyAmount: String)

    fun onFinishPayment(userID: String, orderID: String, productName: String, currencyAmount: String)

    fun onFinishPaymentDone()
}
