package app.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.b_2;
import com.bumptech.glide.j_2;
import com.chad.library.adapter.base.c_2;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norletor.voiceChanger.R;
import com.norletor.voiceChanger.bean.Album;
import com.norletor.voiceChanger.utils.DecimalUtil;
import com.norletor.voiceChanger.utils.MMKVUtils;

public final class AlbumAdapter extends c_2 {
    public final Context context;

    public AlbumAdapter(Context mContent) {
        super(R.layout.layout_changer_album, null, 2, null);
        context = mContent;
    }

    public void convertAlbum(BaseViewHolder holder, Album item) {
        TextView titleView = (TextView) holder.getView(R.id.tv_album_title);
        TextView countView = (TextView) holder.getView(R.id.tv_album_count);
        ImageView coverView = (ImageView) holder.getView(R.id.album_cover);
        // Shows the play count in units of ten thousand (万), e.g. 123456 becomes 12.3456 before
        // DecimalUtil formats it.
        countView.setText(DecimalUtil.formatDecimal((Float) (item.playCount / 10000.0f)) + "万");
        titleView.setText(item.title);
        // The image address is the stored base URL joined directly to the album's image name, with
        // no separator added here.
        j_2 request = b_2.t(context).s(MMKVUtils.getImageUrl() + item.imageName);
        // The same default cover is shown while loading and again if the load fails.
        j_2 requestWithPlaceholder = (j_2) ((j_2) request.Y(R.mipmap.icon_album_default)).l(R.mipmap.icon_album_default);
        requestWithPlaceholder.A0(coverView);
    }

    @Override
    public void l(final BaseViewHolder baseViewHolder, final Object o) {
        convertAlbum(baseViewHolder, (Album) o);
    }
}
