/*
 * Base for the login views; each one supplies its privacy text and its title.
 */
package com.ralbenex.accountservices.logic.viewCtl.login;

public interface LoginViewBase {
    String getPrivacyText();

    String getTitle();
}
