/*
 * Tests MainActivity's share sheet: which entries it lists, opening a chat app only when it is
 * installed, the instruction dialog, and importing a clip into the shared Music folder. The device
 * media store is replaced by MediaProvider, registered under MediaStore.AUTHORITY. It records each
 * insert as a row, answers folder queries from those rows and keeps each row's data in a temporary
 * file named after its id. setUp writes a 3000-byte clip into the cache; sheet opens the sheet for
 * a work file and tap picks an entry by its label.
 */
package com.norletor.voiceChanger.mine

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import android.widget.EditText
import com.norletor.voiceChanger.R
import com.norletor.voiceChanger.activity.MainActivity
import com.norletor.voiceChanger.fragment.clickSheetEntry
import com.norletor.voiceChanger.fragment.idle
import com.norletor.voiceChanger.fragment.lastToast
import com.norletor.voiceChanger.fragment.mediaLastsOneSecond
import com.norletor.voiceChanger.fragment.sheetEntries
import com.norletor.voiceChanger.fragment.startMain
import com.norletor.voiceChanger.fragment.waitFor
import dialogs.InputDialog
import dialogs.TitleDialog
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.nio.file.Files

/** The share sheet of MainActivity: entries, opening the chat apps, instructions and import. */
@RunWith(RobolectricTestRunner::class)
class ShareSheetTest {

    /** The device's media provider, which Robolectric lacks: rows in memory, their files in a temporary folder. */
    class MediaProvider : ContentProvider() {
        /**
         * Rows are kept in insertion order, and a row's id is its position plus one.
         */
        val rows = mutableListOf<ContentValues>()
        private val dir = Files.createTempDirectory("media").toFile()
        /**
         * Maps a zero-based row index to the file that the row's id URI opens; row 0 is the file
         * "1".
         */
        fun file(row: Int) = File(dir, "${row + 1}")
        override fun onCreate() = true
        override fun insert(uri: Uri, values: ContentValues?): Uri {
            // As the media store, it takes only a MIME type that the type map knows (it refuses "audio/wav").
            val type = values!!.getAsString("mime_type")
            // The extension is thrown away; the lookup is only there to reject MIME types the map
            // does not know, with an exception.
            MimeTypeMap.getSingleton().getExtensionFromMimeType(type) ?: throw IllegalArgumentException("Unsupported MIME type $type")
            // Stores a copy, so later changes the caller makes to its ContentValues do not reach
            // the recorded row.
            rows += ContentValues(values)
            // The id is the row count after adding, so the first insert returns .../1, matching
            // file(0).
            return ContentUris.withAppendedId(uri, rows.size.toLong())
        }
        /**
         * The selection text is ignored. args[0] names a folder under "Music/", and every row in
         * that folder is returned with its id, display name and path. This is how the app can see
         * names already taken, as the second save's numbered name shows.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?) =
            MatrixCursor(arrayOf("_id", "_display_name", "relative_path")).apply {
                rows.forEachIndexed { i, r ->
                    if (r.getAsString("relative_path") == "Music/" + args!![0]) addRow(arrayOf(i + 1, r.get("_display_name"), r.get("relative_path")))
                }
            }
        /**
         * Opens, creating it if needed, the file named by the URI's last segment, which is the row
         * id that insert returned.
         */
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor = ParcelFileDescriptor.open(
            File(dir, uri.lastPathSegment!!), ParcelFileDescriptor.MODE_CREATE or ParcelFileDescriptor.MODE_READ_WRITE)
        override fun getType(uri: Uri): String? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    private lateinit var main: MainActivity
    private lateinit var clip: File

    @Before
    fun setUp() {
        mediaLastsOneSecond()
        main = startMain()
        // Bytes follow their index, so a copy can be compared byte for byte with the source.
        clip = File(main.cacheDir, "voice.mp3").apply { writeBytes(ByteArray(3000) { it.toByte() }) }
    }

    /**
     * Shows the sheet for the given work file and returns the newest dialog, which is taken to be
     * that sheet.
     */
    private fun sheet(needDelete: Boolean, work: File = clip): android.app.Dialog {
        main.showShareSheet(work.path, needDelete, "test")
        idle()
        return ShadowDialog.getLatestDialog()
    }

