/*
 * Builds the user center screen by giving a UserInfoViewController the views from the
 * UserCenterBinding, through an anonymous UserInfoView. The controller is also given the
 * activity-scoped AccountViewModel. The settings button opens SettingActivity.
 */
package com.ralbenex.accountservices.ui.usercenter

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import com.ralbenex.accountservices.logic.viewCtl.usercenter.UserInfoView
import com.ralbenex.accountservices.logic.viewCtl.usercenter.UserInfoViewController
import com.ralbenex.accountservices.ui.R
import com.ralbenex.accountservices.ui.SettingActivity
import com.ralbenex.commonbase.base.act.BaseViewBindingActivity
import databinding.UserCenterBinding
import viewmodel.AccountViewModel

class UserCenterActivity : BaseViewBindingActivity() {

    private val viewModel: AccountViewModel by viewModels()

    override fun getLayoutId(): Int = R.layout.bgas_activity_user_center

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
    }


    override fun initView() {
        // Each accessor casts binding to UserCenterBinding, so binding must be that type or the
        // call throws ClassCastException.
        UserInfoViewController(this, viewModel).bindView(object : UserInfoView {
            // No icon view is supplied; null is allowed here because this accessor's return type
            // is nullable.
            override fun iconView(): ImageView? {
                return null
            }

            override fun userNameView(): TextView {
                return (binding as UserCenterBinding).bgasTvUserName
            }

            override fun loginButton(): ConstraintLayout {
                return (binding as UserCenterBinding).bgasClLogin
            }

            override fun infoView(): View {
                return (binding as UserCenterBinding).bgasVUserBg
            }

            override fun thirdEntryView(): TextView {
                return (binding as UserCenterBinding).bgasBtnOpenMem
            }

            // Keeps the interface's default answer for this flag.
            override fun isPersonalCenterDisabled(): Boolean {
                return super.isPersonalCenterDisabled()
            }

            override fun firstEntryView(): TextView {
                return (binding as UserCenterBinding).bgasTvUserMemLevel
            }

            override fun secondEntryView(): TextView {
                return (binding as UserCenterBinding).bgasTvMemTip
            }

            override fun uidView(): TextView {
                return (binding as UserCenterBinding).bgasTvUserTip
            }
        })

        (binding as UserCenterBinding).bgasBtnSetting.setOnClickListener {
            startActivity(SettingActivity::class.java)
        }
    }
}
