/*
 * Offers a fixed list of voice presets in which one entry can be selected and can also show a play
 * or stop button. The constructor builds the list, optionally putting an original-voice entry
 * first. Both bind paths work out the selection marker and the button from selectedPosition,
 * checkable and checked. setSelectedPosition refreshes the old and new rows with payloads, but
 * setChecked and setCheckable only store their flags, so callers must trigger a refresh for the
 * button to change.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norletor.voiceChanger.R;
import com.norletor.voiceChanger.bean.EffectBean;
import com.norletor.voiceChanger.myView.RoundImageView;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class VoiceEffectAdapter extends BaseQuickAdapter {
    /**
     * While this is false, no row shows the play button, not even the selected one.
     */
    public boolean checkable;
    /**
     * Picks the button image on the selected row: true shows icon_stop and false shows icon_play.
     */
    public boolean checked;
    public int selectedPosition;

    public VoiceEffectAdapter(boolean isRecord, int selectedPosition) {
        super(R.layout.layout_voice_effect_item);
        // Set to -1 before setSelectedPosition runs, so the previous value it reads and refreshes
        // is -1 rather than the int default 0.
        this.selectedPosition = -1;
        setSelectedPosition(selectedPosition);
        List<EffectBean> list = CollectionsKt.mutableListOf(new EffectBean[]{
                new EffectBean(R.mipmap.shaonv_voice, "少女音", 101009),
                new EffectBean(R.mipmap.dajiejie_voice, "大姐姐", 101006),
                new EffectBean(R.mipmap.shaoyu_voice, "少御音", 101017),
                new EffectBean(R.mipmap.jiaoer_voice, "夹子音", 101016),
                new EffectBean(R.mipmap.miao_voice, "萌妹音", 101007),
                new EffectBean(R.mipmap.dajiejie_voice_a, "大小姐音", 401003),
                new EffectBean(R.mipmap.dashu_voice, "正太音", 101018),
                new EffectBean(R.mipmap.dongbei_voice, "东北音", 101056),
                new EffectBean(R.mipmap.paopao_voice, "气泡音", 101024),
                new EffectBean(R.mipmap.naigou_voice, "奶狗音", 101015),
                new EffectBean(R.mipmap.longer_voice, "浓眉小子", 401002),
                new EffectBean(R.mipmap.yueyu_voice, "青叔音", 401005),
                new EffectBean(R.mipmap.dahuangdi, "大叔音", 401004)
        });
        if (isRecord) {
            // With isRecord, the original-voice entry, which carries 0, takes index 0 and shifts
            // every preset down by one. The constructor's selectedPosition must count that entry:
            // the first preset is 0 without it and 1 with it.
            list.add(0, new EffectBean(R.mipmap.origin_human, "原音", 0));
        }

        setList(list);
    }

    public void convertEffect(BaseViewHolder holder, EffectBean item) {
        TextView nameView = (TextView) holder.getView(R.id.tv_voice_effect);
        RoundImageView photoView = (RoundImageView) holder.getView(R.id.album_cover);
        RoundImageView checkView = (RoundImageView) holder.getView(R.id.voice_effect_selected);
        nameView.setText(item.getName());
        photoView.setImageResource(item.getPhotoId());
        checkView.setVisibility(selectedPosition == holder.getLayoutPosition() ? View.VISIBLE : View.GONE);

        ImageView playingView = (ImageView) holder.getView(R.id.voice_effect_playing);
        // The button shows only when checkable is on and this row is the selected one. For
        // example, with checkable true, checked false and selection 3, row 3 shows icon_play and
        // every other row hides the button.
        playingView.setVisibility((checkable && selectedPosition == holder.getLayoutPosition()) ? View.VISIBLE : View.GONE);
        if (checkable && selectedPosition == holder.getLayoutPosition()) {
            if (checked) {
                playingView.setImageResource(R.mipmap.icon_stop);
            } else {
                playingView.setImageResource(R.mipmap.icon_play);
            }
        }
    }

    /**
     * Repeats the marker and button logic of convertEffect without touching the name or image, so
     * payload refreshes update only the selection state.
     */
    public void convertEffectPayload(BaseViewHolder holder, EffectBean item, List payloads) {
        RoundImageView selectedView = (RoundImageView) holder.getView(R.id.voice_effect_selected);
        ImageView playingView = (ImageView) holder.getView(R.id.voice_effect_playing);
        selectedView.setVisibility(selectedPosition == holder.getLayoutPosition() ? View.VISIBLE : View.GONE);
        playingView.setVisibility((checkable && selectedPosition == holder.getLayoutPosition()) ? View.VISIBLE : View.GONE);
        if (checkable && selectedPosition == holder.getLayoutPosition()) {
            if (checked) {
                playingView.setImageResource(R.mipmap.icon_stop);
            } else {
                playingView.setImageResource(R.mipmap.icon_play);
            }
        }
    }

    public final int getSelectedPosition() {
        return this.selectedPosition;
    }

    public final void setChecked(boolean checked) {
        this.checked = checked;
    }

    public final void setSelectedPosition(int selectedPosition) {
        int previous = this.selectedPosition;
        this.selectedPosition = selectedPosition;

        notifyItemChanged(previous, false);
        notifyItemChanged(selectedPosition, false);
    }

    public final void setCheckable(boolean checkable) {
        this.checkable = checkable;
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
