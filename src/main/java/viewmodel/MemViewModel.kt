/*
 * Holds the member page's state in two LiveData the page observes: requestProducts fills the
 * product list from UserManager for the request's channel, and purchases are reported back through
 * onPurchaseResult.
 */
package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralbenex.accountservices.moudle.v2.ProductDataV2
import com.ralbenex.accountservices.proxy.PurchaseResult
import com.ralbenex.accountservices.manager.UserManager
import com.ralbenex.accountservices.proxy.req.ProxyRequest
import kotlinx.coroutines.launch

/** The member page's product list (from the account server) and the outcome of its purchases. */
class MemViewModel : ViewModel() {
    private val products = MutableLiveData<List<ProductDataV2>?>()
    private val purchase = MutableLiveData<PurchaseResult>()

    fun productList(): LiveData<List<ProductDataV2>?> = products

    fun purchaseResult(): LiveData<PurchaseResult> = purchase

    fun requestProducts(req: ProxyRequest) {
        viewModelScope.launch {
            // viewModelScope runs on the main thread, so setting value directly is allowed; a null
            // answer is stored as it is.
            products.value = UserManager.getInstance().products(req.getChannel())
        }
    }

    fun onPurchaseResult(result: PurchaseResult) {
        purchase.value = result
    }
}
