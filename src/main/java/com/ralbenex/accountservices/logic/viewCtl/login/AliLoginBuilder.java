/*
 * Prepares one-key phone-number login. configure stores an Ali config in the shared AccountConfig,
 * building a default one with a custom layout, agreement and privacy links and colours when none
 * was preset. It then keeps the first OneKeyLoginService that ServiceLoader finds.
 * findPhoneProvider and dismissAuthPage both read that provider, so they see null until configure
 * has found one.
 */
package com.ralbenex.accountservices.logic.viewCtl.login;

import kotlin.jvm.functions.Function2;

import android.app.Activity;
import android.graphics.Color;


import com.ralbenex.accountservices.AccountConfig;
import com.ralbenex.accountservices.logic.R;
import com.ralbenex.accountservices.manager.AliAccountConfig;
import com.ralbenex.accountservices.manager.CustomViewListener;
import com.ralbenex.accountservices.manager.OneKeyLoginService;

import java.util.Iterator;
import java.util.ServiceLoader;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import viewmodel.AccountViewModel;

public final class AliLoginBuilder {

    public AliAccountConfig aliConfig;

    /**
     * The number-auth service found by configure; null when none is registered.
     */
    public OneKeyLoginService provider;

    public static final OneKeyLoginService findPhoneProvider(AliLoginBuilder builder) {
        return builder.provider;
    }

    public final AliLoginBuilder configure(Activity activity, AccountViewModel accountViewModel, int requestCode, Function0 toBindPhone) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(accountViewModel, "accountViewModel");
        Intrinsics.checkNotNullParameter(toBindPhone, "toBindPhone");

        AccountConfig.Companion companion = AccountConfig.Companion;
        AccountConfig config = companion.getInstance();

        // A preset aliConfig is used as is; a default is built only when it is null. The default
        // is not stored back into aliConfig, so every such call builds a new one.
        AliAccountConfig aliAccountConfig = aliConfig;
        if (aliAccountConfig == null) {
            aliAccountConfig = new AliAccountConfig();
            aliAccountConfig.setCustomLayout(R.layout.bgas_ali_one_key_login, new CustomViewListener() {
            });
            // The link text wraps the resource string in 《》. The URL comes from getUserAgreementUrl.
            aliAccountConfig.setUserAgreement("《" + activity.getString(R.string.bgas_setting_user_agreement_privacy) + "》", companion
                    .getInstance().getUserAgreementUrl());
            aliAccountConfig.setPrivacyPolicy("《" + activity.getString(R.string.bgas_setting_privacy_policy) + "》", companion
                    .getInstance().getPrivacyPolicyUrl());
            aliAccountConfig.setColors(Color.BLACK, activity.getColor(R.color.bgas_mem_bg));
        }
        config.setAliConfig(aliAccountConfig);

        // Only the first registered implementation is taken, loaded with this class's class
        // loader. If none is registered, provider keeps its earlier value, which is null on a
        // first call.
        ServiceLoader<OneKeyLoginService> iterable = ServiceLoader.load(OneKeyLoginService.class, AliLoginBuilder.class.getClassLoader());
        Intrinsics.checkNotNullExpressionValue(iterable, "load(...)");
        Iterator<OneKeyLoginService> it = iterable.iterator();
        if (it.hasNext()) {
            provider = it.next();
        }
        // Returns this for chaining.
        return this;
    }

    public final void dismissAuthPage() {
        // Without a provider, nothing happens.
        if (provider != null) {
            provider.dismissAuthPage();
        }
    }

    public final void setOnActivityResult(Function2 onActivityResult) {
        Intrinsics.checkNotNullParameter(onActivityResult, "onActivityResult");
    }

}
