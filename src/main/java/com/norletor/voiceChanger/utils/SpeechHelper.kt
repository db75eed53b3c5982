/*
 * Wraps the Tencent Cloud speech SDKs in both directions and reports each outcome as one string
 * through TextCallback. recognizeFile sends an audio file to the flash recognizer. Its callback
 * runs onRecognizeResult, which joins the text pieces from the JSON response. synthesizeSpeech
 * configures the shared TtsController for online synthesis with a SynthesisListener bound to the
 * caller's callback. That listener saves the returned audio through AudioSaver, reports the file
 * path, or an empty string on error, and then releases the controller.
 */
package com.norletor.voiceChanger.utils

import android.app.Activity
import com.blankj.utilcode.util.LogUtils
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.norletor.voiceChanger.AppPaths
import com.norletor.voiceChanger.bean.FlashResult
import com.tencent.cloud.libqcloudtts.TtsController
import com.tencent.cloud.libqcloudtts.TtsError
import com.tencent.cloud.libqcloudtts.TtsMode
import com.tencent.cloud.libqcloudtts.TtsResultListener
import com.tencent.cloud.libqcloudtts.engine.offlineModule.auth.QCloudOfflineAuthInfo
import com.tencent.cloud.qcloudasrsdk.filerecognize.QCloudFlashRecognizer
import com.tencent.cloud.qcloudasrsdk.filerecognize.param.QCloudFlashRecognitionParams

class SpeechHelper {


    /**
     * Used as the LogUtils tag for the recognition logs below.
     */
    @JvmField
    val tag: String = "音频转换文字信息"

    /**
     * 识别与合成结果回调
     */
    interface TextCallback {
        /**
         * For recognition this receives the joined text; for synthesis it receives the saved audio
         * file path. In both cases an empty string means nothing was produced.
         */
        fun onResult(text: String)
    }

    /**
     * 注册合成监听器
     */
    class SynthesisListener(
        private val activity: Activity,
        private val callback: TextCallback
    ) :
        TtsResultListener {
        override fun onError(
            error: TtsError?,
            sessionId: String?,
            requestId: String?
        ) {
            // The caller gets an empty path, as for no data, so its loading ends.
            callback.onResult("")
            //释放合成实例
            TtsController.release()
        }

        /**
         * This overload and the four-argument one only pass through to the interface defaults and
         * report nothing.
         */
        override fun onSynthesizeData(
            data: ByteArray?,
            sessionId: String?,
            requestId: String?,
            timeStamp: Int,
            maxDuration: String?,
            errorCode: String?
        ) {
            super.onSynthesizeData(data, sessionId, requestId, timeStamp, maxDuration, errorCode)
        }

        /**
         * This is the only synthesis-data overload that reports. When data is null, the empty path
         * is passed on without saving. The controller is released after the callback, so the next
         * synthesizeSpeech call must initialize it again.
         */
        override fun onSynthesizeData(
            data: ByteArray?,
            sessionId: String?,
            requestId: String?,
            range: Int,
            info: String?
        ) {
            super.onSynthesizeData(data, sessionId, requestId, range, info)
            var mp3Path = ""
            //拿到合成的语音数据后，保存为文件
            if (data != null) {
                val audioSaver = AudioSaver()
                mp3Path = audioSaver.saveAudio(data, activity)
            }
            callback.onResult(mp3Path)
            //释放合成实例
            TtsController.release()
        }

        /**
         * Left empty; offline authorization info is not acted on.
         */
        override fun onOfflineAuthInfo(info: QCloudOfflineAuthInfo?) {

        }

        override fun onSynthesizeData(
            data: ByteArray?,
            sessionId: String?,
            requestId: String?,
            timeStamp: Int
        ) {
            super.onSynthesizeData(data, sessionId, requestId, timeStamp)
        }
    }

