/*
 * A grid of effect tiles with at most one selected. The constructor fills the list from one of two
 * fixed sets of eight EffectBean entries. Full binds draw the name, image and marker, while
 * toggleSelection updates selectedPosition and issues payload refreshes that convertEffectPayload
 * handles by redrawing only the marker.
 */
package app.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norletor.voiceChanger.R;
import com.norletor.voiceChanger.bean.EffectBean;
import com.norletor.voiceChanger.myView.CircleImageView;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class EffectAdapter extends BaseQuickAdapter {
    /**
     * -1 means nothing is selected; otherwise it is the adapter position of the marked tile, read
     * back through getSelectedPosition.
     */
    public int selectedPosition;

    public EffectAdapter(int type) {
        super(R.layout.layout_effect);
        this.selectedPosition = -1;
        // Type 1 picks the eight room and place presets, such as bathroom or concert hall. Any
        // other value, including 0 or a negative number, picks the eight voice presets, which end
        // with a custom entry.
        setList(type == 1 ? CollectionsKt.mutableListOf(new EffectBean[]{
                new EffectBean(R.mipmap.bathroom, "浴室"),
                new EffectBean(R.mipmap.car_station, "车站"),
                new EffectBean(R.mipmap.ling_room, "客厅"),
                new EffectBean(R.mipmap.hu_tong, "胡同"),
                new EffectBean(R.mipmap.yinyueting, "音乐厅"),
                new EffectBean(R.mipmap.walk_corridor, "走廊"),
                new EffectBean(R.mipmap.hong_room, "澡堂"),
                new EffectBean(R.mipmap.playground, "操场")
        }) : CollectionsKt.mutableListOf(new EffectBean[]{
                new EffectBean(R.mipmap.nv_voice, "女声"),
                new EffectBean(R.mipmap.male_voice, "男声"),
                new EffectBean(R.mipmap.xiaohai, "小孩"),
                new EffectBean(R.mipmap.dauu, "大叔"),
                new EffectBean(R.mipmap.gng_gui, "搞鬼"),
                new EffectBean(R.mipmap.ke_bu, "恐怖"),
                new EffectBean(R.mipmap.guai_shou, "空灵"),
                new EffectBean(R.mipmap.my, "自定义")
        }));
    }

    public void convertEffect(BaseViewHolder holder, EffectBean item) {
        TextView nameView = (TextView) holder.getView(R.id.tv_voice_effect);
        CircleImageView photoView = (CircleImageView) holder.getView(R.id.album_cover);
        nameView.setText(item.getName());
        photoView.setImageResource(item.getPhotoId());
        // A recycled row may carry another row's marker, so a full bind sets it too.
        holder.getView(R.id.voice_effect_selected).setVisibility(selectedPosition == holder.getLayoutPosition() ? View.VISIBLE : View.GONE);
    }

    /**
     * The selection marker is also updated here, on payload rebinds, which toggleSelection
     * triggers.
     */
    public void convertEffectPayload(BaseViewHolder holder, EffectBean item, List payloads) {
        super.convert(holder, item, payloads);
        final CircleImageView selectedView = (CircleImageView) holder.getView(R.id.voice_effect_selected);
        selectedView.setVisibility(selectedPosition == holder.getLayoutPosition() ? View.VISIBLE : View.GONE);
    }

    public final int getSelectedPosition() {
        return this.selectedPosition;
    }

    public final void toggleSelection(int position) {
        int previousPosition = this.selectedPosition;

        // Tapping the selected tile again clears the selection, and tapping another tile moves it.
        // For example, with 2 selected, toggleSelection(2) gives -1 and refreshes only row 2,
        // while toggleSelection(5) gives 5 and refreshes rows 2 and 5.
        this.selectedPosition = previousPosition == position ? -1 : position;

        // The >= 0 guards skip a refresh of row -1, which would otherwise occur when nothing was
        // selected before or nothing is selected after.
        if (previousPosition >= 0) {
            notifyItemChanged(previousPosition, false);
        }
        if (this.selectedPosition >= 0) {
            notifyItemChanged(this.selectedPosition, false);
        }
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, Object o) {
        convertEffect(baseViewHolder, (EffectBean) o);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, Object o, List list) {
        convertEffectPayload(baseViewHolder, (EffectBean) o, list);
    }
}
