/*
 * Binds Album items into rows of a BaseQuickAdapter list. The generic convert callback casts each
 * item to Album, and convertAlbum fills in the title, a scaled play count and a cover image loaded
 * with Glide.
 */
package app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norletor.voiceChanger.R;
import com.norletor.voiceChanger.bean.Album;
import com.norletor.voiceChanger.utils.DecimalUtil;
import com.norletor.voiceChanger.utils.MMKVUtils;

public final class AlbumAdapter extends BaseQuickAdapter {
    public final Context context;

    public AlbumAdapter(Context context) {
        super(R.layout.layout_changer_album);
        this.context = context;
    }

    public void convertAlbum(BaseViewHolder holder, Album item) {
        TextView titleView = (TextView) holder.getView(R.id.tv_album_title);
        TextView countView = (TextView) holder.getView(R.id.tv_album_count);
        ImageView coverView = (ImageView) holder.getView(R.id.album_cover);
        // playCount is divided by 10000 as a float and shown with the ten-thousand unit 万, so
        // 25000 plays becomes 2.5 before DecimalUtil.formatDecimal renders it.
        countView.setText(DecimalUtil.formatDecimal(item.playCount / 10000.0f) + "万");
        titleView.setText(item.title);
        // The cover URL is the stored image base URL from MMKVUtils with the item's imageName
        // appended, and one default icon covers both loading and failure.
        RequestBuilder<Drawable> request = Glide.with(context).load(MMKVUtils.getImageUrl() + item.imageName);
        request.placeholder(R.mipmap.icon_album_default).error(R.mipmap.icon_album_default).into(coverView);
    }

    @Override
    public void convert(final BaseViewHolder baseViewHolder, final Object o) {
        convertAlbum(baseViewHolder, (Album) o);
    }
}
