// Stands in for Tencent Cloud's TTS SDK (libqcloudtts, a local AAR that can't be had here): the synthesis mode.
package com.tencent.cloud.libqcloudtts;

public enum TtsMode {
    ONLINE
}
