/*
 * Shows a list of plain strings, one per row: the generic convert callback casts each item to
 * String and sets it on the row's tv_name text view.
 */
package app.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norletor.voiceChanger.R;

public final class TextAdapter extends BaseQuickAdapter {
    public TextAdapter() {
        super(R.layout.layout_text_item);
    }

    public void convertText(BaseViewHolder holder, String item) {
        TextView nameView = (TextView) holder.getView(R.id.tv_name);
        nameView.setText(item);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, Object o) {
        convertText(baseViewHolder, (String) o);
    }
}
