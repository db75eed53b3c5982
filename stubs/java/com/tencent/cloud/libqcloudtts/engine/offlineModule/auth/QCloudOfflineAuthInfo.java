// Stands in for Tencent Cloud's TTS SDK (libqcloudtts, a local AAR that can't be had here): the offline engine's
// licence info. The stand-in synthesizes online only, so it never hands one out.
package com.tencent.cloud.libqcloudtts.engine.offlineModule.auth;

public class QCloudOfflineAuthInfo {
}
