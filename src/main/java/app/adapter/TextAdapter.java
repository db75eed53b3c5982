package app.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.c_2;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norletor.voiceChanger.R;

/**
 * Each row shows the string item exactly as given, in the layout's name field.
 */
public final class TextAdapter extends c_2 {
    public TextAdapter() {
        super(R.layout.layout_text_item, null, 2, null);
    }

    public void convertText(BaseViewHolder holder, String item) {
        TextView nameView = (TextView) holder.getView(R.id.tv_name);
        nameView.setText(item);
    }

    @Override
    public void l(BaseViewHolder baseViewHolder, Object o) {
        convertText(baseViewHolder, (String) o);
    }
}
