/*
 * Formats a float with at most one decimal, rounding half up and dropping a trailing zero: 2.25f
 * gives "2.3" and 3.0f gives "3".
 */
package com.norletor.voiceChanger.utils;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public abstract class DecimalUtil {
    public static String formatDecimal(Float num) {
        DecimalFormat format = new DecimalFormat("0.#");
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(num);
    }
}
