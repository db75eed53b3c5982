/*
 * Lists CategoryTemp names and highlights one selected row. A full bind sets both the name and the
 * colour. A payload bind, triggered by the notifyItemChanged calls in setSelectedPosition, only
 * recolours, so a change of selection repaints two rows without resetting their text.
 */
package app.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norletor.voiceChanger.R;
import com.norletor.voiceChanger.bean.CategoryTemp;

import java.util.ArrayList;
import java.util.List;

public final class CategoryAdapter extends BaseQuickAdapter {
    /**
     * Starts at 0 as the int field default, so the first row is highlighted until
     * setSelectedPosition is called.
     */
    public int selectedPosition;

    public CategoryAdapter(ArrayList categoryList) {
        super(R.layout.layout_category_item, categoryList);
    }

    public void convertCategory(BaseViewHolder holder, CategoryTemp item) {
        TextView nameView = (TextView) holder.getView(R.id.tv_category_title);
        if (holder.getLayoutPosition() == selectedPosition) {
            // The selected row takes the vip_item_selected_stroke_color resource, and every other
            // row falls back to black.
            nameView.setTextColor(getContext().getResources().getColor(R.color.vip_item_selected_stroke_color));
        } else {
            nameView.setTextColor(Color.BLACK);
        }
        nameView.setText(item.getName());
    }

    public void convertCategoryPayload(BaseViewHolder holder, CategoryTemp item, List payloads) {
        TextView nameView;
        super.convert(holder, item, payloads);
        nameView = (TextView) holder.getView(R.id.tv_category_title);
        if (holder.getLayoutPosition() == selectedPosition) {
            nameView.setTextColor(getContext().getResources().getColor(R.color.vip_item_selected_stroke_color));
        } else {
            nameView.setTextColor(Color.BLACK);
        }
    }

    public final void setSelectedPosition(int selectedPosition) {
        int previousPosition = this.selectedPosition;
        this.selectedPosition = selectedPosition;

        // Passing a payload makes RecyclerView route these two refreshes to the three-argument
        // convert. If the old and new positions are equal, the same row is simply refreshed twice.
        notifyItemChanged(previousPosition, false);
        notifyItemChanged(selectedPosition, false);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, Object o) {
        convertCategory(baseViewHolder, (CategoryTemp) o);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, Object o, List list) {
        convertCategoryPayload(baseViewHolder, (CategoryTemp) o, list);
    }
}
