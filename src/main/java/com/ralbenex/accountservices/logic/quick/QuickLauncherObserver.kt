/*
 * Lifecycle observer that, when its owner is destroyed, unregisters the held activity-result
 * launcher unless the shared done flag is set.
 */
package com.ralbenex.accountservices.logic.quick

import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.jvm.internal.Ref

class QuickLauncherObserver(
    private val done: Ref.BooleanRef,
    private val launcherRef: Ref.ObjectRef<ActivityResultLauncher<*>?>
) : DefaultLifecycleObserver {
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // 未完成时注销启动器
        if (!done.element) {
            launcherRef.element?.unregister()
        }
        // Removes itself afterwards, so this cleanup runs once per owner.
        owner.lifecycle.removeObserver(this)
    }
}
