/*
 * Shows a list dialog for picking a payment method for one product. Callers set the product and
 * the callbacks, then call show. Each callback is read only when it fires, so one set after show
 * still takes effect.
 */
package dialog

import android.app.AlertDialog
import com.ralbenex.accountservices.logic.R
import com.ralbenex.accountservices.moudle.v2.ProductDataV2
import com.ralbenex.commonbase.base.act.BaseActivity

/** Asks how to pay for a product: Alipay (1) or WeChat Pay (2). */
class ChooseDialog(private val activity: BaseActivity) {
    private var product: ProductDataV2? = null
    private var onDismiss: (() -> Unit)? = null
    private var onSelect: ((Int) -> Unit)? = null
    var dialog: AlertDialog? = null
        private set

    fun setProductInfo(product: ProductDataV2) {
        this.product = product
    }

    fun setOnDismiss(action: () -> Unit) {
        onDismiss = action
    }

    fun setOnSelect(action: (Int) -> Unit) {
        onSelect = action
    }

    fun show() {
        // Without a product the title is null. A product with subject A, title B and price 9.9
        // shows "A B  ¥9.9".
        val title = product?.let { "${it.subject.orEmpty()} ${it.title.orEmpty()}  ¥${it.price}" }
        // Item 0 is reported as 1 and item 1 as 2. Picking an item also closes the dialog, which
        // then calls onDismiss.
        dialog = AlertDialog.Builder(activity)
            .setTitle(title)
            .setItems(arrayOf(activity.getString(R.string.bgas_pay_alipay), activity.getString(R.string.bgas_pay_wechat))) { _, which ->
                onSelect?.invoke(which + 1)
            }
            .setOnDismissListener { onDismiss?.invoke() }
            .show()
    }
}
