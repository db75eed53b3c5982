// Stand-in for the carrier number-auth SDK's authorization page (one-key login), found by java.util.ServiceLoader
// as the app's OneKeyLoginService: a dialog with the title layout and login button text of AccountConfig's
// aliConfig over this device's masked number; its button runs the app's one-key login (AliLoginStarter). Without a
// number (setting "signin.numberauth.phone", see NumberAuth) the SDK shows no page.
package signin;

import android.app.Activity;
import android.app.AlertDialog;

import com.ralbenex.accountservices.AccountConfig;
import com.ralbenex.accountservices.logic.viewCtl.login.AliLoginBuilder;
import com.ralbenex.accountservices.logic.viewCtl.login.AliLoginStarter;
import com.ralbenex.accountservices.manager.AliAccountConfig;
import com.ralbenex.accountservices.manager.OneKeyLoginService;

import kotlin.Unit;
import viewmodel.AccountViewModel;

public final class NumberAuthPage implements OneKeyLoginService {
    private static AlertDialog page;

    @Override
    public void launch(Activity activity, AccountViewModel accountViewModel) {
        if (NumberAuth.getLoginToken() == null) {
            return;
        }
        String phone = System.getProperty("signin.numberauth.phone");
        AliAccountConfig config = AccountConfig.Companion.getInstance().getAliConfig();
        AliLoginStarter login = new AliLoginStarter(new AliLoginBuilder(), accountViewModel, activity, () -> Unit.INSTANCE);
        page = new AlertDialog.Builder(activity)
                .setCustomTitle(activity.getLayoutInflater().inflate(config.getLayoutRes(), null))
                .setMessage(phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4))
                .setPositiveButton(config.getLoginButtonText(), (dialog, which) -> login.invoke())
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    @Override
    public void dismissAuthPage() {
        if (page != null) {
            page.dismiss();
        }
    }
}
