package com.ralbenex.accountservices.ui

import databinding.ActivityLoginBinding
import databinding.ActivityMemBinding
import databinding.BgasFragmentBindPhoneBinding
import databinding.ForgetPdBinding
import databinding.LayoutBinderMapper
import databinding.LoginBinding
import databinding.PasswordLoginBinding
import databinding.UpdatePhoneBinding
import databinding.UserCenterBinding
import databinding.VerificationBinding

/** Binding classes of the sign-in and member screens' layouts. */
class DataBinderMapperImpl : LayoutBinderMapper(
    mapOf(
        R.layout.bgas_fragment_first_login to ::LoginBinding,
        R.layout.bgas_fragment_frist_password_login to ::PasswordLoginBinding,
        R.layout.bgas_fragment_frist_verification to ::VerificationBinding,
        R.layout.bgas_fragment_first_forget_pd to ::ForgetPdBinding,
        R.layout.bgas_fragment_bind_phone to ::BgasFragmentBindPhoneBinding,
        R.layout.bgas_fragment_update_phone to ::UpdatePhoneBinding,
        R.layout.bgas_activity_login to ::ActivityLoginBinding,
        R.layout.bgas_activity_mem to ::ActivityMemBinding,
        R.layout.bgas_activity_user_center to ::UserCenterBinding,
    )
)
