/*
 * Binds product cards whose width is derived from the screen width, showing a shimmer placeholder
 * for empty products. Subclasses supply background colors and stroke widths and may override text
 * colors, label tint and preferred width. convert caches the item width once, then styles each
 * card by its selection state and fills its texts and label.
 */
package com.ralbenex.accountservices.logic.viewCtl.mem

import android.content.res.ColorStateList
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralbenex.accountservices.logic.R
import com.ralbenex.accountservices.moudle.v2.ProductDataV2
import com.ralbenex.commonbase.ui.shimmer.ShimmerConstraintLayout
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.card.MaterialCardView
import ext.dpToPx
import ext.toDisplayText
import logging.Logger
import app.selection.SelectableAdapter

abstract class ProductItemAdapter(
    layoutResId: Int = R.layout.bgas_item_product,
    data: MutableList<ProductDataV2>? = null
) : SelectableAdapter<ProductDataV2>(layoutResId, data) {

    /**
     * Cached on the first bind and reused for every later item; zero means not yet computed.
     */
    var itemWidth: Int = 0

    init {
        // Reports true for placeholder items; the position is cast to Int.
        setInterceptor { view, position ->
            getItem(position as Int).isEmpty()
        }
    }

    private val screenWidth = ScreenUtils.getScreenWidth()

    abstract fun getNormalBackgroundColor(): Int
    abstract fun getNormalStrokeWidth(): Int
    abstract fun getSelectedBackgroundColor(): Int
    abstract fun getSelectedStrokeWidth(): Int
    abstract fun getStrokeColor(): ColorStateList?

    open fun getSubTitleColor(): ColorStateList? {
        return null
    }

    open fun getTitleColor(): ColorStateList? {
        return null
    }

    open fun getSubjectColor(): ColorStateList? {
        return null
    }

    open fun getItemWidthDp(): Int {
        return 120
    }

    open fun getLabelTint(): ColorStateList? {
        return null
    }

    override fun convert(holder: BaseViewHolder, item: ProductDataV2) {
        if (itemWidth == 0) {
            // 按屏幕宽度计算条目宽度, 使一屏显示 factor + 0.5 个条目
            val widthDp = getItemWidthDp()
            val widthPx = widthDp.dpToPx(context)
            var factor = 5
            // Reduces factor until factor + 0.5 items of the computed width fit; e.g. screenWidth
            // 1080 and widthPx 360 fail at 5, 4 and 3 (about 196, 240, 308) and stop at 2, giving
            // itemWidth 432.
            while (screenWidth / (factor + 0.5) < widthPx) {
                factor -= 1
            }
            itemWidth = (screenWidth / (factor + 0.5)).toInt()

            Logger.d("convert: $screenWidth  $widthPx  $itemWidth  $factor")
        }

        // Width is applied before the empty check, so placeholders take the same width.
        val params = holder.itemView.layoutParams as RecyclerView.LayoutParams
        params.width = itemWidth

        val itemShimmer = holder.getView<ShimmerConstraintLayout>(R.id.item_shimmer_root)
        if (item.isEmpty()) {
            itemShimmer.showShimmer(true)
            // Returning here leaves the card, texts and label as a recycled holder last had them.
            return
        }
        itemShimmer.hideShimmer()

        val card = holder.getView<MaterialCardView>(R.id.bgas_item_cv)
        // Background, selected state and stroke width all follow the same selection check.
        val bgColor = if (isSelected(holder.absoluteAdapterPosition))
            getSelectedBackgroundColor() else getNormalBackgroundColor()
        card.setCardBackgroundColor(bgColor)
        card.isSelected = isSelected(holder.absoluteAdapterPosition)
        card.strokeWidth = if (isSelected(holder.absoluteAdapterPosition))
            getSelectedStrokeWidth() else getNormalStrokeWidth()
        card.setStrokeColor(getStrokeColor())
        holder.setVisible(R.id.bgas_item_tv_subTitle, !item.subTitle.isNullOrEmpty())
            .setText(R.id.bgas_item_tv_subject, item.subject)
            .setText(R.id.bgas_item_tv_title, item.title)
            .setText(R.id.bgas_item_tv_subTitle, item.subTitle?.toDisplayText())

        // Each text color is changed only when a subclass returns a non-null list.
        getSubTitleColor()?.let { color ->
            holder.getView<TextView>(R.id.bgas_item_tv_subTitle).let {
                it.setTextColor(color)
            }
        }

        getTitleColor()?.let { color ->
            holder.getView<TextView>(R.id.bgas_item_tv_title).let {
                it.setTextColor(color)
            }
        }

        getSubjectColor()?.let { color ->
            holder.getView<TextView>(R.id.bgas_item_tv_subject).let { tv ->
                tv.setTextColor(color)
            }
        }

        getLabelTint()?.let {
            holder.getView<View>(R.id.bgas_item_tv_label).let { view ->
                view.backgroundTintList = getLabelTint()
            }
        }

        // A discount's supDesc wins only when the item has a discount and that text is not blank;
        // otherwise item.supDesc is used, and a blank result hides the label.
        val currentSupDesc = if (item.isHasDiscount &&
            !item.discount?.supDesc.isNullOrBlank()
        ) {
            item.discount?.supDesc
        } else {
            item.supDesc
        }

        holder.setVisible(R.id.bgas_item_tv_label, !currentSupDesc.isNullOrBlank())
            .setText(R.id.bgas_item_tv_label, currentSupDesc)
    }

}
