/*
 * Tells whether enough time has passed since the previous call, using one timestamp shared by
 * every caller.
 */
package com.norletor.voiceChanger.utils;

public abstract class RateLimiter {

    public static long lastTimeMillis;

    /**
     * The timestamp is updated on every call, whether it passed or not, so calls closer together
     * than intervalMillis keep returning false. The first call compares against 0 and passes.
     */
    public static boolean isIntervalPassed(int intervalMillis) {
        long currentTimeMillis = System.currentTimeMillis();
        boolean passed = (currentTimeMillis - lastTimeMillis >= intervalMillis);
        lastTimeMillis = currentTimeMillis;
        return passed;
    }

}
