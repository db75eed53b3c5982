package com.ralbenex.accountservices.ui

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import app.account.dialog.UnregisterListener
import app.account.dialog.UnregisterWarningDialog
import com.ralbenex.accountservices.ui.fragment.UpdatePhoneFragment
import com.ralbenex.commonbase.base.act.BaseActivity
import store.AccountInfoStore
import viewmodel.AccountViewModel

/**
 * Account settings of a signed-in user: the bound phone (tap to change it), log out, and delete the account after a
 * warning.
 */
class SettingActivity : BaseActivity(), UnregisterListener {

    private val viewModel: AccountViewModel by viewModels()

    override fun getLayoutId(): Int = R.layout.bgas_activity_setting

    override fun onFirstResume() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val phone = findViewById<TextView>(R.id.bgas_tv_setting_phone)
        phone.text = AccountInfoStore.getPhone().orEmpty()
        // The bound phone opens the change-phone form over this page; the number follows when the form closes.
        phone.setOnClickListener {
            supportFragmentManager.beginTransaction().replace(android.R.id.content, UpdatePhoneFragment()).addToBackStack(null).commit()
        }
        supportFragmentManager.addOnBackStackChangedListener { phone.text = AccountInfoStore.getPhone().orEmpty() }
        findViewById<View>(R.id.bgas_iv_back).setOnClickListener { finish() }
        findViewById<View>(R.id.bgas_tv_logout).setOnClickListener {
            viewModel.logout { _, _ ->
                showToastRes(R.string.bgas_logout_done)
                finish()
            }
        }
        findViewById<View>(R.id.bgas_tv_unregister).setOnClickListener {
            UnregisterWarningDialog().show(supportFragmentManager, "unregister")
        }
    }

    override fun onCancel() {}

    override fun onConfirm() {
        viewModel.unregister { ok, msg ->
            showToast(msg)
            if (ok) finish()
        }
    }
}
