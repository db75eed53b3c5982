package com.ralbenex.accountservices.logic.viewCtl.login;

import agreement.AgreementCallback;

public final class AgreementListener implements AgreementCallback {
    public final FastLoginPresenter presenter;

    public AgreementListener(FastLoginPresenter fastLoginPresenter) {
        this.presenter = fastLoginPresenter;
    }

    @Override
    public void onRefuse() {
    }

    @Override
    public void onAgree() {
        // Sets the flag before logging in, so later clicks go straight to doLogin without the
        // dialog.
        presenter.getAccountViewModel().getPrivacyAgreed().setValue(Boolean.TRUE);
        FastLoginPresenter.onAgreed(presenter);
    }
}