    private fun tap(needDelete: Boolean, entry: Int, work: File = clip) = clickSheetEntry(sheet(needDelete, work), main.getString(entry))

    @Test
    fun deleteIsOfferedOnlyWhereAskedAndChatAppsOpenOnlyWhenInstalled() {
        // With needDelete the sheet lists every entry of R.array.share; without it, the same list
        // minus the delete label.
        assertEquals(main.resources.getStringArray(R.array.share).toList(), sheetEntries(sheet(true)).map { it.text.toString() })
        assertEquals(main.resources.getStringArray(R.array.share).toList() - main.getString(R.string.delete),
            sheetEntries(sheet(false)).map { it.text.toString() })

        tap(false, R.string.share_to_wechat)
        // With the chat app not installed, picking it only shows a toast.
        assertEquals("没有该应用", lastToast())

        // A fake installed package with a MAIN/LAUNCHER activity, so the package manager can
        // resolve a launch intent for that package.
        val launcher = ActivityInfo().apply { packageName = "com.tencent.mm"; name = "com.tencent.mm.ui.LauncherUI" }
        shadowOf(main.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.tencent.mm"; applicationInfo = ApplicationInfo().apply { packageName = "com.tencent.mm" }
        })
        shadowOf(main.packageManager).addActivityIfNotPresent(launcher.componentName)
        shadowOf(main.packageManager).addIntentFilterForActivity(launcher.componentName,
            android.content.IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        // Empties the started-activity queue so the next check sees only the launch the share
        // entry causes.
        while (shadowOf(main).nextStartedActivity != null) continue
        tap(false, R.string.share_to_wechat)
        assertEquals(launcher.componentName, shadowOf(main).nextStartedActivity.component)
        // Opening the app is also expected to have requested audio focus.
        assertNotNull(shadowOf(main.getSystemService(android.media.AudioManager::class.java)).lastAudioFocusRequest)

        tap(false, R.string.share_instruction)
        assertNotNull(main.supportFragmentManager.fragments.filterIsInstance<TitleDialog>().lastOrNull())
    }

    @Test
    fun importSavesTheClipIntoMusicUnderAFreeName() {
        val media = Robolectric.setupContentProvider(MediaProvider::class.java, MediaStore.AUTHORITY)
        val wav = File(main.cacheDir, "voice.wav").apply { writeBytes(ByteArray(2000) { it.toByte() }) }
        // The clip is imported twice and then the wav once, all under the same typed name. The
        // expected names are the plain name, then "(1)" because that name is now taken in the
        // folder, then the plain name again with a .wav extension.
        listOf(clip, clip, wav).forEachIndexed { i, work ->
            tap(true, R.string.import_, work)
            // Takes the newest input dialog, the one the import entry just opened.
            val input = main.supportFragmentManager.fragments.filterIsInstance<InputDialog>().last().requireView()
            input.findViewById<EditText>(R.id.etInput).setText("变声")
            input.findViewById<android.view.View>(R.id.btnConfirm).performClick()
            // The save finishes later, so this polls until this row exists and its file has the
            // work file's full length.
            waitFor("the save") { media.rows.size == i + 1 && media.file(i).length() == work.length() }
        }
        val label = main.packageManager.getApplicationLabel(main.applicationInfo).toString()
        assertEquals(listOf("变声.mp3", "变声(1).mp3", "变声.wav"), media.rows.map { it.getAsString("_display_name") })
        // The wav is expected as "audio/x-wav", since the provider rejects "audio/wav" as the
        // media store does.
        assertEquals(listOf("audio/mpeg", "audio/mpeg", "audio/x-wav"), media.rows.map { it.getAsString("mime_type") })
        // Files go into a Music subfolder named after the app's label.
        assertEquals("Music/$label", media.rows[1].getAsString("relative_path"))
        assertArrayEquals(clip.readBytes(), media.file(1).readBytes())
        assertArrayEquals(wav.readBytes(), media.file(2).readBytes())
        assertEquals(main.getString(R.string.player_audio_save_finished), lastToast())
    }
}