    /**
     * 音频转换文字
     */
    private fun onRecognizeResult(
        callback: TextCallback,
        recognizer: QCloudFlashRecognizer?,
        result: String?,
        exception: Exception?
    ) {
        LogUtils.dTag(tag, "result: 结果为=$result")
        LogUtils.dTag(tag, "exception: 结果为=$exception")
        var allText = ""
        // A null or empty result skips parsing and reports an empty string.
        if (result != null && result.isNotEmpty()) {
            try {
                val flashResults =
                    JsonParser.parseString(result).asJsonObject.getAsJsonArray("flash_result")
                // The text of each flash_result element is appended in array order with no
                // separator; for example, pieces "ab" and "cd" give "abcd". If parsing throws
                // partway through, the text gathered so far is still reported.
                for (jsonElement in flashResults) {
                    val textEntity: FlashResult =
                        Gson().fromJson(jsonElement, FlashResult::class.java)
                    allText += textEntity.text
                }

            } catch (e: Exception) {
            }
        }
        LogUtils.dTag(tag, "allText: 结果为=$allText")
        callback.onResult(allText)
    }

    /**
     * 设置腾讯api音频转文字
     */
    @Throws(Exception::class)
    fun recognizeFile(fileName: String, callback: TextCallback) {

        val recognizer = QCloudFlashRecognizer(
            "YOUR_APP_ID", "YOUR_SECRET_ID",
            "YOUR_SECRET_KEY"
        )

        // Every response goes through onRecognizeResult, which calls callback.onResult exactly
        // once per invocation.
        recognizer.setCallback { recognizer, result, exception ->
            onRecognizeResult(
                callback,
                recognizer,
                result,
                exception
            )
        }

        // 设置参数
        val params: QCloudFlashRecognitionParams =
            QCloudFlashRecognitionParams.defaultRequestParams()
        params.setPath(fileName)
        // The voice format sent to the service is the file name's extension as returned by
        // AppPaths.getExtension.
        params.setVoiceFormat(AppPaths.getExtension(fileName, false))
        // 以下是选择参数
        params.setEngineModelType("16k_zh")
        params.setFilterDirty(0)
        params.setFilterModal(0)
        params.setFilterPunc(0)
        params.setConvertNumMode(1)
        params.setSpeakerDiarization(0)
        params.setFirstChannelOnly(1)
        params.setWordInfo(0)
        params.setCustomizationID("")
        params.setHotwordID("")
        //开始转换
        recognizer.recognize(params)
    }

    /**
     * 设置腾讯api文字转音频
     */
    //合成 腾讯
    fun synthesizeSpeech(allText: String, activity: Activity, voiceType: Int, callback: TextCallback) {

        // init is given a new SynthesisListener, so results from this call go to this call's
        // callback and activity.
        val ttsController: TtsController? = TtsController.getInstance()

        // 初始化TTS
        ttsController?.init(activity, TtsMode.ONLINE, SynthesisListener(activity, callback))

        // 设置secretId
        ttsController?.setSecretId("YOUR_TTS_SECRET_ID")

        // 设置secretKey
        ttsController?.setSecretKey("YOUR_TTS_SECRET_KEY")

        // 设置在线合成速度
        ttsController?.setOnlineVoiceSpeed(0f)

        // 设置在线合成音色
        ttsController?.setOnlineVoiceType(1001)

        // 设置合成音量
        ttsController?.setOnlineVoiceVolume(1f)

        // 设置合成语言
        ttsController?.setOnlineVoiceLanguage(1)

        // 设置合成音频格式
        ttsController?.setOnlineCodec("mp3")


        // 设置网络连接超时时长
        ttsController?.setConnectTimeout(15000)

        // 设置单次合成超时时长
        ttsController?.setReadTimeout(30000)

        // 设置发音人
        ttsController?.setOnlineVoiceType(voiceType)

        // 取消未完成的合成后开始合成
        ttsController?.cancel()
        // The cancel just before this drops any unfinished synthesis on the controller. The text
        // is then sent with a fixed request label.
        ttsController?.synthesize(allText, "第1句")
    }
}
