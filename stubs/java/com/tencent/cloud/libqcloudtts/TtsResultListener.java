// Stands in for Tencent Cloud's TTS SDK (libqcloudtts, a local AAR that can't be had here): the result listener.
// TtsController delivers the audio through the five-argument onSynthesizeData, the one the app handles.
package com.tencent.cloud.libqcloudtts;

import com.tencent.cloud.libqcloudtts.engine.offlineModule.auth.QCloudOfflineAuthInfo;

public interface TtsResultListener {
    default void onSynthesizeData(byte[] data, String utteranceId, String text, int engineType) {
    }

    default void onSynthesizeData(byte[] data, String utteranceId, String text, int range, String info) {
    }

    default void onSynthesizeData(byte[] data, String utteranceId, String text, int timeStamp, String maxDuration,
                                  String errorCode) {
    }

    void onError(TtsError error, String utteranceId, String text);

    void onOfflineAuthInfo(QCloudOfflineAuthInfo info);
}
