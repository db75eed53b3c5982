/*
 * Clears and measures two caches: Glide's disk cache and the audio cache folder at
 * AppPaths.audioCachePath. getInstance creates one shared instance on first use. getCacheSize sums
 * both folders recursively with getFolderSize and turns the byte count into text with formatSize.
 */
package com.norletor.voiceChanger.utils;

import android.content.Context;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.norletor.voiceChanger.AppPaths;

import java.io.File;
import java.math.BigDecimal;

public class CacheManager {

    public static CacheManager instance;

    public static CacheManager getInstance() {
        if (instance == null) {
            instance = new CacheManager();
        }
        return instance;
    }
    /**
     * 清理缓存
     */
    public boolean clearCache(final Context context) {
        boolean successFlag = false;
        try {
            // Glide's clearDiskCache must not run on the main thread. From the main thread, both
            // steps therefore move to a new thread and true is returned before they finish; on
            // other threads the work runs inline, and true means it has completed.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.get(context).clearDiskCache();
                        FileUtil.deleteDir(new File(AppPaths.audioCachePath));
                    }
                }).start();
            } else {
                Glide.get(context).clearDiskCache();
                FileUtil.deleteDir(new File(AppPaths.audioCachePath));
            }
            successFlag = true;
        } catch (Exception e) {
            e.printStackTrace();
            successFlag = false;
        }
        return successFlag;
    }

    /**
     * 获取缓存大小
     */
    public String getCacheSize(Context context) {
        String cacheSize = "";
        try {
            //获取缓存大小
            long size = getFolderSize(new File(context.getCacheDir() + "/image_manager_disk_cache"));
            size += getFolderSize(new File(AppPaths.audioCachePath));
            //格式化大小
            cacheSize = formatSize(size);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty string is returned when measuring fails.
        return cacheSize;
    }

    /**
     * 返回文件夹中所有文件的总长度
     */
    public final long getFolderSize(File file) {
        long size = 0;
        try {
            // listFiles returns null for a missing folder or a plain file. The exception that
            // follows is caught, and the size counted so far, here 0, is returned.
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isDirectory()) {
                    size = size + getFolderSize(fileList[i]);
                } else {
                    size = size + fileList[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 格式化单位
     */
    public static String formatSize(double size) {
        // Each step divides by 1024 and stops at the first unit whose value is below 1, rounding
        // half up to two places. Example: 1536 bytes give 1.5 KB, shown as "1.50KB"; 500 bytes
        // give "500.0Byte", since size is a double.
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return size + "Byte";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return new BigDecimal(Double.toString(kiloByte)).setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return new BigDecimal(Double.toString(megaByte)).setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "MB";
        }
        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            return new BigDecimal(Double.toString(gigaByte)).setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "GB";
        }
        return new BigDecimal(teraBytes).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
                + "TB";
    }
}
