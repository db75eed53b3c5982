/*
 * Shows the quick-login layout and reports the user's choice through one two-argument callback,
 * which receives the dialog itself and the chosen Boolean. initView wires both buttons to static
 * handlers. Each handler ignores throttled clicks, invokes the callback if one is set and then
 * dismisses the dialog.
 */
package com.ralbenex.accountservices.logic.quick;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.ralbenex.accountservices.logic.R;
import com.ralbenex.commonbase.base.dialog.BaseDBDialog;

import databinding.DialogQuickLoginBinding;

import kotlin.jvm.internal.Intrinsics;

import throttle.ClickThrottle;

/**
 * 快捷登录确认对话框：点击两个按钮分别回调 true / false 并关闭对话框，不可取消。
 */
public final class QuickLoginDialog extends BaseDBDialog<DialogQuickLoginBinding> {

    /**
     * May be null, in which case a click only dismisses. The handlers read the field at click
     * time, so it can be set or replaced at any point before a click.
     */
    public Function2<QuickLoginDialog, Boolean, Unit> callback;

    public QuickLoginDialog(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public static final void onAgreeClick(QuickLoginDialog dialog, View view) {
        Intrinsics.checkNotNullParameter(dialog, "this$0");
        // When ClickThrottle reports a fast click, the handler returns without invoking the
        // callback or dismissing.
        if (ClickThrottle.Companion.isFastClick()) {
            return;
        }
        Function2<QuickLoginDialog, Boolean, Unit> resultCallback = dialog.callback;
        if (resultCallback != null) {
            resultCallback.invoke(dialog, Boolean.TRUE);
        }
        // The callback runs before dismiss, so it receives the dialog while it is still showing.
        dialog.dismiss();
    }

    public static final void onRefuseClick(QuickLoginDialog dialog, View view) {
        Intrinsics.checkNotNullParameter(dialog, "this$0");
        if (ClickThrottle.Companion.isFastClick()) {
            return;
        }
        Function2<QuickLoginDialog, Boolean, Unit> resultCallback = dialog.callback;
        if (resultCallback != null) {
            resultCallback.invoke(dialog, Boolean.FALSE);
        }
        dialog.dismiss();
    }

    public final void setCallback(Function2<QuickLoginDialog, Boolean, Unit> callback) {
        this.callback = callback;
    }

    @Override
    public int getLayoutId() {
        return R.layout.bgas_dialog_quick_login;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        // The base initView runs before the binding's buttons get their listeners.
        super.initView();
        getBinding().agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                QuickLoginDialog.onAgreeClick(QuickLoginDialog.this, view);
            }
        });
        getBinding().refuseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                QuickLoginDialog.onRefuseClick(QuickLoginDialog.this, view);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both calls are needed, because one blocks closing by an outside touch and the other
        // blocks the back key. As a result, the user can close the dialog only with one of the two
        // buttons.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }
}
