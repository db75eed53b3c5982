package app.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norletor.voiceChanger.R
import com.norletor.voiceChanger.bean.Audio

/**
 * The clips of an album page. The row at [selectPosition] shows the pause icon while [isPlaying];
 * the caller sets both and then notifies the row (with a payload, only the icon is redrawn).
 */
class AudioListAdapter : BaseQuickAdapter<Audio, BaseViewHolder>(R.layout.layout_audio_item) {
    var isPlaying = false
    var selectPosition = -1

    override fun convert(holder: BaseViewHolder, item: Audio) {
        holder.setText(R.id.tv_audio_title, item.title)
        bindState(holder)
    }

    override fun convert(holder: BaseViewHolder, item: Audio, payloads: List<Any>) {
        bindState(holder)
    }

    private fun bindState(holder: BaseViewHolder) {
        val playing = isPlaying && holder.layoutPosition == selectPosition
        holder.getView<ImageView>(R.id.iv_audio_playing)
            .setImageResource(if (playing) R.drawable.icon_pause else R.drawable.icon_play_small)
    }
}
