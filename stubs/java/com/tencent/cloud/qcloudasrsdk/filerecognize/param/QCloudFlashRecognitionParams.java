// Stands in for Tencent Cloud's ASR SDK (qcloudasrsdk, a local AAR that can't be had here): the flash recognition
// request. The stand-in reads the path; the other settings are kept under the service's parameter names but have
// nothing to act on in pocketsphinx (one English model; ffmpeg finds the audio format by itself).
package com.tencent.cloud.qcloudasrsdk.filerecognize.param;

import java.util.LinkedHashMap;
import java.util.Map;

public class QCloudFlashRecognitionParams {
    private final Map<String, Object> params = new LinkedHashMap<>();
    private String path;

    public static QCloudFlashRecognitionParams defaultRequestParams() {
        return new QCloudFlashRecognitionParams();
    }

    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public void setVoiceFormat(String format) { params.put("voice_format", format); }
    public void setEngineModelType(String type) { params.put("engine_type", type); }
    public void setFilterDirty(int value) { params.put("filter_dirty", value); }
    public void setFilterModal(int value) { params.put("filter_modal", value); }
    public void setFilterPunc(int value) { params.put("filter_punc", value); }
    public void setConvertNumMode(int value) { params.put("convert_num_mode", value); }
    public void setSpeakerDiarization(int value) { params.put("speaker_diarization", value); }
    public void setFirstChannelOnly(int value) { params.put("first_channel_only", value); }
    public void setWordInfo(int value) { params.put("word_info", value); }
    public void setCustomizationID(String id) { params.put("customization_id", id); }
    public void setHotwordID(String id) { params.put("hotword_id", id); }
}
