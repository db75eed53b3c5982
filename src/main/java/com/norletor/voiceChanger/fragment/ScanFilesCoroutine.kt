/*
 * Collects the absolute path of each entry in the sandbox save directory, subdirectories included,
 * in the caller's context. It then switches to Dispatchers.Main to replace the adapter's list and
 * show bottomPanel only when nothing was found.
 */
package com.norletor.voiceChanger.fragment

import android.view.View
import com.norletor.voiceChanger.AppPaths
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// 扫描录音目录下的文件，并在主线程刷新列表。
suspend fun scanFilesCoroutine(fg: HomeFg) {
    val directory = File(AppPaths.sandboxSavePath)
    val fileList = ArrayList<String>()
    // A missing or unreadable directory lists as empty.
    val files = directory.listFiles() ?: arrayOf()
    for (file in files) {
        fileList.add(file.absolutePath)
    }
    withContext(Dispatchers.Main) {
        HomeFg.getAdapter(fg)?.setList(fileList)
        HomeFg.getBinding(fg).bottomPanel.visibility = if (fileList.size == 0) View.VISIBLE else View.GONE
    }
}
