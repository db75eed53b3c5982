package com.norletor.voiceChanger;

import android.os.Environment;
import android.util.Log;

import com.norletor.voiceChanger.bean.Album;

import java.util.ArrayList;

public abstract class AppPaths {
    public static String srcPcmPath;

    public static String srcWavPath;

    public static String editWavPath;

    public static String tempEditAacPath;

    public static String audioCacheDir;

    public static String audioCachePath;

    public static String musicPackageDir;

    public static String bgmPath;

    public static String sandboxSavePath;

    static {
        // Runs on first access to any member, so BaseApp must already hold the app instance.
        musicPackageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getAbsolutePath() + "/" + BaseApp.Companion.getApp().getPackageName();
        audioCacheDir = BaseApp.Companion.getApp().getExternalCacheDir().getPath() + "/audio";
        srcPcmPath = audioCacheDir + "/srcPath.pcm";
        srcWavPath = audioCacheDir + "/srcPath.wav";
        editWavPath = audioCacheDir + "/editPath.wav";
        tempEditAacPath = audioCacheDir + "/tempEditPath.aac";
        audioCachePath = BaseApp.Companion.getApp().getExternalCacheDir().getPath() + "/audioCache";
        bgmPath = BaseApp.Companion.getApp().getExternalCacheDir().getPath() + "/bgm";
        sandboxSavePath = BaseApp.Companion.getApp().getExternalFilesDir("sandboxSavePath").getPath();
    }

    /**
     * Returns the text before the last dot, e.g. "a.b.wav" gives "a.b". With no dot, substring(0,
     * -1) throws and the catch returns "".
     */
    public static String removeExtension(String str) {
        try {
            int lastIndexOf = str.lastIndexOf(".");
            Log.e("test_fxr", "  endIndex:" + lastIndexOf);
            return str.substring(0, lastIndexOf);
        } catch (Exception unused) {
            return "";
        }
    }

    /**
     * With z true the dot is kept: "x.wav" gives ".wav", otherwise "wav". Returns "" when there is
     * no dot.
     */
    public static String getExtension(String str, boolean z) {
        int lastIndexOf = str.lastIndexOf(".");
        if (lastIndexOf == -1) {
            return "";
        }
        if (z) {
            return str.substring(lastIndexOf);
        }
        return str.substring(lastIndexOf + 1);
    }

    public static String createTempPath(String str) {
        // The millisecond timestamp makes each name distinct; str is appended as the suffix, such
        // as an extension.
        return audioCacheDir + "/tempPath" + System.currentTimeMillis() + str;
    }

    /**
     * Keeps the first album for each aid and removes later ones, changing the given list in place.
     * The inner loop runs backward so a removal never shifts an index it has yet to visit.
     */
    public static ArrayList removeDuplicateAlbums(ArrayList arrayList) {
        int i = 0;
        while (i < arrayList.size() - 1) {
            for (int size = arrayList.size() - 1; size > i; size--) {
                if (((Album) arrayList.get(i)).getAid() == ((Album) arrayList.get(size)).getAid()) {
                    arrayList.remove(size);
                }
            }
            i++;
        }
        return arrayList;
    }
}
