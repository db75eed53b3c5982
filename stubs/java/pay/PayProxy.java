// Stand-in for the billing side (the payment dispatcher over Google Play Billing, Huawei IAP, Xiaomi pay,
// Alipay and WeChat Pay): billing is not rebuilt. A purchase has the account server create its order (which
// stays unpaid) and then ends as if the user cancelled the payment. Only a test's own call to
// answerPaidForTest makes it answer paid; nothing makes the user a member.
package pay;

import android.os.Handler;
import android.os.Looper;

import com.ralbenex.accountservices.moudle.StringDataModel;
import com.ralbenex.accountservices.netV2.ServerV2API;
import com.ralbenex.accountservices.proxy.PurchaseCallback;
import com.ralbenex.accountservices.proxy.PurchaseResult;
import com.ralbenex.accountservices.proxy.req.PurchaseReq;
import com.ralbenex.commonbase.base.act.BaseActivity;

public final class PayProxy {
    private static volatile boolean answerPaid;
    private static volatile PurchaseReq lastRequest;

    private PayProxy() {
    }

    /** For tests only: the next purchases answer paid (true) or cancelled (false, the default). */
    public static void answerPaidForTest(boolean paid) {
        answerPaid = paid;
    }

    public static PurchaseReq getLastRequest() {
        return lastRequest;
    }

    public static void purchase(BaseActivity activity, PurchaseReq req, PurchaseCallback callback) {
        lastRequest = req;
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            String orderNo = null;
            try {
                StringDataModel answer = ServerV2API.getCommonService()
                        .createOrder(req.getProductId(), req.getPayMethod(), req.getProductPrice()).execute().body();
                if (answer != null && answer.getCode() == 0 && answer.getDataStr() != null) {
                    orderNo = com.google.gson.JsonParser.parseString(answer.getDataStr()).getAsJsonObject().get("orderNo").getAsString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            PurchaseResult result = answerPaid
                    ? new PurchaseResult(PurchaseResult.PAID, "paid", orderNo)
                    : new PurchaseResult(PurchaseResult.CANCELLED, "payment cancelled", orderNo);
            main.post(() -> callback.onResult(result));
        }, "pay-stand-in").start();
    }
}
