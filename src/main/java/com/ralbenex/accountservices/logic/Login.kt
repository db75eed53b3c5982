/*
 * Drives login through the activity configured in AccountConfig. registerLoginLauncher registers a
 * one-shot launcher, starts login at once and forwards the result. isLoggedIn reads the stored
 * token.
 */
package com.ralbenex.accountservices.logic

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.ralbenex.accountservices.AccountConfig
import kotlin.jvm.internal.Ref
import store.AccountInfoStore

class Login {
    companion object {
        private var instance: Login? = null

        /**
         * The second null check inside the lock stops two threads that both passed the first check
         * from each creating an instance.
         */
        fun getInstance(): Login {
            if (null == instance)
                synchronized(Login::class.java) {
                    if (null == instance)
                        instance =
                            Login()
                }
            return instance!!
        }
    }

    fun registerLoginLauncher(
        context: Context,
        owner: LifecycleOwner?,
        activityResultRegistry: ActivityResultRegistry,
        activityResultCallback: ActivityResultCallback<ActivityResult?>
    ): ActivityResultLauncher<Intent?> {
        // The launcher sits in a Ref so that the result callback and the lifecycle observer, both
        // created before register returns, can reach it once apply assigns it.
        val launcher = Ref.ObjectRef<ActivityResultLauncher<Intent?>?>()
        // Set after the result callback has unregistered, so onDestroy does not unregister a
        // second time.
        val isUnregistered =
            Ref.BooleanRef()

        // With a null owner no observer is added, and the launcher stays registered until a result
        // arrives.
        owner?.lifecycle?.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                if (!isUnregistered.element) launcher.element?.unregister()
                owner.lifecycle.removeObserver(this)
            }
        })

        return activityResultRegistry.register(
            "activity_rq#login",
            ActivityResultContracts.StartActivityForResult(),
        ) {
            // The caller gets the result first; the launcher is then unregistered and cleared, so
            // each registration serves one login.
            activityResultCallback.onActivityResult(it)
            launcher.element?.unregister()
            launcher.element = null
            isUnregistered.element =
                true
        }.apply {
            launcher.element = this
            // Launches immediately, so the returned launcher is already in use when the caller
            // receives it.
            launch(createLoginIntent(context))
        }
    }

    fun createLoginIntent(context: Context): Intent {
        val loginActivity = AccountConfig.getInstance().adConfig.getLoginActivity()
        // With no login activity configured, the NullPointerException propagates to whoever called
        // registerLoginLauncher.
        if (loginActivity == null) {
            throw NullPointerException("LoginActivity is null, please set LoginActivity in Login ")
        } else {
            return Intent(
                context,
                loginActivity
            )
        }
    }

    /**
     * 用户是否登录
     */
    fun isLoggedIn(): Boolean {
        // Only a null token counts as logged out.
        return AccountInfoStore.getToken() != null
    }
}
