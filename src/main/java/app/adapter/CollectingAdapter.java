/*
 * A RecyclerView adapter that shows Album titles from a caller-supplied list and reports each tap
 * with both the position and the Album. onCreateViewHolder and the nested CollectingViewHolder
 * provide the views, and bindCollectingItem fills in the title and attaches a click handler. On a
 * tap, notifyCollectingClick looks the Album up in albums and passes it, with its position, to the
 * listener set through setClickListener.
 */
package app.adapter;

import kotlin.jvm.internal.Intrinsics;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norletor.voiceChanger.R;
import com.norletor.voiceChanger.bean.Album;

import java.util.ArrayList;

public final class CollectingAdapter extends RecyclerView.Adapter<CollectingAdapter.Companion.CollectingViewHolder> {

    public static final Companion Companion = new Companion();

    /**
     * Shared with the caller rather than copied; getItemCount and the tap lookup both read it
     * live.
     */
    public ArrayList albums;
    public CollectingClickListener clickListener;

    public interface CollectingClickListener {
        void onCollectingClick(int position, Album item);
    }

    public CollectingAdapter(ArrayList list) {
        albums = list;
    }

    public void bindCollectingItem(Companion.CollectingViewHolder holder, final int position) {
        holder.getTitleView().setText(((Album) this.albums.get(position)).title);
        holder.itemView.setOnClickListener(view -> notifyCollectingClick(this, position, view));
    }

    public static final void notifyCollectingClick(CollectingAdapter adapter, int position, View view) {
        CollectingClickListener collectingClickListener = adapter.clickListener;
        if (collectingClickListener == null) {
            // Without a listener, the tap throws Kotlin's UninitializedPropertyAccessException
            // naming collectingClick, so setClickListener has to run before rows become
            // interactive.
            Intrinsics.throwUninitializedPropertyAccessException("collectingClick");
        }
        // The item is read when the tap happens, using the position captured when the row was
        // bound; for example, a row bound at 3 always passes albums.get(3).
        collectingClickListener.onCollectingClick(position, (Album) adapter.albums.get(position));
    }

    @Override
    public Companion.CollectingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_collecting_item, parent, false);
        return new Companion.CollectingViewHolder(view);
    }

    public final void setClickListener(CollectingClickListener collectingClick) {
        this.clickListener = collectingClick;
    }

    @Override
    public int getItemCount() {
        return this.albums.size();
    }

    @Override
    public void onBindViewHolder(Companion.CollectingViewHolder holder, int pos) {
        bindCollectingItem(holder, pos);
    }

    public static final class Companion {

        public static final class CollectingViewHolder extends RecyclerView.ViewHolder {
            public TextView titleView;

            public CollectingViewHolder(View itemView) {
                super(itemView);
                // The title view is found through a literal numeric id, which has to match the id
                // the inflated collecting layout gives its title.
                this.titleView = itemView.findViewById(2131296827);
            }

            public final TextView getTitleView() {
                return this.titleView;
            }

        }

        public Companion() {
        }
    }
}
