/*
 * Defines a data-binding class for the member page and the mapper that creates it.
 * SubscriptionBinding looks up its eight views in its field initializers, so they are resolved as
 * soon as it is constructed. AppBinderMapper maps activity_subscription to that constructor, so
 * getDataBinder returns a new SubscriptionBinding for that layout id and null for any other id.
 */
package databinding

import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.norletor.voiceChanger.R

/** activity_subscription: the app's member page (products, consent row, open button and the links). */
class SubscriptionBinding(root: View) : ViewDataBinding(root) {
    /**
     * JvmField exposes each view to Java callers as a plain public field, the same way the other
     * binding classes expose theirs.
     */
    @JvmField val ibBack: View = root.findViewById(R.id.ibBack)
    @JvmField val rvMain: RecyclerView = root.findViewById(R.id.rvMain)
    @JvmField val tvAgreement: TextView = root.findViewById(R.id.tvAgreement)
    @JvmField val tvOpen: TextView = root.findViewById(R.id.tvOpen)
    @JvmField val tvTos: TextView = root.findViewById(R.id.tvTos)
    @JvmField val tvSubscribTip: TextView = root.findViewById(R.id.tvSubscribTip)
    @JvmField val cbRenewAgreement: CheckBox = root.findViewById(R.id.cbRenewAgreement)
    @JvmField val llRenewAgreement: LinearLayout = root.findViewById(R.id.llRenewAgreement)
}

/** Binding classes of the app's own binding layouts. */
class AppBinderMapper : LayoutBinderMapper(mapOf(R.layout.activity_subscription to ::SubscriptionBinding))
