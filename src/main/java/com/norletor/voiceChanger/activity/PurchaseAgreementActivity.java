/*
 * Shows the purchase agreement screen from its layout and finishes the activity when the close
 * icon is tapped. The tap is routed through onCloseClick.
 */
package com.norletor.voiceChanger.activity;

import android.os.Bundle;
import android.view.View;

import base.ActivityCallbacks;

import com.norletor.voiceChanger.R;

public class PurchaseAgreementActivity extends ActivityCallbacks {

    public final void onCloseClick(View v) {
        this.finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout must be set first, or findViewById finds no close icon.
        setContentView(R.layout.activity_purchase_agreement);
        findViewById(R.id.iv_close).setOnClickListener(v -> onCloseClick(v));
    }

}
