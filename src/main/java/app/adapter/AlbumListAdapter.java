/*
 * A plain RecyclerView adapter that shows one title per Album from a caller-owned list and reports
 * taps as positions. onCreateViewHolder inflates a row, and the nested AlbumViewHolder caches its
 * title view. Both bind paths, with and without payloads, set the title and attach a click handler
 * that forwards the bound position to the ItemClickListener given to setClickListener. That
 * listener must be set before any row is tapped, or the tap throws.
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
import java.util.List;

public final class AlbumListAdapter extends RecyclerView.Adapter<AlbumListAdapter.Companion.AlbumViewHolder> {
    public static final Companion Companion = new Companion();
    /**
     * This is the caller's list itself, not a copy, so getItemCount reads its size directly and
     * changes show only after the caller notifies the adapter.
     */
    public ArrayList albums;
    public ItemClickListener listener;

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    public AlbumListAdapter(ArrayList list) {
        albums = list;
    }

    public void bindAlbumItem(Companion.AlbumViewHolder holder, final int position) {
        holder.getTitleView().setText(((Album) this.albums.get(position)).title);
        // The lambda captures the position at bind time, so the listener receives the index the
        // row had when it was last bound.
        holder.itemView.setOnClickListener(view -> notifyClick(this, position, view));
    }

    public void bindAlbumItemPayload(Companion.AlbumViewHolder holder, final int position, List payloads) {
        // Payload binds still reset the title and click handler after the superclass call, so a
        // partial refresh yields the same row as a full bind.
        super.onBindViewHolder(holder, position, payloads);
        holder.getTitleView().setText(((Album) this.albums.get(position)).title);
        holder.itemView.setOnClickListener(view -> notifyClickPayload(this, position, view));
    }

    public static final void notifyClick(AlbumListAdapter adapter, int position, View view) {
        ItemClickListener itemClickListener = adapter.listener;
        if (itemClickListener == null) {
            // Kotlin's Intrinsics throws UninitializedPropertyAccessException naming onClick here,
            // so a tap before setClickListener ends in an exception rather than a silent no-op.
            Intrinsics.throwUninitializedPropertyAccessException("onClick");
        }
        itemClickListener.onItemClick(position);
    }

    public static final void notifyClickPayload(AlbumListAdapter adapter, int position, View view) {
        ItemClickListener itemClickListener = adapter.listener;
        if (itemClickListener == null) {
            Intrinsics.throwUninitializedPropertyAccessException("onClick");
        }
        itemClickListener.onItemClick(position);
    }

    @Override
    public Companion.AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_album_item, parent, false);
        return new Companion.AlbumViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return this.albums.size();
    }

    public final void setClickListener(ItemClickListener onClick) {
        this.listener = onClick;
    }

    @Override
    public void onBindViewHolder(Companion.AlbumViewHolder holder, int pos) {
        bindAlbumItem(holder, pos);
    }

    @Override
    public void onBindViewHolder(Companion.AlbumViewHolder holder, int pos, List payloads) {
        bindAlbumItemPayload(holder, pos, payloads);
    }

    /**
     * Only a namespace for the view holder; it carries no state of its own.
     */
    public static final class Companion {

        public static final class AlbumViewHolder extends RecyclerView.ViewHolder {
            public TextView titleView;

            public AlbumViewHolder(View itemView) {
                super(itemView);
                this.titleView = itemView.findViewById(R.id.tv_album_title);
            }

            public final TextView getTitleView() {
                return this.titleView;
            }

        }

        public Companion() {
        }
    }
}
