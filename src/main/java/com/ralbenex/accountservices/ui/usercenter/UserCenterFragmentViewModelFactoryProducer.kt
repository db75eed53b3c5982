/*
 * Gives a fragment its host activity's default ViewModel factory; set fragment before invoking,
 * while it is attached.
 */
package com.ralbenex.accountservices.ui.usercenter

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class UserCenterFragmentViewModelFactoryProducer : Function0<ViewModelProvider.Factory> {
    lateinit var fragment: Fragment

    override fun invoke(): ViewModelProvider.Factory =
        fragment.requireActivity().defaultViewModelProviderFactory

}
