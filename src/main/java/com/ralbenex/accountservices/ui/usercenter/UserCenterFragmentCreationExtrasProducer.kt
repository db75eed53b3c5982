package com.ralbenex.accountservices.ui.usercenter

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class UserCenterFragmentCreationExtrasProducer : Function0<CreationExtras> {

    var producer: (() -> CreationExtras)? = null
    /**
     * Must be set before invoke, and the fragment must be attached, or requireActivity throws
     * IllegalStateException.
     */
    lateinit var fragment: Fragment

    // Falls back to the activity's default extras when no producer is set or it yields null
    override fun invoke(): CreationExtras = when {
        producer != null -> producer?.invoke()
        else -> fragment.requireActivity().defaultViewModelCreationExtras
    } ?: fragment.requireActivity().defaultViewModelCreationExtras

}
