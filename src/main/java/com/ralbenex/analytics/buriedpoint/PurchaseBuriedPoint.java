package com.ralbenex.analytics.buriedpoint;

/**
 * A buried point of the purchase flow; mState holds the membership state it is recorded in
 * ("NMM" or "SMM").
 */
public class PurchaseBuriedPoint extends BuriedPoint {
    private String mState;

    public PurchaseBuriedPoint(String eventID) {
        super(eventID);
    }

    public String getMState() {
        return mState;
    }

    public void setMState(String state) {
        mState = state;
    }
}
