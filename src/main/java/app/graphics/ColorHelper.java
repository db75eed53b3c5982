package app.graphics;

import androidx.core.graphics.ColorUtils;

public final class ColorHelper {
    private ColorHelper() {
    }

    /**
     * The colour with its alpha replaced by alpha (0 to 255).
     */
    public static int withAlpha(int color, int alpha) {
        return ColorUtils.setAlphaComponent(color, alpha);
    }
}
