// Stand-in for MMKV (com.tencent.mmkv), whose native code is Android-only: a small key-value store kept
// on disk under the app's files dir (one java.util.Properties file per store id, rewritten on each encode).
// Only the members the app calls are here.
package com.tencent.mmkv;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class MMKV {
    private static final String DEFAULT_ID = "mmkv.default";
    /** The loaded stores, by file path. */
    private static final Map<String, Properties> STORES = new HashMap<>();
    private static String rootDir;

    /** A store is named by its id; it lives in the folder of the latest initialize (a test's app gets its own). */
    private final String id;

    private MMKV(String id) {
        this.id = id;
    }

    /** The file of this store and its values, read from disk the first time. */
    private File file() {
        synchronized (STORES) {
            if (rootDir == null) {
                throw new IllegalStateException("You should Call MMKV.initialize() first.");
            }
            return new File(rootDir, id);
        }
    }

    private static Properties values(File file) {
        synchronized (STORES) {
            Properties values = STORES.get(file.getAbsolutePath());
            if (values == null) {
                values = new Properties();
                if (file.isFile()) {
                    try (InputStream in = new FileInputStream(file)) {
                        values.load(in);
                    } catch (IOException e) {
                        throw new IllegalStateException("cannot read " + file, e);
                    }
                }
                STORES.put(file.getAbsolutePath(), values);
            }
            return values;
        }
    }

    /** Sets the folder the stores live in (files dir + "/mmkv") and returns it. */
    public static String initialize(Context context) {
        File dir = new File(context.getFilesDir(), "mmkv");
        dir.mkdirs();
        synchronized (STORES) {
            rootDir = dir.getAbsolutePath();
        }
        return rootDir;
    }

    public static MMKV defaultMMKV() {
        return mmkvWithID(DEFAULT_ID);
    }

    public static MMKV mmkvWithID(String mmapID) {
        MMKV kv = new MMKV(mmapID);
        kv.file();
        return kv;
    }

    public boolean encode(String key, boolean value) {
        return put(key, Boolean.toString(value));
    }

    public boolean encode(String key, int value) {
        return put(key, Integer.toString(value));
    }

    /** A null value removes the key, as MMKV does. */
    public boolean encode(String key, String value) {
        return put(key, value);
    }

    /** Stored as the Base64 of the marshalled Parcel, as MMKV stores the Parcel bytes. */
    public boolean encode(String key, Parcelable value) {
        if (value == null) {
            return put(key, null);
        }
        Parcel parcel = Parcel.obtain();
        try {
            value.writeToParcel(parcel, 0);
            return put(key, Base64.getEncoder().encodeToString(parcel.marshall()));
        } finally {
            parcel.recycle();
        }
    }

    public boolean decodeBool(String key, boolean defaultValue) {
        String stored = get(key);
        return stored == null ? defaultValue : Boolean.parseBoolean(stored);
    }

    public int decodeInt(String key, int defaultValue) {
        String stored = get(key);
        if (stored == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(stored);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public String decodeString(String key) {
        return get(key);
    }

    private String get(String key) {
        return values(file()).getProperty(key);
    }

    private boolean put(String key, String value) {
        File file = file();
        Properties values = values(file);
        synchronized (values) {
            return write(file, values, key, value);
        }
    }

    private static boolean write(File file, Properties values, String key, String value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.setProperty(key, value);
        }
        // Write a temp file and rename it over the store, so a failed write leaves the old one whole.
        File tmp = new File(file.getPath() + ".tmp");
        try {
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(tmp)) {
                values.store(out, null);
            }
            return tmp.renameTo(file);
        } catch (IOException e) {
            tmp.delete();
            return false;
        }
    }
}
