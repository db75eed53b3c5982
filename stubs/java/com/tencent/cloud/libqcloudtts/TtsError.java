// Stands in for Tencent Cloud's TTS SDK (libqcloudtts, a local AAR that can't be had here): a synthesis error.
package com.tencent.cloud.libqcloudtts;

public class TtsError {
    private final String message;

    public TtsError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
