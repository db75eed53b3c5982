/*
 * Tracks one selected position for a BaseQuickAdapter list and turns item clicks into selection
 * changes. A click first goes to the optional interceptor, then the public flags decide whether it
 * selects, reselects, clears or is ignored, and only an applied change reaches the base click
 * handling. setSelectedPosition stores the new position and posts row refreshes for the new and
 * previous positions onto the RecyclerView. Those refreshes carry an empty payload only when
 * isSelectionAnimationEnabled returns true.
 */
package app.selection;

import app.function.BiFunction;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import kotlin.collections.ArraysKt;

/**
 * 可选择状态的 RecyclerView Adapter 基类。
 * 1）选中变化通过 post 延迟通知刷新；
 * 2）支持额外指定可重复选中的索引；
 * 3）默认不带 payload 刷新，由子类覆写开启。
 */
public abstract class SelectableAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    public boolean selectFirstDefault = false;
    public boolean alwaysSelectable = false;
    public boolean deselectOnRepeat = false;
    public int[] selectableIndexes;

    /**
     * -1 means nothing is selected; getSelectedItem returns null for it, and setSelectedPosition
     * posts no refresh for it.
     */
    public int selectedPosition = -1;
    public int lastSelected = -1;
    /**
     * Called with the clicked view and position; its result is unboxed as a Boolean, so it must
     * return a non-null Boolean.
     */
    public BiFunction interceptor;

    public SelectableAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    /**
     * Reads selectedPosition when the posted runnable runs, not when it was posted, so after two
     * quick changes it refreshes the latest selection.
     */
    public static final void notifySelectedChanged(SelectableAdapter<?> adapter) {
        if (adapter.isSelectionAnimationEnabled()) {
            adapter.notifyItemChanged(adapter.selectedPosition, "");
        } else {
            adapter.notifyItemChanged(adapter.selectedPosition);
        }
    }

    /**
     * Same refresh as notifySelectedChanged but for an explicit position; used for the row that
     * lost the selection.
     */
    public static final void notifyPositionChanged(SelectableAdapter<?> adapter, int position) {
        if (adapter.isSelectionAnimationEnabled()) {
            adapter.notifyItemChanged(position, "");
        } else {
            adapter.notifyItemChanged(position);
        }
    }

    @Override
    protected void setOnItemClick(View v, int position) {
        // 拦截器返回 true 时不处理本次点击
        if (interceptor != null && (Boolean) interceptor.invoke(v, position)) {
            return;
        }
        // A repeat tap on the selected item clears it when deselectOnRepeat is set. It re-selects
        // and re-notifies for alwaysSelectable, for index 0 under selectFirstDefault, or for
        // listed selectableIndexes. Otherwise the tap is dropped before super.setOnItemClick.
        if (selectedPosition == position) {
            if (deselectOnRepeat) {
                setSelectedPosition(-1);
            } else if (alwaysSelectable
                    || (selectFirstDefault && position == 0)
                    || (selectableIndexes != null && ArraysKt.contains(selectableIndexes, position))) {
                setSelectedPosition(position);
            } else {
                return;
            }
        } else {
            setSelectedPosition(position);
        }
        // Reached only when the selection was set, reselected or cleared.
        super.setOnItemClick(v, position);
    }

    public final T getSelectedItem() {
        int size = getItemCount();
        // Checks against the current item count, so a selection left over after the list shrinks
        // yields null instead of an out-of-range read.
        if (selectedPosition >= 0 && selectedPosition < size) {
            return getItem(selectedPosition);
        }
        return null;
    }

    public final boolean isSelected(int position) {
        return selectedPosition == position;
    }

    /**
     * Subclasses return true to get payload refreshes.
     */
    public boolean isSelectionAnimationEnabled() {
        return false;
    }

    public final void setInterceptor(BiFunction interceptor) {
        this.interceptor = interceptor;
    }

    /**
     * Example: with 10 items, selection 2 and a call with 5, selectedPosition becomes 5 and
     * refreshes are posted for rows 5 and 2; a call with -1 posts only the refresh for the old
     * row.
     */
    public void setSelectedPosition(int position) {
        int previousPosition = selectedPosition;
        selectedPosition = position;
        // Any exception from getting the RecyclerView or posting is printed, and selectedPosition
        // keeps its new value.
        try {
            int size = getItemCount();
            if (selectedPosition >= 0 && selectedPosition < size) {
                this.getRecyclerView().post(() -> notifySelectedChanged(this));
            }
            // previousPosition is captured before the update, so the lambda still refreshes the
            // old row if the selection changes again before it runs.
            if (previousPosition >= 0 && previousPosition < getItemCount()) {
                this.getRecyclerView().post(() -> notifyPositionChanged(this, previousPosition));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
