/*
 * Uses SharedPrefsUtils with no provider registered, so the helpers' reads and writes show up in
 * the app's own preference files. One test round-trips a string and an int and checks the
 * null-context case. The other removes keys by prefix.
 */
package com.huawei.intelligent.component.library.base.util.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.hihonor.hiboard.start.StartExample;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Without the preferences provider, the helpers read and write the process's own files. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartExample.PlainApplication.class)
public class SharedPrefsUtilsTest {
    /**
     * The application context that both tests pass to every helper.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void valuesRoundTripThroughTheLocalFile() {
        assertTrue(SharedPrefsUtils.setStringPreference(context, "news", "tab", "hot"));
        assertTrue(SharedPrefsUtils.setIntegerPreference(context, "news", "count", 7));
        assertEquals("hot", SharedPrefsUtils.getStringPreference(context, "news", "tab", ""));
        assertEquals(7, SharedPrefsUtils.getIntegerPreference(context, "news", "count", 0));
        assertEquals("hot", context.getSharedPreferences("news", Context.MODE_PRIVATE).getString("tab", null));
        // With a null context the default 5L is returned, even though the news file holds count.
        assertEquals(5L, SharedPrefsUtils.getLongPreference(null, "news", "count", 5L));
    }

    @Test
    public void removeByPrefixKeepsOtherKeys() {
        SharedPrefsUtils.setStringPreference(context, "cache", "a_1", "x");
        SharedPrefsUtils.setStringPreference(context, "cache", "a_x", "y");
        SharedPrefsUtils.setStringPreference(context, "cache", "b_a_", "z");
        // The prefix a_ matches a_1 and a_x. The key b_a_ contains a_ but does not start with it
        // and survives, so the match is by prefix only.
        SharedPrefsUtils.removePreferenceByKeyPre(context, "cache", "a_");
        assertFalse(SharedPrefsUtils.hasPreferenceKey(context, "cache", "a_1"));
        assertFalse(SharedPrefsUtils.hasPreferenceKey(context, "cache", "a_x"));
        assertTrue(SharedPrefsUtils.hasPreferenceKey(context, "cache", "b_a_"));
    }
}
