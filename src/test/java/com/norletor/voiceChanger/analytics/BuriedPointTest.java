/*
 * Checks how two BuriedPoint classes join parts into one map entry: parts are joined with
 * ampersands, null parts are dropped and an ampersand at the edge of a part is removed, so "b&"
 * gives "b" and "&a" gives "a". addValues on a builder with no map leaves getMap null.
 */
package com.norletor.voiceChanger.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norletor.voiceChanger.analytics.buriedpoint.BuriedPoint;

import org.junit.Test;

import java.util.HashMap;

public class BuriedPointTest {
    @Test
    public void messagesAreJoinedWithAmpersands() {
        HashMap<String, String> map = new HashMap<>();
        new BuriedPoint(null, null, "e", map, new StringBuilder()).add("k", "p", null, "a", "b&");
        assertEquals("p&a&b", map.get("k"));
        HashMap<String, String> values = new HashMap<>();
        new com.ralbenex.analytics.buriedpoint.BuriedPoint(null, null, "e", values, new StringBuilder()).put("k", "&a", "b");
        assertEquals("a&b", values.get("k"));
        BuriedPoint plain = BuriedPoint.Companion.create().addValues("k", "x");
        assertTrue(plain.getMap() == null);
    }
}
