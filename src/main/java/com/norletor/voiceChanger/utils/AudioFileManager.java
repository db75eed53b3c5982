/*
 * Finds, names, saves and deletes the app's exported audio files, and tells one shared listener
 * when the app's saved set changes. saveAudioToMusic asks listMusicFiles for the names already in
 * the Music/<app label> folder and passes them to uniqueFileName to get a free name. It then
 * writes through MediaStore on Android Q and later, or by a plain file copy on earlier versions.
 * saveAudioToAppDir checks names against AppPaths.sandboxSavePath itself and copies with
 * FileUtil.copyFile. deleteFile and saveAudioToAppDir call the static callback after a successful
 * change; saveAudioToMusic does not.
 */
package com.norletor.voiceChanger.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.LogUtils;
import com.norletor.voiceChanger.AppPaths;
import com.norletor.voiceChanger.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import kotlin.collections.CollectionsKt;

public final class AudioFileManager {

    public static final AudioFileManager INSTANCE = new AudioFileManager();

    /**
     * One listener shared by every caller through this static field. setCallback replaces it, and
     * while it is null no one is told of changes.
     */
    public static ChangeListener callback;

    /**
     删除文件
     */
    public final void deleteFile(String path) {
        // The listener only hears of deletions that succeeded; a missing file or a failed delete
        // returns silently.
        boolean result = new File(path).delete();
        if (result && callback != null) {
            callback.onChanged();
        }
    }


