/*
 * Shows a QuickLoginDialog and, if the user agrees, registers a login launcher through
 * LoginGuardKt whose ActivityResult completes deferred. Both lateinit fields must be set before
 * invoke.
 */
package com.ralbenex.accountservices.logic.purchase

import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult
import com.ralbenex.accountservices.logic.quick.QuickLoginDialog
import com.ralbenex.accountservices.logic.LoginGuardKt
import kotlinx.coroutines.CompletableDeferred

internal class ShowLoginDialogAction : () -> Unit {

    lateinit var deferred: CompletableDeferred<Boolean>

    lateinit var activity: ComponentActivity

    override fun invoke() {


        val dialog = QuickLoginDialog(activity)


        // If the user does not agree, nothing here completes deferred.
        dialog.setCallback { _, agreed ->
            if (agreed) {
                LoginGuardKt.registerLoginLauncher(
                    activity,
                    activity,
                    activity.activityResultRegistry
                ) {
                    (it as ActivityResult).onActivityResult(deferred)
                }
            }
        }
        dialog.show()

    }

    private fun ActivityResult.onActivityResult(deferred: CompletableDeferred<Boolean>) {
        //返回了进行业务逻辑
        val login = resultCode == 888
        deferred.complete(login)

    }


}
