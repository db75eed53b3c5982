// Stands in for Tencent Cloud's ASR SDK (qcloudasrsdk, a local AAR that can't be had here): the flash (whole file)
// recognizer. The cloud service can't be had: recognize converts the file with Debian's ffmpeg to 16 kHz mono WAV,
// hands it on to pocketsphinx_continuous (pocketsphinx 0.8, en-us model) and answers the callback, on the main
// thread, in the service's flash-recognition JSON: flash_result[] of {text, channel_id, sentence_list[] of
// {text, start_time, end_time, speaker_id}}, times in ms, one sentence per utterance pocketsphinx finds.
// The credentials are taken and not checked.
package com.tencent.cloud.qcloudasrsdk.filerecognize;

import android.os.Handler;
import android.os.Looper;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.cloud.qcloudasrsdk.filerecognize.param.QCloudFlashRecognitionParams;
import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class QCloudFlashRecognizer {
    private QCloudFlashRecognizerListener callback;

    public QCloudFlashRecognizer(String appId, String secretId, String secretKey) {
    }

    public void setCallback(QCloudFlashRecognizerListener callback) {
        this.callback = callback;
    }

    public void recognize(QCloudFlashRecognitionParams params) {
        QCloudFlashRecognizerListener target = callback;
        String path = params.getPath();
        new Thread(() -> {
            String result = null;
            Exception error = null;
            try {
                result = recognizeFile(path);
            } catch (Exception e) {
                error = e;
            }
            String r = result;
            Exception x = error;
            if (target != null) new Handler(Looper.getMainLooper()).post(() -> target.recognizeResult(this, r, x));
        }, "asr-flash").start();
    }

    private static String recognizeFile(String path) throws Exception {
        if (path == null || !new File(path).isFile()) throw new FileNotFoundException(String.valueOf(path));
        File wav = File.createTempFile("asr", ".wav");
        try {
            run(Arrays.asList("ffmpeg", "-y", "-loglevel", "error", "-i", path, "-ar", "16000", "-ac", "1",
                    "-c:a", "pcm_s16le", wav.getPath()));
            String out = run(Arrays.asList("pocketsphinx_continuous", "-infile", wav.getPath(), "-time", "yes",
                    "-logfn", "/dev/null"));
            return toJson(out, (wav.length() - 44) / 32);
        } finally {
            wav.delete();
        }
    }

    // pocketsphinx -time yes prints, per utterance, its text and then "<word> <start s> <end s> <score>" lines from
    // <s> to </s>; fillers (<sil>, [NOISE]...) are dropped, alternate pronunciations "word(2)" are read as "word".
    private static String toJson(String out, long durationMs) {
        JsonArray sentences = new JsonArray();
        StringBuilder all = new StringBuilder();
        StringBuilder text = new StringBuilder();
        long start = 0;
        for (String line : out.split("\n")) {
            String[] f = line.trim().split("\\s+");
            if (f.length != 4 || !f[1].matches("[0-9.]+")) continue;
            long at = Math.round(Double.parseDouble(f[1]) * 1000);
            if (f[0].equals("<s>")) {
                text.setLength(0);
                start = at;
            } else if (f[0].equals("</s>")) {
                if (text.length() == 0) continue;
                JsonObject s = new JsonObject();
                s.addProperty("text", text.toString());
                s.addProperty("start_time", start);
                s.addProperty("end_time", Math.round(Double.parseDouble(f[2]) * 1000));
                s.addProperty("speaker_id", 0);
                sentences.add(s);
                all.append(all.length() > 0 ? " " : "").append(text);
            } else if (!f[0].startsWith("<") && !f[0].startsWith("[")) {
                text.append(text.length() > 0 ? " " : "").append(f[0].replaceAll("\\(\\d+\\)$", ""));
            }
        }
        JsonObject channel = new JsonObject();
        channel.addProperty("text", all.toString());
        channel.addProperty("channel_id", 0);
        channel.add("sentence_list", sentences);
        JsonArray flash = new JsonArray();
        flash.add(channel);
        JsonObject json = new JsonObject();
        json.addProperty("code", 0);
        json.addProperty("message", "success");
        json.addProperty("request_id", UUID.randomUUID().toString());
        json.addProperty("audio_duration", durationMs);
        json.add("flash_result", flash);
        return json.toString();
    }

    private static String run(List<String> command) throws Exception {
        Process p = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.DISCARD).start();
        p.getOutputStream().close();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) throw new Exception(command.get(0) + " failed with code " + p.exitValue());
        return out;
    }
}
