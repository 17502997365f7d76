package com.hihonor.assistant.apprecommend.utils;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.hihonor.hiboard.start.StartExample;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Reading numbers from the recommendation service's JSON: a field that does not hold one gives the
 * fallback value.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartExample.PlainApplication.class)
public class JsonUtilTest {
    @Test
    public void aTextFieldReadAsANumberGivesTheFallback() {
        JsonObject json = new JsonObject();
        json.addProperty("count", "many");
        assertEquals(Integer.MIN_VALUE, JsonUtil.getIntegerElement(json, "count"));
        assertEquals(-1, JsonUtil.getInt(json, "count", -1));
        assertEquals(-1L, JsonUtil.getLong(json, "count", -1L));
    }
}
