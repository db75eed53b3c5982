/*
 * Builds the app's fixed file locations once, when the class loads, under the app's external cache
 * and files folders and the public music folder. It also offers small helpers for file names,
 * time-stamped temp paths and album lists. The path fields are public and not final, so any code
 * may reassign them.
 */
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
        // Runs once on class load. audioCacheDir must be set before the four paths built from it,
        // or each would begin with "null".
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

    public static String removeExtension(String fileName) {
        try {
            // With no dot, lastIndexOf gives -1 and substring(0, -1) throws, so the catch returns
            // ""; a null name also ends there. Example: "a.b.wav" gives "a.b".
            int dotIndex = fileName.lastIndexOf(".");
            Log.e("test_fxr", "  endIndex:" + dotIndex);
            return fileName.substring(0, dotIndex);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * With keepDot true the dot is kept: "x.wav" gives ".wav", otherwise "wav". Returns "" when there
     * is no dot.
     */
    public static String getExtension(String fileName, boolean keepDot) {
        int dotIndex = fileName.lastIndexOf(".");
        if (dotIndex == -1) {
            return "";
        }
        if (keepDot) {
            return fileName.substring(dotIndex);
        }
        return fileName.substring(dotIndex + 1);
    }

    public static String createTempPath(String suffix) {
        // The millisecond timestamp makes each name distinct; suffix is appended as it is, such
        // as an extension.
        return audioCacheDir + "/tempPath" + System.currentTimeMillis() + suffix;
    }

    /**
     * Keeps the first album for each aid, removes later ones in place and returns the same list.
     * The inner loop walks down from the end, so a removal never shifts an index still to be
     * checked. Example: aids [3, 5, 3, 3] with i = 0 remove indexes 3 and 2, leaving [3, 5]. An
     * empty or one-item list skips the loop.
     */
    public static ArrayList<Album> removeDuplicateAlbums(ArrayList<Album> albums) {
        int i = 0;
        while (i < albums.size() - 1) {
            for (int j = albums.size() - 1; j > i; j--) {
                if (albums.get(i).getAid() == albums.get(j).getAid()) {
                    albums.remove(j);
                }
            }
            i++;
        }
        return albums;
    }
}
