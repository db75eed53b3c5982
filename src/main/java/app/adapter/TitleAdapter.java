/*
 * Shows only the title of each Album, one per row. The generic convert callback casts each item to
 * Album, so a list holding any other type fails with ClassCastException at bind time.
 */
package app.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norletor.voiceChanger.R;
import com.norletor.voiceChanger.bean.Album;

public final class TitleAdapter extends BaseQuickAdapter {
    public TitleAdapter() {
        super(R.layout.layout_title_item);
    }

    public void convertAlbumTitle(BaseViewHolder holder, Album item) {
        TextView titleView = (TextView) holder.getView(R.id.tv_album_title);
        titleView.setText(item.title);
    }

    @Override
    public void convert(final BaseViewHolder baseViewHolder, final Object o) {
        convertAlbumTitle(baseViewHolder, (Album) o);
    }
}
