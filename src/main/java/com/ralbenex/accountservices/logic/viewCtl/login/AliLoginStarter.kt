/*
 * Runs the view model's one-key login when invoked and reacts to its result. Success dismisses the
 * auth page and finishes the activity, and any failure dismisses the page too. The callback's msg
 * is toasted after either outcome.
 */
package com.ralbenex.accountservices.logic.viewCtl.login

import android.app.Activity
import com.ralbenex.commonbase.base.act.BaseActivity
import util.ToastUtil
import viewmodel.AccountViewModel

class AliLoginStarter(private var loginBuilder: AliLoginBuilder, private val accountViewModel : AccountViewModel, private val activity: Activity, private val onNeedBindPhone:() ->Unit) : () -> Unit {

    override fun invoke() {
        accountViewModel.oneKeyLogin { success, msg, code ->
            if (success) {
                loginBuilder.dismissAuthPage()
                // A BaseActivity finishes through accountOperationFinish, which refreshes account
                // data and sets a result first; other activities just finish.
                if (activity is BaseActivity) {
                    activity.accountOperationFinish(accountViewModel)
                } else {
                    activity.finish()
                }
            } else {
                // Only failure code "2201" runs onNeedBindPhone. Other failures just close the page.
                if (code == "2201"){
                    loginBuilder.dismissAuthPage()
                    onNeedBindPhone.invoke()
                }else{
                    loginBuilder.dismissAuthPage()
                }
            }
            ToastUtil.showText(activity, msg, 0)
        }
    }
}
