/*
 * Sets the look of a ProductItemAdapter list through its style overrides. Both states use the
 * vip_bg background, so selection differs only by a 2 dp border in the
 * vip_item_selected_stroke_color colours, against no border otherwise.
 */
package app.adapter;

import android.content.Context;
import android.content.res.ColorStateList;

import androidx.core.content.ContextCompat;

import com.ralbenex.accountservices.logic.viewCtl.mem.ProductItemAdapter;
import com.norletor.voiceChanger.R;

import ext.ExtKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class StyledListAdapter extends ProductItemAdapter {
    public final Context context;

    public StyledListAdapter(Context ctx, List data) {
        super(R.layout.item_bg_vip_style_list, data);
        this.context = ctx;
    }

    @Override
    public int getSelectedBackgroundColor() {
        return ContextCompat.getColor(this.context, R.color.vip_bg);
    }

    @Override
    public ColorStateList getStrokeColor() {
        ColorStateList strokeColor = ContextCompat.getColorStateList(this.context, R.color.vip_item_selected_stroke_color);
        // Throws NullPointerException if the colour state list cannot be resolved, instead of
        // passing null on.
        Intrinsics.checkNotNull(strokeColor);
        return strokeColor;
    }

    @Override
    public int getSelectedStrokeWidth() {
        // The int cast truncates any fractional pixel value returned by dpToPx.
        return (int) ExtKt.dpToPx(2, context);
    }

    @Override
    public int getNormalBackgroundColor() {
        return ContextCompat.getColor(this.context, R.color.vip_bg);
    }

    @Override
    public int getNormalStrokeWidth() {
        return 0;
    }
}
