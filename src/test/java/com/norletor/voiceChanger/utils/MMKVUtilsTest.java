/*
 * Tests MMKVUtils: two free-use counters kept apart by a boolean key, round-tripping the album
 * list through JSON, falling back when stored search history cannot be parsed, and a one-shot
 * subscription flag.
 */
package com.norletor.voiceChanger.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norletor.voiceChanger.BaseApp;
import com.norletor.voiceChanger.bean.Album;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class MMKVUtilsTest {
    @Test
    public void freeCountersStartAtTwoAndCountDownApart() {
        // Both counters start at 2.
        assertEquals(2, MMKVUtils.getFreeCount(true));
        assertEquals(2, MMKVUtils.getFreeCount(false));
        MMKVUtils.decrementFreeCount(true);
        MMKVUtils.decrementFreeCount(true);
        // Three decrements on one counter go 2, 1, 0, -1 with no floor at zero, and the other
        // counter stays at 2.
        MMKVUtils.decrementFreeCount(true);
        assertEquals(-1, MMKVUtils.getFreeCount(true));
        assertEquals(2, MMKVUtils.getFreeCount(false));
    }

    @Test
    public void albumListsRoundTripAsJson() {
        MMKVUtils.setAlbumList(new ArrayList<>(Arrays.asList(new Album(7, "t", "i.png", 10, 3))));
        ArrayList<?> back = MMKVUtils.getAlbumList();
        assertEquals(1, back.size());
        Album album = (Album) back.get(0);
        assertEquals(7, album.aid);
        assertEquals("i.png", album.imageName);
        // Storing text that is not JSON under the search history key must yield an empty list
        // rather than an exception.
        MMKVUtils.mmkv.encode("searchHistory", "not json");
        assertTrue(MMKVUtils.getSearchHistory().isEmpty());
    }

    @Test
    public void subscriptionFlagIsOneShot() {
        // The first take returns false and the next one returns true.
        assertFalse(MMKVUtils.takeSubFlag());
        assertTrue(MMKVUtils.takeSubFlag());
    }
}
