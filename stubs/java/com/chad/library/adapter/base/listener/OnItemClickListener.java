// Stand-in for BaseRecyclerViewAdapterHelper 3.x (com.chad.library.adapter.base), not served by the
// registries here: the row click callback.
package com.chad.library.adapter.base.listener;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

public interface OnItemClickListener {
    void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position);
}
