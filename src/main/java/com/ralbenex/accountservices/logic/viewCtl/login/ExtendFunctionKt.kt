/*
 * After a login, shows loading, refreshes the user info and then the account state in sequence,
 * and finally sets the activity result and finishes.
 */
package com.ralbenex.accountservices.logic.viewCtl.login

import com.ralbenex.commonbase.base.act.BaseActivity
import store.AccountInfoStore
import viewmodel.AccountViewModel

fun BaseActivity.accountOperationFinish(accountViewModel: AccountViewModel, okResultCode: Int = 888, fallbackResultCode: Int = 887) {
    this.showLoading(false, 0L)
    accountViewModel.refreshUserInfo { _, _ ->
        accountViewModel.refreshAccountState {
            hideLoadDialog()
            // A non-empty stored uid gives okResultCode (888 by default); a null or empty uid
            // gives fallbackResultCode (887 by default).
            if (!AccountInfoStore.getUid().isNullOrEmpty()){
                setResult(okResultCode)
            }else{
                setResult(fallbackResultCode)
            }
            finish()
        }
    }
}
