package app.adapter;

import O.a_2;
import W2.w_2;
import X0.b_2;

import android.content.Context;
import android.content.res.ColorStateList;

import com.ralbenex.accountservices.logic.viewCtl.mem.ProductItemAdapter;
import com.norletor.voiceChanger.R;

import java.util.List;

public final class StyledListAdapter extends ProductItemAdapter {
    public final Context context;

    public StyledListAdapter(Context ctx, List data) {
        super(R.layout.item_bg_vip_style_list, data);
        this.context = ctx;
    }

    /**
     * Selected and normal states use the same background, so only the stroke width marks the
     * selection.
     */
    @Override
    public int getSelectedBackgroundColor() {
        return a_2.b(this.context, R.color.vip_bg);
    }

    @Override
    public ColorStateList getStrokeColor() {
        ColorStateList colorStateListC = a_2.c(this.context, R.color.vip_item_selected_stroke_color);
        w_2.d(colorStateListC);
        return colorStateListC;
    }

    @Override
    public int getSelectedStrokeWidth() {
        // The result is truncated to a whole int.
        return (int) b_2.a(2, context);
    }

    @Override
    public int getNormalBackgroundColor() {
        return a_2.b(this.context, R.color.vip_bg);
    }

    @Override
    public int getNormalStrokeWidth() {
        // A zero width leaves unselected items without a visible stroke.
        return 0;
    }
}
