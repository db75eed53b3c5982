package com.norletor.voiceChanger.utils

import android.Manifest
import android.content.Context
import android.os.Build
import androidx.fragment.app.Fragment
import com.ralbenex.permissions.PermissionHelper
import com.ralbenex.permissions.PermissionRequest

/** The app's permission checks and requests, through com.ralbenex.permissions. */
object PermissionUtils {

    fun hasRecordPermission(context: Context): Boolean =
        PermissionHelper.INSTANCE.areAllGranted(context, Manifest.permission.RECORD_AUDIO)

    /** Asks for RECORD_AUDIO from [fragment]'s activity (explaining first where the system would); true when granted. */
    fun requestRecordPermission(fragment: Fragment, callback: (Boolean) -> Unit) {
        PermissionRequest.Companion().requestFromFragment(fragment, false, arrayOf(Manifest.permission.RECORD_AUDIO)) { granted ->
            callback(granted)
        }
    }

    /** Whether the audio cache can be written: always with scoped storage (Android 10+), else with storage permission. */
    fun hasStoragePermission(context: Context): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ||
            PermissionHelper.INSTANCE.areAllGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
}
