/*
 * Lists file path strings and shows a play state on one selected row. A full bind shows only the
 * last path segment, and a payload bind handles the playback icon from the playing flag and
 * selectedPosition. The setters for those two fields trigger no refresh, so callers must notify
 * the affected rows after changing them.
 */
package app.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norletor.voiceChanger.R;

import java.util.List;


public final class FileNameAdapter extends BaseQuickAdapter {
    public boolean playing;
    public int selectedPosition;

    public FileNameAdapter() {
        super(R.layout.layout_file_item);
    }

    public void convertFileName(BaseViewHolder holder, String item) {
        TextView nameView = (TextView) holder.getView(R.id.tv_album_title);

        // For "/records/voice1.mp3" the last slash is at index 8, so the row shows "voice1.mp3".
        int slashIndex = item.lastIndexOf('/');
        if (slashIndex != -1) {
            nameView.setText(item.subSequence(slashIndex + 1, item.length()));
        }
    }

    public void convertFileNamePayload(BaseViewHolder holder, String item, List<?> payloads) {
        super.convert(holder, item, payloads);
        ImageView playView = (ImageView) holder.getView(R.id.voice_effect_playing);
        // Every row other than the selected one reverts to the static play icon.
        if (holder.getLayoutPosition() != this.selectedPosition) {
            playView.setImageResource(R.mipmap.icon_effect_play);
            return;
        }
        final Drawable frameDrawable = playView.getDrawable();
        // The animation runs only if the view already holds an AnimationDrawable. This method
        // never installs one, so once the icon has been reset to the static image, there is
        // nothing here to start.
        AnimationDrawable framePlayer = frameDrawable instanceof AnimationDrawable ? (AnimationDrawable) frameDrawable : null;
        if (this.playing) {
            if (framePlayer != null) {
                framePlayer.start();
            }
        } else {
            if (framePlayer != null && framePlayer.isRunning()) {
                framePlayer.stop();
            }
            // Stopping the animation and then resetting the image leaves the selected row showing
            // the static icon once playback ends.
            playView.setImageResource(R.mipmap.icon_effect_play);
        }
    }

    public final int getSelectedPosition() {
        return selectedPosition;
    }

    public final void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public final void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, Object o) {
        convertFileName(baseViewHolder, (String) o);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, Object o, List list) {
        convertFileNamePayload(baseViewHolder, (String) o, list);
    }
}
