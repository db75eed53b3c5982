/*
 * Drives the fast-login screen. bindView attaches click handlers to the view's login and skip
 * controls. A login click logs in at once when the view model's agreement flag is TRUE, and
 * otherwise shows the agreement dialog first. doLogin shows loading and asks the view model for a
 * fast login. The result callback shows the message, hides loading, finishes the operation on
 * success and asks the view to bind a phone on error code 2201. That bind-phone request is dropped
 * if bindView has not run.
 */
package com.ralbenex.accountservices.logic.viewCtl.login;

import kotlin.jvm.functions.Function3;

import app.account.dialog.AgreementDialog;

import android.view.View;

import com.ralbenex.accountservices.AccountConfig;
import com.ralbenex.commonbase.base.act.BaseActivity;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;


import throttle.ClickThrottle;

import viewmodel.AccountViewModel;

public final class FastLoginPresenter {

    /**
     * Null until bindView runs, so getControllerView can return null.
     */
    public FastLoginControllerView controllerView;
    public final BaseActivity activity;
    public final AccountViewModel accountViewModel;

    public FastLoginPresenter(BaseActivity baseActivity, AccountViewModel accountViewModel) {
        Intrinsics.checkNotNullParameter(baseActivity, "activity");
        Intrinsics.checkNotNullParameter(accountViewModel, "accountViewModel");
        this.activity = baseActivity;
        this.accountViewModel = accountViewModel;
    }

    public static final FastLoginControllerView getControllerView(FastLoginPresenter fastLoginPresenter) {
        return fastLoginPresenter.controllerView;
    }

    public static final void onAgreed(FastLoginPresenter fastLoginPresenter) {
        fastLoginPresenter.doLogin();
    }

    public static final void onLoginClick(FastLoginPresenter fastLoginPresenter, View view) {
        Intrinsics.checkNotNullParameter(fastLoginPresenter, "this$0");
        // A throttled click is ignored entirely.
        if (ClickThrottle.Companion.isFastClick()) {
            return;
        }
        // Only Boolean.TRUE counts. A null or FALSE value, as before the user ticks the box, leads
        // to the agreement dialog instead.
        if (Intrinsics.areEqual(fastLoginPresenter.accountViewModel.agreementChecked().getValue(), Boolean.TRUE)) {
            fastLoginPresenter.doLogin();
            return;
        }
        AgreementDialog dialog = new AgreementDialog();
        dialog.setListener(new AgreementListener(fastLoginPresenter));
        // The dialog is shown under the "agreement" tag. Login continues only through
        // AgreementListener.onConfirm.
        dialog.show(fastLoginPresenter.activity.getSupportFragmentManager(), "agreement");
    }

    public static final void onDismissClick(FastLoginControllerView fastLoginControllerView, View view) {
        Intrinsics.checkNotNullParameter(fastLoginControllerView, "$this_with");
        // Skip only hands over to the view's onCancel; the presenter does no work of its own here.
        fastLoginControllerView.onCancel();
    }

    public final AccountViewModel getAccountViewModel() {
        return this.accountViewModel;
    }

    public final void bindView(final FastLoginControllerView fastLoginControllerView) {
        Intrinsics.checkNotNullParameter(fastLoginControllerView, "fastLoginControllerView");
        this.controllerView = fastLoginControllerView;
        fastLoginControllerView.getLoginButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                FastLoginPresenter.onLoginClick(FastLoginPresenter.this, view);
            }
        });
        View skipView = fastLoginControllerView.getSkipView();
        if (skipView != null) {
            // The skip view is VISIBLE only when the account config is enabled. Otherwise it
            // is GONE.
            skipView.setVisibility(AccountConfig.Companion.getInstance().isEnabled() ? View.VISIBLE : View.GONE);
            skipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    FastLoginPresenter.onDismissClick(fastLoginControllerView, view);
                }
            });
        }
    }

    public final BaseActivity getActivity() {
        return this.activity;
    }

    public final void doLogin() {
        // Loading is shown before the request so that it covers the whole wait; the result
        // callback hides it.
        this.activity.showLoading(true, 0L);
        // 快捷登录结果回调：(是否成功, 提示信息, 错误码)
        final class LoginResultCallback extends Lambda implements Function3 {
            public final void onResult(boolean success, String message, String code) {
                Intrinsics.checkNotNullParameter(message, "message");
                Intrinsics.checkNotNullParameter(code, "code");
                // The message is toasted on both success and failure, before loading is hidden.
                FastLoginPresenter.this.getActivity().showToast(message);
                FastLoginPresenter.this.getActivity().hideLoadDialog();
                if (success) {
                    // On success, the flow hands off to accountOperationFinish with the fixed
                    // codes 888 and 887. A failure gets only the toast and, for code 2201, the
                    // bind-phone request.
                    ExtendFunctionKtKt.accountOperationFinish(FastLoginPresenter.this.getActivity(), FastLoginPresenter.this.getAccountViewModel(), 888, 887);
                } else if (Intrinsics.areEqual(code, "2201")) {
                    FastLoginControllerView controller = FastLoginPresenter.getControllerView(FastLoginPresenter.this);
                    if (controller != null) {
                        controller.onNeedBindPhone();
                    }
                }
            }

            @Override
            public Object invoke(Object o, Object o1, Object o2) {
                // The untyped invoke casts its three arguments, so the view model must pass a
                // Boolean and two non-null Strings, in that order.
                onResult((Boolean) o, (String) o1, (String) o2);
                return Unit.INSTANCE;
            }

            LoginResultCallback() {
                super(3);
            }
        }
        this.accountViewModel.fastLogin(new LoginResultCallback());
    }
}