    /**
     遍历系统数据库并保存到集合对象中
     */
    public final ArrayList listMusicFiles(Context context, String dir) {
        // On Q and later the folder is found through MediaStore by its bucket name; earlier
        // versions read the Music directory on disk. Both branches return display names with their
        // extension, e.g. "voice.mp3".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ArrayList list = new ArrayList();
            try {
                ContentResolver resolver = context.getContentResolver();
                Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                String[] projection = new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.RELATIVE_PATH};
                String sortOrder = MediaStore.Audio.Media.DISPLAY_NAME;
                // Matches rows whose containing folder name equals dir, so a folder with the same
                // name elsewhere on shared storage also adds names.
                String selection = MediaStore.Audio.Media.BUCKET_DISPLAY_NAME + " = ?";

                String[] selectionArgs = new String[] { dir };

                Cursor cursor = resolver.query(uri, projection, selection, selectionArgs, sortOrder);

                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        // 需要的是ID，并非是名字，请注意
                        int idColumn = cursor.getColumnIndex(MediaStore.Audio.Media._ID);
                        // Rows are skipped, rather than failing, when the _ID column is absent.
                        if(idColumn == -1){
                            continue;
                        }
                        // 音频ID
                        int id = cursor.getInt(idColumn);
                        Uri audioUri = Uri.parse("content://media/external/audio/media");
                        Uri contentUri = Uri.withAppendedPath(audioUri, "" + id);
                        // 音频保存路径
                        String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.RELATIVE_PATH));
                        // 音频名称
                        String fileName =  cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME));
                        list.add(fileName);

                    }
                    cursor.close();
                }

            } catch (Exception e) {}
            // Any query failure is swallowed, so the caller gets whatever names were collected
            // before it, possibly an empty list.
            return list;
        } else {

            // 指定存储的位置
            String absolutePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getAbsolutePath() + "/" + dir;

            ArrayList list = new ArrayList();
            List names = new ArrayList();

            File file = new File(absolutePath);
            // A missing folder, or one that cannot be listed, leaves names empty, so an empty list
            // is returned.
            if (file.isDirectory() && file.listFiles() != null) {
                names.clear();
                File[] files = file.listFiles();
                names = CollectionsKt.mutableListOf(Arrays.copyOf(files, files.length));
            }

            for (File subFile : (List<File>) names) {
                list.add(subFile.getName());
            }
            return list;
        }
    }

    /**
     * Returns fileName, without the suffix, or fileName plus "(n)", so that the name plus "." plus
     * suffix is not in nameList. Each hit bumps the counter and restarts the scan. The loop ends
     * when a full pass reaches the last element with no hit. Example with ["a.mp3", "a(1).mp3"],
     * "a" and "mp3": "a.mp3" hits, so i=1; "a(1).mp3" hits, so i=2; the next pass finds no
     * "a(2).mp3" and returns "a(2)".
     */
    public final String uniqueFileName(ArrayList nameList, String fileName, String suffix) {
        // Empty list: the name given is free as it stands.
        if (nameList.size() == 0) {
            return fileName;
        }
        String newName = fileName + "." + suffix;
        int i = 0;
        boolean flag = true;
        String result = "";
        while(flag) {
            for (String name : (ArrayList<String>) nameList) {
                if (Objects.equals(newName, name)) {
                    ++i;
                    newName = fileName + "(" + i + ")." + suffix;
                    break ;
                }

                // Reaching the last element without a hit means newName is free, and clearing flag
                // ends the outer loop after this pass.
                if (Objects.equals(name, CollectionsKt.last(nameList))) {
                    flag = false;
                    result = i == 0 ? fileName : fileName + "(" + i + ")";
                }
            }
        }
        return result;
    }

    /**
     * Copies audioPath into Music/<app label> under a name not yet used there. suffix has no
     * leading dot, since it is joined with "." and gives the MIME type: MimeTypeMap's for it, else
     * "audio/" + suffix.
     */
    public final void saveAudioToMusic(Context context, String saveFileName, String audioPath, String suffix) {
        // The app label names both the MediaStore bucket that is checked for existing names and
        // the Music subfolder that is written to.
        String appDirName = context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
        ArrayList nameList = this.listMusicFiles(context, appDirName);
        String newName = uniqueFileName(nameList, saveFileName, suffix);
        // An empty result from uniqueFileName keeps the name passed in.
        if (newName.length() != 0) {
            saveFileName = newName;
        }
        LogUtils.dTag("test_Fxr", "result == " + saveFileName);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentResolver resolver = context.getContentResolver();
            ContentValues values = new ContentValues();
            // The file is stored as Music/<label>/<name>.<suffix>. relative_path puts it in the
            // same folder that listMusicFiles queries by bucket name.
            values.put("_display_name", saveFileName + "." + suffix);
            values.put("relative_path", "Music/" + appDirName);
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(suffix);
            values.put("mime_type", mimeType != null ? mimeType : "audio/" + suffix);
            // insert creates the entry and returns its Uri. A null Uri makes requireNonNull throw,
            // and the generic catch then reports a failed save.
            Uri uri = resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);

            try (OutputStream outputStream = resolver.openOutputStream(Objects.requireNonNull(uri))) {
                if (outputStream == null) {
                    // Without a stream nothing is written and no toast is shown.
                    return;
                }
                File sourceFile = new File(audioPath);
                FileInputStream in = new FileInputStream(sourceFile);
                byte[] buffer = new byte[1024];
                int byteread;
                while (-1 != (byteread = in.read(buffer))) {
                    outputStream.write(buffer, 0, byteread);
                }
                in.close();
                outputStream.flush();
                outputStream.close();
                ToastUtils.showShort(R.string.player_audio_save_finished);
            } catch (FileNotFoundException e) {
                Log.e("test_", "saveFileFileNotFoundException: " + e.getMessage());
                ToastUtils.showShort("保存失败");
                e.printStackTrace();
            } catch (Exception e) {
                Log.e("test_", "saveFileFileNotFoundException2: " + e.getMessage());
                ToastUtils.showShort("保存失败");
                e.printStackTrace();
            }
        } else {
            Environment.getDataDirectory();
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), appDirName);
            // FileOutputStream in copyFile does not create folders, so Music/<label> must exist
            // before the copy.
            if (!file.exists()) {
                file.mkdirs();
            }

            boolean result = FileUtil.copyFile(audioPath, file.getPath() + "/" + saveFileName + "." + suffix);
            if (result) {
                ToastUtils.showShort(R.string.player_audio_save_finished);
            } else {
                ToastUtils.showShort("保存失败");
            }
        }

    }

    /**
     * Copies audioPath into AppPaths.sandboxSavePath under a name not yet used there, then
     * notifies the listener and shows the finished toast. Unlike saveAudioToMusic, suffix is
     * appended with no dot, so it must carry its own, e.g. ".mp3". Returns false, with no toast,
     * when the copy fails.
     */
    public final boolean saveAudioToAppDir(String saveFileName, String audioPath, String suffix) {
        boolean result = false;
        File file = new File(AppPaths.sandboxSavePath);
        ArrayList nameList = new ArrayList();

        // 文件去重
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                // Names are compared without their extensions, so "rec.mp3" and "rec.wav" both
                // block "rec".
                String nameWithoutExtension = AppPaths.removeExtension(f.getName());
                nameList.add(nameWithoutExtension);
            }
        }

        String newFileName = saveFileName;
        boolean flag = true;
        int number = 1;

        // Numbering starts at (1), and each hit sets the next candidate and restarts the scan.
        // With "rec" and "rec(1)" present: "rec" hits and becomes "rec(1)", that hits and becomes
        // "rec(2)", and the next pass finds no hit.
        while(flag && nameList.size() > 0) {
            for (String name : (ArrayList<String>) nameList) {
                if (Objects.equals(newFileName, name)) {
                    newFileName = saveFileName + "(" + number + ")";
                    ++number;
                    break;
                }

                if (Objects.equals(name, CollectionsKt.last(nameList))) {
                    flag = false;
                }
            }
        }

        boolean copied = FileUtil.copyFile(audioPath, AppPaths.sandboxSavePath + "/" + newFileName + suffix);
        if (copied) {
            LogUtils.dTag("test_fxr", "保存成功：" + AppPaths.sandboxSavePath + "/" + newFileName + suffix);
            if (callback != null) {
                callback.onChanged();
            }

            ToastUtils.showShort(R.string.player_audio_save_finished);
            result = true;
        }

        return result;
    }

    public final void setCallback(ChangeListener listener) {
        callback = listener;
    }

    /**
     * getLaunchIntentForPackage returns null when the package is not installed or has no launcher
     * activity, and then a toast is shown. FLAG_ACTIVITY_NEW_TASK is needed when context is not an
     * Activity, e.g. the application context.
     */
    public final void openApp(Context context, String packageName) {
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (launchIntent != null) {
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launchIntent);
        } else {
            ToastUtils.showShort("没有该应用");
        }

    }

    // Callback invoked after an audio file has been deleted or saved to the app directory
    public interface ChangeListener {
        /**
         * Called when the saved audio files have changed
         */
        void onChanged();
    }

}
