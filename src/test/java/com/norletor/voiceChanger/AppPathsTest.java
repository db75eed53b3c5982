/*
 * Tests AppPaths' name helpers and its removal of albums with a repeated aid, with BaseApp as the
 * application.
 */
package com.norletor.voiceChanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norletor.voiceChanger.bean.Album;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class AppPathsTest {
    @Test
    public void nameHelpers() {
        assertEquals(".wav", AppPaths.getExtension("a.b.wav", true));
        assertEquals("wav", AppPaths.getExtension("a.b.wav", false));
        // With no dot both helpers give an empty string, so removeExtension drops the whole name.
        assertEquals("", AppPaths.getExtension("noext", true));
        assertEquals("a.b", AppPaths.removeExtension("a.b.wav"));
        assertEquals("", AppPaths.removeExtension("noext"));
        String temp = AppPaths.createTempPath(".aac");
        // Temp paths sit in audioCacheDir, start with tempPath and end with the suffix given.
        assertTrue(temp.startsWith(AppPaths.audioCacheDir + "/tempPath") && temp.endsWith(".aac"));
    }

    @Test
    public void removeDuplicateAlbumsKeepsTheFirstOfEachAid() {
        ArrayList<Album> list = new ArrayList<>(Arrays.asList(new Album(1, "a", "", 0, 0), new Album(2, "b", "", 0, 0),
                new Album(1, "c", "", 0, 0), new Album(2, "d", "", 0, 0), new Album(3, "e", "", 0, 0)));
        // Works in place: of aids 1, 2, 1, 2, 3 the first 1, the first 2 and the 3 stay, in their
        // order.
        AppPaths.removeDuplicateAlbums(list);
        assertEquals(3, list.size());
        assertEquals("a", list.get(0).title);
        assertEquals("b", list.get(1).title);
        assertEquals("e", list.get(2).title);
    }
}
