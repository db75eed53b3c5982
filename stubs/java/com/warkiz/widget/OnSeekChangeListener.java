// Stand-in for IndicatorSeekBar (com.warkiz.widget), not served by the registries here: the callbacks an
// IndicatorSeekBar reports its progress and touches to.
package com.warkiz.widget;

public interface OnSeekChangeListener {
    /** The progress changed, by a drag or by code. */
    void onSeeking(SeekParams seekParams);

    void onStartTrackingTouch(IndicatorSeekBar seekBar);

    void onStopTrackingTouch(IndicatorSeekBar seekBar);
}
