/*
 * Tests the AudioFileManager singleton's file naming and its saving into AppPaths.sandboxSavePath,
 * plus FileUtil.saveStreamToFile reporting a failed write.
 */
package com.norletor.voiceChanger.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norletor.voiceChanger.AppPaths;
import com.norletor.voiceChanger.BaseApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import okhttp3.ResponseBody;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class AudioFileManagerTest {
    @Test
    public void uniqueFileNameNumbersClashes() {
        AudioFileManager m = AudioFileManager.INSTANCE;
        // A name that is not taken comes back unchanged. Clashes are checked against names with
        // the extension added.
        assertEquals("a", m.uniqueFileName(new ArrayList<>(), "a", "mp3"));
        assertEquals("a", m.uniqueFileName(new ArrayList<>(Arrays.asList("b.mp3", "c.mp3")), "a", "mp3"));
        // With a.mp3 and a(1).mp3 taken, the next free number is 2.
        assertEquals("a(2)", m.uniqueFileName(new ArrayList<>(Arrays.asList("a(1).mp3", "a.mp3", "b.mp3")), "a", "mp3"));
    }

    @Test
    public void saveAudioToAppDirCopiesUnderAFreeNameAndNotifies() throws Exception {
        File src = new File(BaseApp.Companion.getApp().getCacheDir(), "src.wav");
        Files.write(src.toPath(), new byte[]{1, 2, 3});
        int[] changes = {0};
        // The callback counts notifications; each successful save is expected to call it once.
        AudioFileManager.INSTANCE.setCallback(() -> changes[0]++);
        assertTrue(AudioFileManager.INSTANCE.saveAudioToAppDir("voice", src.getPath(), ".wav"));
        // The second save of the same name lands as voice(1).wav with the source's three bytes.
        assertTrue(AudioFileManager.INSTANCE.saveAudioToAppDir("voice", src.getPath(), ".wav"));
        assertTrue(new File(AppPaths.sandboxSavePath, "voice.wav").isFile());
        assertEquals(3, new File(AppPaths.sandboxSavePath, "voice(1).wav").length());
        assertEquals(2, changes[0]);
    }

    @Test
    public void aStreamThatCannotBeSavedIsNotReportedSaved() {
        File dir = BaseApp.Companion.getApp().getCacheDir();
        // A folder holds the name, so the file can't be opened.
        assertTrue(new File(dir, "clip.mp3").mkdirs());
        assertFalse(FileUtil.saveStreamToFile(dir.getPath(), "clip.mp3", ResponseBody.create(new byte[]{1, 2, 3}, null)));
    }
}
