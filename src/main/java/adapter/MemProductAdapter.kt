/*
 * Supplies the card colours and stroke widths that ProductItemAdapter asks for. It reads the
 * colours from the module's resources through the given context, and the cards are drawn from
 * R.layout.bgas_item_product.
 */
package adapter

import android.content.Context
import android.content.res.ColorStateList
import com.ralbenex.accountservices.logic.R
import com.ralbenex.accountservices.logic.viewCtl.mem.ProductItemAdapter
import com.ralbenex.accountservices.moudle.v2.ProductDataV2

/** The product cards of the module's member page. */
class MemProductAdapter(private val context: Context, list: ArrayList<ProductDataV2>) :
    ProductItemAdapter(R.layout.bgas_item_product, list) {
    override fun getNormalBackgroundColor(): Int = context.getColor(R.color.bgas_card_normal)
    /**
     * A normal card's stroke is 1 wide and a selected card's is 4. Both use the single bgas_mem_bg
     * stroke colour.
     */
    override fun getNormalStrokeWidth(): Int = 1
    override fun getSelectedBackgroundColor(): Int = context.getColor(R.color.bgas_card_selected)
    override fun getSelectedStrokeWidth(): Int = 4
    override fun getStrokeColor(): ColorStateList? = ColorStateList.valueOf(context.getColor(R.color.bgas_mem_bg))
}
