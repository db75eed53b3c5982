/*
 * Host settings for a login page: the container, bind-phone and third-party list hooks, and boxed
 * Integer icon resource ids per provider.
 */
package com.ralbenex.accountservices.logic.viewCtl.login;

import android.view.ViewGroup;

public interface LoginPageConfig {

    ViewGroup getContainer();

    void onNeedBindPhone();

    void hideThirdLoginList();

    void showThirdLoginList();

    Integer getQqIconRes();

    Integer getWechatIconRes();

    Integer getXiaomiIconRes();

    Integer getHuaweiIconRes();
}
