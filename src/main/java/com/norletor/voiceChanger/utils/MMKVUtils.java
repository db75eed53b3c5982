/*
 * Keeps settings and cached data as static reads and writes against the default MMKV store. The
 * store is opened once when the class loads, so MMKV must be initialised before the first call.
 * Scalar values go straight to keys, while lists are stored as JSON strings through Gson. Each
 * list getter returns a new empty list when its key is missing or empty.
 */
package com.norletor.voiceChanger.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norletor.voiceChanger.BaseApp;
import com.norletor.voiceChanger.bean.Album;
import com.norletor.voiceChanger.bean.Audio;
import com.norletor.voiceChanger.bean.VipStatusModel;
import com.tencent.mmkv.MMKV;

import java.lang.reflect.Type;
import java.util.ArrayList;

public abstract class MMKVUtils {
    public static MMKV mmkv = MMKV.defaultMMKV();

    public static int getFreeCount(boolean isAi) {
        if (isAi) {
            // Both counters read as 2 until something is written.
            return mmkv.decodeInt("AiFreeCount", 2);
        } else return mmkv.decodeInt("FreeCount", 2);
    }

    public static void setInteractionCount(int interactionCount) {
        mmkv.encode("interactionCount", interactionCount);
    }

    public static void decrementFreeCount(boolean isAi) {
        // Reads, then writes one less, so on a fresh store the first call stores 1.
        if (isAi)
            mmkv.encode("AiFreeCount", getFreeCount(true) - 1);
        else mmkv.encode("FreeCount", getFreeCount(false) - 1);
    }

    public static String getAudioListJson() {
        return mmkv.decodeString("audioList");
    }
    public static void setAudioListJson(String json) {
        mmkv.encode("audioList",json);
    }

    public static ArrayList<Audio> getAudioList() {
        // setAudioListJson stores the raw string parsed here, so it must be a JSON array of Audio
        // objects.
        if (TextUtils.isEmpty(mmkv.decodeString("audioList"))) {
            return new ArrayList<>();
        } else {
            Gson gson = new Gson();
            // The TypeToken keeps the element type past erasure; without it Gson would fill the
            // list with generic maps instead of Audio objects.
            Type listType = new TypeToken<ArrayList<Audio>>() {
            }.getType();
            return gson.fromJson(mmkv.decodeString("audioList"), listType);


        }
    }

    public static void setCategoryList(String list) {
        mmkv.encode("categoryList", list);
    }

    public static String getCategoryList() {
        return mmkv.decodeString("categoryList");
    }


    public static void setAudioLocalUrl(String url) {
        mmkv.encode("audioLocalUrl", url);
    }

    public static String getImageUrl() {
        return mmkv.decodeString("imageUrl");
    }

    public static void setImageUrl(String url) {
        mmkv.encode("imageUrl", url);
    }

    public static void setVoicePackageUpdateTime(String voicePackageUpdateTime) {
        mmkv.encode("VoicePackageUpdateTime", voicePackageUpdateTime);
    }

    public static String getVoicePackageUpdateTime() {
        return mmkv.decodeString("VoicePackageUpdateTime");
    }

    public static ArrayList<Album> getAlbumList() {
        String albumListString = mmkv.decodeString("albumList");
        ArrayList<Album> albumList;
        if (TextUtils.isEmpty(albumListString)) {
            albumList = new ArrayList<>();
        } else {
            Gson gson = new Gson();
            Type listType = new TypeToken<ArrayList<Album>>() {
            }.getType();
            albumList = gson.fromJson(albumListString, listType);
        }
        return albumList;
    }

    /**
     * Takes a raw list and serialises whatever it holds; getAlbumList later parses it back as
     * Album objects.
     */
    public static void setAlbumList(ArrayList albumList) {
        Gson gson = new Gson();
        String albumListString = gson.toJson(albumList);
        mmkv.encode("albumList", albumListString);
    }

    public static void setCollectList(ArrayList myCollectList) {
        Gson gson = new Gson();
        String myCollectListString = gson.toJson(myCollectList);
        mmkv.encode("collectList", myCollectListString);
    }


    public static ArrayList<Album> getCollectList() {
        String collectListString = mmkv.decodeString("collectList");
        ArrayList<Album> collectList;
        if (TextUtils.isEmpty(collectListString)) {
            collectList = new ArrayList<>();
        } else {
            Gson gson = new Gson();
            Type listType = new TypeToken<ArrayList<Album>>() {
            }.getType();
            collectList = gson.fromJson(collectListString, listType);
        }
        return collectList;
    }

    public static void clearUserInfo() {
        // Keys are overwritten with empty strings rather than removed, so later string reads give
        // empty text instead of null.
        mmkv.encode("name", "");
        mmkv.encode("head", "");
        mmkv.encode("id", "");
        mmkv.encode("token", "");
        mmkv.encode("vipStatusModel", new VipStatusModel.DataBean(false, false, ""));
        store.AccountInfoStore.clear();

    }

    /**
     * Whether this is the Huawei channel build (manifest meta-data UMENG_CHANNEL "huawei"): there the
     * membership offers and the free-use limits apply.
     */
    public static boolean isHw() {
        try {
            BaseApp app = BaseApp.Companion.getApp();
            ApplicationInfo info = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            // Missing meta-data or a missing channel entry yields false, as does a failed package
            // lookup.
            return info.metaData != null && "huawei".equalsIgnoreCase(info.metaData.getString("UMENG_CHANNEL"));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean takeSubFlag() {
        // Returns the old value and then sets it: false on the very first call, true on every call
        // after.
        boolean res = mmkv.decodeBool("openSub", false);
        mmkv.encode("openSub", true);
        return res;
    }

    public static Boolean getDefaultPrivacy() {
        return false;
    }

    public static Boolean getPrivacy() {
        return mmkv.decodeBool("privacy", false);
    }

    public static void setPrivacy(Boolean privacy) {
        // The argument is unboxed, so a null throws.
        mmkv.encode("privacy", privacy.booleanValue());
    }

    public static void setSearchHistory(ArrayList searchHistoryList) {
        Gson gson = new Gson();
        String searchHistoryListString = gson.toJson(searchHistoryList);
        mmkv.encode("searchHistory", searchHistoryListString);
    }

    public static ArrayList<Album> getSearchHistory() {
        ArrayList<Album> searchHistoryList;
        String searchHistoryListString = mmkv.decodeString("searchHistory");
        if (TextUtils.isEmpty(searchHistoryListString)) {
            searchHistoryList = new ArrayList<>();
        } else {
            // Unlike the other list getters, a parse failure here is caught and gives an empty
            // list.
            try {
                Gson gson = new Gson();
                Type listType = new TypeToken<ArrayList<Album>>() {
                }.getType();
                searchHistoryList = gson.fromJson(searchHistoryListString, listType);
            } catch (Exception e) {
                searchHistoryList = new ArrayList<>();
            }

        }
        return searchHistoryList;
    }
}
