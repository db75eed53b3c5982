// Stand-in for IndicatorSeekBar (com.warkiz.widget), not served by the registries here: a plain
// android.widget.SeekBar (so getProgress() and the range come from it) that reports to an
// OnSeekChangeListener. From layout XML the range and start value are taken from the library's
// isb_min / isb_max / isb_progress attributes when the layout sets them (android:min / android:max /
// android:progress work as well).
package com.warkiz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class IndicatorSeekBar extends SeekBar {
    private OnSeekChangeListener seekChangeListener;

    public IndicatorSeekBar(Context context) {
        this(context, null);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            int min = Math.round(floatAttribute(attrs, "isb_min", getMin()));
            int max = Math.round(floatAttribute(attrs, "isb_max", getMax()));
            int progress = Math.round(floatAttribute(attrs, "isb_progress", getProgress()));
            // ProgressBar clamps min to max and max to min, so widen before narrowing.
            setMin(Math.min(min, getMax()));
            setMax(max);
            setMin(min);
            setProgress(progress);
        }
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (seekChangeListener != null) {
                    seekChangeListener.onSeeking(new SeekParams(IndicatorSeekBar.this, progress, fromUser));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                if (seekChangeListener != null) {
                    seekChangeListener.onStartTrackingTouch(IndicatorSeekBar.this);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                if (seekChangeListener != null) {
                    seekChangeListener.onStopTrackingTouch(IndicatorSeekBar.this);
                }
            }
        });
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        seekChangeListener = listener;
    }

    /** The attribute's value by its name (whatever its namespace), or fallback when it is not set. */
    private static float floatAttribute(AttributeSet attrs, String name, float fallback) {
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if (name.equals(attrs.getAttributeName(i))) {
                try {
                    return Float.parseFloat(attrs.getAttributeValue(i));
                } catch (NumberFormatException | NullPointerException e) {
                    return fallback;
                }
            }
        }
        return fallback;
    }
}
