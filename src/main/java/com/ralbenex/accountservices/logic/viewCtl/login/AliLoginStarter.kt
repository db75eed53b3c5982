package com.ralbenex.accountservices.logic.viewCtl.login

import android.app.Activity
import com.ralbenex.commonbase.base.act.BaseActivity
import util.ToastUtil
import viewmodel.AccountViewModel

/**
 * Used as a function value. Each call starts a one-key login, and the auth page is dismissed on
 * every outcome.
 */
class AliLoginStarter(private var thirdPartyPanel: AliLoginBuilder, private val accountViewModel : AccountViewModel, private val activity: Activity, private val onSuccess:() ->Unit) : () -> Unit {

    override fun invoke() {
        accountViewModel.oneKeyLogin { success, msg, code ->
            if (success) {
                thirdPartyPanel.dismissAuthPage()
                if (activity is BaseActivity) {
                    activity.accountOperationFinish(accountViewModel)
                } else {
                    activity.finish()
                }
            } else {
                // Only failure code "2201" runs onSuccess. Other failures just close the page.
                if (code == "2201"){
                    thirdPartyPanel.dismissAuthPage()
                    onSuccess.invoke()
                }else{
                    thirdPartyPanel.dismissAuthPage()
                }
            }
            ToastUtil.showText(activity, msg, 0)
        }
    }
}
