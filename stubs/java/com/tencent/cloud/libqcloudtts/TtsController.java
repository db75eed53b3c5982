// Stands in for Tencent Cloud's TTS SDK (libqcloudtts, a local AAR that can't be had here): the online synthesizer.
// The cloud service can't be had: synthesize hands the text, voice and speed on to Debian's espeak-ng, converts
// its WAV to the codec asked with ffmpeg, and gives the bytes to the listener on a background thread, as the SDK
// does; a failure reaches onError. The credentials are taken and not checked.
package com.tencent.cloud.libqcloudtts;

import android.content.Context;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class TtsController {
    private static TtsController instance;

    private final AtomicInteger generation = new AtomicInteger();
    private Context context;
    private TtsResultListener listener;
    private String secretId = "";
    private String secretKey = "";
    private float onlineVoiceSpeed = 0f;
    private float onlineVoiceVolume = 0f;
    private int onlineVoiceType = 1001;
    private int onlineVoiceLanguage = 1;
    private String onlineCodec = "mp3";
    private int connectTimeout = 15000;
    private int readTimeout = 30000;

    public static synchronized TtsController getInstance() {
        if (instance == null) instance = new TtsController();
        return instance;
    }

    /** Drops the shared instance; a synthesis still running delivers nothing. */
    public static synchronized void release() {
        if (instance != null) instance.cancel();
        instance = null;
    }

    public void init(Context context, TtsMode mode, TtsResultListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Starts synthesizing {@code text}; returns an error at once when it can't start, else null. */
    public TtsError synthesize(String text, String utteranceId) {
        if (listener == null) return new TtsError("TtsController is not initialized");
        if (text == null || text.trim().isEmpty()) return new TtsError("text is empty");
        int id = generation.get();
        TtsResultListener target = listener;
        List<String> espeak = espeakCommand(text);
        String codec = onlineCodec;
        File dir = context != null ? context.getCacheDir() : new File(System.getProperty("java.io.tmpdir"));
        new Thread(() -> {
            byte[] data = null;
            String failure = null;
            try {
                data = render(dir, espeak, text, codec);
            } catch (Exception e) {
                failure = String.valueOf(e.getMessage());
            }
            if (id != generation.get()) return;
            if (data != null) target.onSynthesizeData(data, utteranceId, text, 0, "");
            else target.onError(new TtsError(failure), utteranceId, text);
        }, "tts-synthesize").start();
        return null;
    }

    /** Drops the synthesis in progress: its result is not delivered. */
    public void cancel() {
        generation.incrementAndGet();
    }

    // Voice, pitch (espeak 0..99) and speed: a voice type picks a female or male espeak variant and a pitch;
    // Chinese text is read by espeak's Mandarin voice, other text by its US English one. The SDK's speed
    // (-2..6, 0 = normal, each step about a fifth faster) scales 160 words a minute.
    private List<String> espeakCommand(String text) {
        String voice = text.codePoints().anyMatch(c -> Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN)
                ? "cmn" : "en-us";
        String[] v = voiceFor(onlineVoiceType);
        int wpm = Math.max(80, Math.min(450, Math.round(160 * (1 + 0.2f * onlineVoiceSpeed))));
        int amplitude = Math.max(0, Math.min(200, Math.round(100 + 10 * onlineVoiceVolume)));
        return new ArrayList<>(Arrays.asList("espeak-ng", "-v", voice + "+" + v[0], "-p", v[1],
                "-s", String.valueOf(wpm), "-a", String.valueOf(amplitude), "--stdin"));
    }

    // The default type (1001) and the types the app offers (VoiceEffectAdapter), each to an espeak variant and a
    // pitch near its name (girl, lady, boy, uncle...).
    private static String[] voiceFor(int voiceType) {
        switch (voiceType) {
            case 1001: case 101006: return new String[] {"f2", "55"};
            case 101009: case 101007: return new String[] {"f1", "70"};
            case 101017: case 401003: return new String[] {"f3", "65"};
            case 101016: return new String[] {"f5", "85"};
            case 101018: case 101015: return new String[] {"m6", "65"};
            case 401002: return new String[] {"m2", "50"};
            case 101056: case 401005: return new String[] {"m1", "40"};
            case 101024: return new String[] {"croak", "35"};
            case 401004: return new String[] {"m7", "25"};
            default: return new String[] {"m5", "50"};
        }
    }

    private static byte[] render(File dir, List<String> espeak, String text, String codec) throws Exception {
        File wav = File.createTempFile("tts", ".wav", dir);
        File out = File.createTempFile("tts", "." + ("pcm".equals(codec) ? "raw" : codec), dir);
        try {
            espeak.addAll(Arrays.asList("-w", wav.getPath()));
            run(espeak, text);
            // mp3 keeps espeak's rate (22050 Hz) at 64 kbit/s; pcm and wav are 16 kHz mono, as the service gives them.
            List<String> ffmpeg = new ArrayList<>(Arrays.asList("ffmpeg", "-y", "-loglevel", "error", "-i",
                    wav.getPath()));
            ffmpeg.addAll("mp3".equals(codec) ? Arrays.asList("-b:a", "64k")
                    : Arrays.asList("-ar", "16000", "-ac", "1"));
            if ("pcm".equals(codec)) ffmpeg.addAll(Arrays.asList("-f", "s16le"));
            ffmpeg.add(out.getPath());
            run(ffmpeg, null);
            return Files.readAllBytes(out.toPath());
        } finally {
            wav.delete();
            out.delete();
        }
    }

    private static void run(List<String> command, String input) throws Exception {
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        if (input != null) p.getOutputStream().write(input.getBytes(StandardCharsets.UTF_8));
        p.getOutputStream().close();
        String log = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) throw new Exception(command.get(0) + " failed: " + log.trim());
    }

    public String getSecretId() { return secretId; }
    public void setSecretId(String secretId) { this.secretId = secretId; }
    public String getSecretKey() { return secretKey; }
    public void setSecretKey(String secretKey) { this.secretKey = secretKey; }
    public float getOnlineVoiceSpeed() { return onlineVoiceSpeed; }
    public void setOnlineVoiceSpeed(float speed) { this.onlineVoiceSpeed = speed; }
    public float getOnlineVoiceVolume() { return onlineVoiceVolume; }
    public void setOnlineVoiceVolume(float volume) { this.onlineVoiceVolume = volume; }
    public int getOnlineVoiceType() { return onlineVoiceType; }
    public void setOnlineVoiceType(int voiceType) { this.onlineVoiceType = voiceType; }
    public int getOnlineVoiceLanguage() { return onlineVoiceLanguage; }
    public void setOnlineVoiceLanguage(int language) { this.onlineVoiceLanguage = language; }
    public String getOnlineCodec() { return onlineCodec; }
    public void setOnlineCodec(String codec) { this.onlineCodec = codec; }
    public int getConnectTimeout() { return connectTimeout; }
    public void setConnectTimeout(int timeout) { this.connectTimeout = timeout; }
    public int getReadTimeout() { return readTimeout; }
    public void setReadTimeout(int timeout) { this.readTimeout = timeout; }
}
