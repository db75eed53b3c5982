/*
 * Unregisters a shared launcher when the owner is destroyed, unless it was already unregistered,
 * then detaches itself. Both lateinit fields must be set before destruction, or access throws.
 */
package com.ralbenex.accountservices.logic

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.jvm.internal.Ref

class MemActivityResultObserver: DefaultLifecycleObserver{
    lateinit var launcher: Ref.ObjectRef<ActivityResultLauncher<Intent?>?>
    lateinit var isUnregistered: Ref.BooleanRef

    override fun onDestroy(owner: LifecycleOwner) {
        if (!isUnregistered.element)
            launcher.element?.unregister()
        owner.lifecycle.removeObserver(this)
    }
}
