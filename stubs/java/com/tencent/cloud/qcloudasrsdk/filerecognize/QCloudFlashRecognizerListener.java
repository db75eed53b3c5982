// Stands in for Tencent Cloud's ASR SDK (qcloudasrsdk, a local AAR that can't be had here): the flash recognizer's
// callback, given the result JSON, or null and the exception on failure.
package com.tencent.cloud.qcloudasrsdk.filerecognize;

public interface QCloudFlashRecognizerListener {
    void recognizeResult(QCloudFlashRecognizer recognizer, String result, Exception exception);
}
