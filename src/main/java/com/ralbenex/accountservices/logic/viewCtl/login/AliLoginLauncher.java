/*
 * Builds or reuses the Ali one-key config, stores it in the shared AccountConfig, and hands the
 * activity and view model to the first OneKeyLoginService that ServiceLoader finds. The service is
 * used once and not kept. When no implementation is registered, the call only updates the config.
 */
package com.ralbenex.accountservices.logic.viewCtl.login;

import android.app.Activity;
import android.graphics.Color;


import com.ralbenex.accountservices.AccountConfig;
import com.ralbenex.accountservices.logic.R;
import com.ralbenex.accountservices.manager.AliAccountConfig;
import com.ralbenex.accountservices.manager.CustomViewListener;
import com.ralbenex.accountservices.manager.OneKeyLoginService;

import java.util.Iterator;
import java.util.ServiceLoader;

import kotlin.jvm.internal.Intrinsics;

import viewmodel.AccountViewModel;

/**
 * 阿里号码一键登录：配置授权页 UI 并查找一键登录服务。
 */
public final class AliLoginLauncher {

    public AliAccountConfig aliConfig;

    /**
     * requestCode and isBindAndLogin are not read in this method.
     */
    public final void launch(Activity activity, AccountViewModel accountViewModel, int requestCode, boolean isBindAndLogin) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(accountViewModel, "accountViewModel");

        AccountConfig.Companion companion = AccountConfig.Companion;
        AccountConfig config = companion.getInstance();

        // A default is built only when aliConfig is null, and its login button text names a
        // one-tap bind; a preset config is stored unchanged.
        AliAccountConfig aliAccountConfig = aliConfig;
        if (aliAccountConfig == null) {
            aliAccountConfig = new AliAccountConfig();
            aliAccountConfig.setCustomLayout(R.layout.bgas_ali_one_key_login, new CustomViewListener() {
            });
            aliAccountConfig.setLoginButtonText("本机号码一键绑定");
            // The agreement link uses getUserAgreementUrl, while the privacy link below uses
            // getPrivacyPolicyUrl.
            aliAccountConfig.setUserAgreement("《" + activity.getString(R.string.bgas_setting_user_agreement_privacy) + "》", companion
                    .getInstance().getUserAgreementUrl());
            aliAccountConfig.setPrivacyPolicy("《" + activity.getString(R.string.bgas_setting_privacy_policy) + "》", companion
                    .getInstance().getPrivacyPolicyUrl());
            aliAccountConfig.setColors(Color.BLACK, activity.getColor(R.color.bgas_mem_bg));
        }
        config.setAliConfig(aliAccountConfig);

        // The loader searches this class's class loader. Only the first implementation is
        // launched, and any others are ignored.
        ServiceLoader<OneKeyLoginService> iterable = ServiceLoader.load(OneKeyLoginService.class, AliLoginLauncher.class.getClassLoader());
        Intrinsics.checkNotNullExpressionValue(iterable, "load(...)");
        Iterator<OneKeyLoginService> it = iterable.iterator();
        if (it.hasNext()) {
            it.next().launch(activity, accountViewModel);
        }
    }
}
