package com.ralbenex.accountservices.logic

import databinding.ActivityBinding
import databinding.DialogQuickLoginBinding
import databinding.LayoutBinderMapper
import databinding.PrivacyDialogBinding

/** Binding classes of the account logic's own layouts (web pages and quick-login dialogs). */
class DataBinderMapperImpl : LayoutBinderMapper(
    mapOf(
        R.layout.bgas_activity_web to ::ActivityBinding,
        R.layout.bgas_privacy_dialog to ::PrivacyDialogBinding,
        R.layout.bgas_dialog_quick_login to ::DialogQuickLoginBinding,
    )
)
