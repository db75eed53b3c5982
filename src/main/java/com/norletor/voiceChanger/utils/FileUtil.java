/*
 * Static file helpers that copy bytes from a content Uri, a path, an app asset or an HTTP response
 * body into local files, and that empty directories. The copies move data through a fixed-size
 * buffer and report failure by returning false or by logging. They close their streams again in
 * finally, so a failed copy does not leave them open.
 */
package com.norletor.voiceChanger.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.CloseUtils;
import com.blankj.utilcode.util.LogUtils;
import com.norletor.voiceChanger.AppPaths;
import com.norletor.voiceChanger.BaseApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

public abstract class FileUtil {
    public static void deleteDir(File delFile) {  //清空指定目录中的文件，目录为空时删除该目录
        try {
            if (!delFile.exists()) {
                return;
            }
            // Only a directory found empty on entry is removed. A directory whose files are
            // deleted here, or a subdirectory emptied by recursion, stays in place, and a plain
            // file passed as delFile is left untouched.
            if (delFile.isDirectory()) {
                File[] files = delFile.listFiles();
                if (files == null || files.length == 0) {
                    delFile.delete();
                    return;
                }
                for (File subFile : files) {
                    if (subFile.isFile()) {
                        subFile.delete();// 删除文件
                    } else if (subFile.isDirectory()) {
                        deleteDir(subFile); // 递归清理子目录
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Copies the content behind uri into path using the application's ContentResolver, and returns
     * true once all bytes are written. The output file is opened first, so path is created or
     * truncated even when the uri cannot be opened.
     */
    public static boolean copyUriToFile(Uri uri, String path) {
        FileOutputStream out = null;
        InputStream in = null;
        try {
            out = new FileOutputStream(path);
            in = BaseApp.Companion.getApp().getApplicationContext().getContentResolver().openInputStream(uri);
            byte[] buffer = new byte[1024];
            int byteread = 0; // 读取的字节数
            while (-1 != (byteread = in.read(buffer))) {
                out.write(buffer, 0, byteread);
            }
            in.close();
            out.flush();
            out.close();
            return true;
        } catch (FileNotFoundException e) {
            LogUtils.dTag("test_fxr", "copyFile失败 " + e);
            e.printStackTrace();
        } catch (IOException e) {
            LogUtils.dTag("test_fxr", "copyFile失败 " + e);
            e.printStackTrace();
        } finally {
            // Also closed when the copy fails.
            CloseUtils.closeIO(in, out);
        }
        return false;
    }

    /**
     * Copies oldPath byte for byte to newPath, overwriting any existing file. The source must
     * exist, be a regular file and be readable, or false is returned after a log line. The folder
     * of newPath must already exist, since FileOutputStream does not create it.
     */
    public static boolean copyFile(String oldPath, String newPath) {
        FileInputStream in = null;
        FileOutputStream out = null;

        try {
            File oldfile = new File(oldPath);

            if (!oldfile.exists()) {
                Log.e("--FileUtil--", "copyFile:  oldFile not exist.");
                return false;
            } else if (!oldfile.isFile()) {
                Log.e("--FileUtil--", "copyFile:  oldFile not file.");
                return false;
            } else if (!oldfile.canRead()) {
                Log.e("--FileUtil--", "copyFile:  oldFile cannot read.");
                return false;
            }

            in = new FileInputStream(oldPath);

            out = new FileOutputStream(newPath);

            byte[] buffer = new byte[1024];

            int byteread = 0; // 读取的字节数

            while ((byteread = in.read(buffer)) != -1) {
                out.write(buffer, 0, byteread);
            }
            in.close();
            out.flush();
            out.close();

            return true;

        } catch (Exception e) {
            Log.e("--FileUtil--", "copyFile===: " + e.getMessage());
            e.printStackTrace();
            return false;
        } finally {
            // Also closed when the copy fails.
            CloseUtils.closeIO(in, out);
        }

    }

    //从assets目录复制指定文件到背景音乐目录
    public static void copyAssetFile(Context context, String assetPath, String targetName) {
        AssetManager assetManager = context.getAssets();
        InputStream in = null;
        OutputStream out = null;
        try {
            in = assetManager.open(assetPath);
            // bgmPath and targetName are joined with no separator, so bgmPath must end with one or
            // targetName must start with one. Failures are only logged, and the caller gets no
            // result.
            out = new FileOutputStream(AppPaths.bgmPath + targetName);
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            out.flush();
            out.close();
        } catch (Exception e) {
            Log.e("saveBgmFile", e.getMessage());
        } finally {
            // Also closed when the copy fails.
            CloseUtils.closeIO(in, out);
        }
    }

    // 保存流到文件
    public static boolean saveStreamToFile(String path, String fileName, ResponseBody body) {
        // Writes the whole response body to path/fileName, creating path first. An empty fileName
        // writes nothing and still returns true.
        InputStream inputStream = null;
        OutputStream outputStream = null;
        int length;
        byte[] data = new byte[2048];
        try {
            inputStream = body.byteStream();
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            if (!TextUtils.isEmpty(fileName)) {
                File file = new File(dir, fileName);
                outputStream = new FileOutputStream(file);
                while ((length = inputStream.read(data)) != -1) {
                    outputStream.write(data, 0, length);
                }
                outputStream.flush();
            }
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // A failure closing either stream returns false from finally, which replaces the true
            // the try block returned after a full write.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
        // Reached only when reading or writing failed.
        return false;
    }
}
