/*
 * Gives two account actions, each behind its own confirmation dialog: log out from secondText and
 * delete account from firstText. Both, once confirmed, clear the stored user info through
 * MMKVUtils and then call returnToLaunch. Cancelling a dialog changes nothing.
 */
package com.norletor.voiceChanger.activity

import android.os.Bundle
import base.ActivityCallbacks
import com.gyf.immersionbar.ImmersionBar
import com.norletor.voiceChanger.R
import com.norletor.voiceChanger.utils.MMKVUtils
import app.databinding.TwoTextBinding
import dialogs.MessageDialog

class UserInfoActivity : ActivityCallbacks() {

    private lateinit var binding: TwoTextBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ImmersionBar.with(this).statusBarDarkFont(true)
            .navigationBarColor(R.color.gray_main).init()

        binding = TwoTextBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // secondText is the logout action and firstText is the delete action, in that order.
        binding.secondText.setOnClickListener {
            onLogoutClicked()
        }

        binding.firstText.setOnClickListener {
            onDeleteAccountClicked()
        }

    }

    private fun onLogoutClicked() {
        MessageDialog()
            .setContent("确定退出登录吗？")
            .setDialogListener(object : MessageDialog.MessageListener {
                override fun onConfirm() {
                    // User info is cleared before navigating, so the stored data is already gone
                    // when the launch flow runs.
                    MMKVUtils.clearUserInfo()
                    returnToLaunch()
                }
            }).show(supportFragmentManager, "")
    }

    private fun onDeleteAccountClicked() {
        MessageDialog()
            .setContent("确定注销账号吗？")
            .setDialogListener(object : MessageDialog.MessageListener {
                override fun onConfirm() {
                    // Deleting the account locally does the same as logout: it clears user info
                    // and returns to launch.
                    MMKVUtils.clearUserInfo()
                    returnToLaunch()
                }
            }).show(supportFragmentManager, "")
    }

}
