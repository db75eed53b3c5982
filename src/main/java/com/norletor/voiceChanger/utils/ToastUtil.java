/*
 * Shows a short toast through the application context, so it can be called without an Activity.
 */
package com.norletor.voiceChanger.utils;

import android.widget.Toast;

import com.norletor.voiceChanger.BaseApp;

public abstract class ToastUtil {
    public static void showToast(String text) {
        Toast.makeText(BaseApp.Companion.getApp(), text, Toast.LENGTH_SHORT).show();
    }
}
