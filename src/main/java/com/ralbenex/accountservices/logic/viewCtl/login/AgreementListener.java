/*
 * Connects the agreement dialog to the presenter. Confirming marks the agreement as checked in the
 * view model and then starts login; cancelling does nothing.
 */
package com.ralbenex.accountservices.logic.viewCtl.login;


public final class AgreementListener implements app.account.dialog.AgreementListener {
    public final FastLoginPresenter presenter;

    public AgreementListener(FastLoginPresenter fastLoginPresenter) {
        this.presenter = fastLoginPresenter;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onConfirm() {
        presenter.getAccountViewModel().agreementChecked().setValue(Boolean.TRUE);
        FastLoginPresenter.onAgreed(presenter);
    }
}
