/*
 * Keeps UpdateDelegate.pageVisible true between resume and stop, and on a resume that finds the
 * delegate in the Prompt state shows a forced InstallDialog whose install action is ClearTempApk.
 * Both lateinit fields must be set before the first event arrives.
 */
package com.ralbenex.accountservices.logic

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.account.dialog.InstallDialog

internal class UpdateLifecycleObserver : LifecycleEventObserver {

    lateinit var delegate: UpdateDelegate

    lateinit var onResumeAction: () -> Unit


    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {

        when (event) {

            Lifecycle.Event.ON_RESUME -> {

                delegate.pageVisible = true
                // The state is reset to Idle after the dialog is shown, so a later resume does not
                // show it again; notification id 1 is cancelled first.
                if (delegate.state is UpdateState.Prompt) {
                    InstallDialog()
                        .setInstallNowAction(ClearTempApk)
                        .setForceUpdate(true)
                        .show(delegate.activity.supportFragmentManager, "no")
                    delegate.notificationManager?.cancel(1)
                    delegate.state = UpdateState.Idle
                    onResumeAction()
                }

            }

            Lifecycle.Event.ON_STOP -> delegate.pageVisible = false

            // On destroy it removes itself from the delegate activity's lifecycle.
            Lifecycle.Event.ON_DESTROY -> delegate.activity.lifecycle.removeObserver(this)

            else -> Unit

        }
    }
}
