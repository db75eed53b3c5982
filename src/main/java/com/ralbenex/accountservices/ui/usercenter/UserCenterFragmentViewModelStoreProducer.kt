/*
 * Returns the host activity's ViewModelStore, so ViewModels obtained through it are shared with
 * the activity and outlive the fragment.
 */
package com.ralbenex.accountservices.ui.usercenter

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class UserCenterFragmentViewModelStoreProducer : Function0<ViewModelStore> {
    lateinit var fragment: Fragment
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
