/*
 * Gates an action behind login. requireLogin runs loggedInBlock at once when isLoggedIn is true.
 * Otherwise it runs the optional beforeLogin hook and registers a result callback that
 * handleLoginResult later routes to loggedInBlock or onNotLoggedIn. requireLoginFromActivity
 * supplies a ComponentActivity as context, lifecycle owner and registry source. awaitLogin wraps
 * the same registration in a suspending call that resumes with the returned result code.
 * openLoginPage starts the login intent and never waits for a result. Both the login check and
 * launcher registration go through the shared Login instance.
 */
package com.ralbenex.accountservices.logic;

import kotlin.ResultKt;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.DebugProbesKt;
import kotlinx.coroutines.CancellableContinuationImpl;

import android.app.Activity;
import android.content.Context;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.ActivityResultRegistry;
import androidx.lifecycle.LifecycleOwner;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public abstract class LoginGuardKt {

    /**
     * 已登录时直接执行 loggedInBlock，否则注册登录结果回调
     */
    public static final void requireLogin(Context context, LifecycleOwner lifecycleOwner, ActivityResultRegistry registry, Function0 beforeLogin, Function0 onNotLoggedIn, Function0 loggedInBlock) {
        // The context, registry and loggedInBlock must be non-null or these checks throw;
        // lifecycleOwner, beforeLogin and onNotLoggedIn are not checked here.
        Intrinsics.checkNotNullParameter(context, "<this>");
        Intrinsics.checkNotNullParameter(registry, "activityResultRegistry");
        Intrinsics.checkNotNullParameter(loggedInBlock, "loggedInBlock");
        // When already logged in, the block runs synchronously and nothing is registered, so
        // beforeLogin and onNotLoggedIn do not run on this path.
        if (isLoggedIn(context)) {
            loggedInBlock.invoke();
            return;
        }
        // beforeLogin runs only on the not-logged-in path, and it runs before the callback is
        // registered.
        if (beforeLogin != null) {
            beforeLogin.invoke();
        }
        // The launcher that registerLoginLauncher returns is not kept here. The result reaches the
        // caller only through this lambda, which passes the ActivityResult to handleLoginResult.
        registerLoginLauncher(context, lifecycleOwner, registry, (activityResult) -> handleLoginResult(loggedInBlock, onNotLoggedIn, (ActivityResult) activityResult));
    }

    /**
     * ComponentActivity 便捷重载，使用其 activityResultRegistry
     */
    public static final void requireLoginFromActivity(ComponentActivity componentActivity, Function0 beforeLogin, Function0 onNotLoggedIn, Function0 loggedInBlock) {
        Intrinsics.checkNotNullParameter(componentActivity, "<this>");
        Intrinsics.checkNotNullParameter(loggedInBlock, "loggedInBlock");
        // The activity is passed to requireLogin as both the context and the lifecycle owner.
        ActivityResultRegistry registry = componentActivity.getActivityResultRegistry();
        Intrinsics.checkNotNullExpressionValue(registry, "<get-activityResultRegistry>(...)");
        requireLogin(componentActivity, componentActivity, registry, beforeLogin, onNotLoggedIn, loggedInBlock);
    }

    /**
     * 根据登录页返回的 ActivityResult 分发登录结果，resultCode 为 888 时视为已登录
     */
    public static final void handleLoginResult(Function0 loggedInBlock, Function0 onNotLoggedIn, ActivityResult activityResult) {
        Intrinsics.checkNotNullParameter(loggedInBlock, "$loggedInBlock");
        Intrinsics.checkNotNullParameter(activityResult, "activityResult");
        // Example: resultCode 888 runs loggedInBlock. Any other code, such as 0, runs
        // onNotLoggedIn when it is non-null and otherwise does nothing.
        if (activityResult.getResultCode() == 888) {
            loggedInBlock.invoke();
        } else if (onNotLoggedIn != null) {
            onNotLoggedIn.invoke();
        }
    }

    /**
     * 判断当前是否已登录
     */
    public static final boolean isLoggedIn(Context context) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        // The context is only null-checked; the answer comes from the shared Login instance, not
        // from the context.
        return Login.Companion.getInstance().isLoggedIn();
    }

    /**
     * 注册登录结果 Launcher
     */
    public static final ActivityResultLauncher registerLoginLauncher(Context context, LifecycleOwner lifecycleOwner, ActivityResultRegistry activityResultRegistry, ActivityResultCallback activityResultCallback) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        Intrinsics.checkNotNullParameter(activityResultRegistry, "activityResultRegistry");
        Intrinsics.checkNotNullParameter(activityResultCallback, "activityResultCallback");
        // Registration is delegated to the Login instance, and its launcher is returned to the
        // caller.
        return Login.Companion.getInstance().registerLoginLauncher(context, lifecycleOwner, activityResultRegistry, activityResultCallback);
    }

    /**
     * 挂起等待登录页返回
     *
     * @return 登录页返回的 resultCode
     */
    public static final Object awaitLogin(Context context, LifecycleOwner lifecycleOwner, ActivityResultRegistry activityResultRegistry, Continuation continuation) {
        // The continuation wraps the caller's intercepted continuation, so a later resume goes
        // through the caller's dispatcher.
        CancellableContinuationImpl cancellable = new CancellableContinuationImpl(IntrinsicsKt.intercepted(continuation), 1);
        cancellable.initCancellability();
        try {
            Login.Companion.getInstance().registerLoginLauncher(context, lifecycleOwner, activityResultRegistry, new ActivityResultCallback() {
                @Override
                public void onActivityResult(Object obj) {
                    onResult((ActivityResult) obj);
                }

                public final void onResult(ActivityResult it) {
                    Intrinsics.checkNotNullParameter(it, "it");
                    // The coroutine resumes with the integer result code, not with the whole
                    // ActivityResult.
                    cancellable.resumeWith(it.getResultCode());
                }
            });
        } catch (Exception e) {
            // If registration throws, the coroutine resumes with that exception, so the awaiting
            // caller gets it thrown instead of a code.
            cancellable.resumeWith(ResultKt.createFailure(e));
        }
        // getResult returns COROUTINE_SUSPENDED until the callback fires. If a resume already
        // happened, as after a registration exception, it yields the value at once or throws.
        Object result = cancellable.getResult();
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            DebugProbesKt.probeCoroutineSuspended(continuation);
        }
        return result;
    }

    /**
     * 直接拉起登录页（不判断是否登录，不处理返回值）
     */
    public static final void openLoginPage(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        // The intent built by the Login instance is started with plain startActivity, so no result
        // callback is involved.
        activity.startActivity(Login.Companion.getInstance().createLoginIntent(activity));
    }
}
