/*
 * Registers PreferencesProvider under its authority, then uses SharedPrefsUtils to write an int
 * and a string set to the news file, read them back, and remove a key. Reading the same file
 * directly with getSharedPreferences shows that the writes made through the provider land in that
 * file.
 */
package com.huawei.intelligent.component.library.base.util.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.hihonor.hiboard.start.StartExample;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashSet;

/** The preference helpers go through the declared preferences provider to the named files. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartExample.PlainApplication.class)
public class PreferencesProviderTest {
    @Test
    public void valuesWrittenThroughTheProviderReadBackAndLandInTheFile() {
        // This must come before the helper calls below, which the test expects to go through the
        // provider.
        Robolectric.setupContentProvider(PreferencesProvider.class, PreferencesProvider.AUTHORITY);
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(SharedPrefsUtils.setIntegerPreference(context, "news", "count", 7));
        assertTrue(SharedPrefsUtils.setStringSetPreference(context, "news", "tabs", new HashSet<>(Arrays.asList("a", "b"))));
        assertEquals(7, SharedPrefsUtils.getIntegerPreference(context, "news", "count", 0));
        assertEquals(new HashSet<>(Arrays.asList("a", "b")), SharedPrefsUtils.getStringSetPreference(context, "news", "tabs", null));
        // Read straight from the news file, bypassing the helpers and the provider.
        assertEquals(7, context.getSharedPreferences("news", Context.MODE_PRIVATE).getInt("count", 0));

        assertTrue(SharedPrefsUtils.removePreferenceKey(context, "news", "count"));
        assertFalse(SharedPrefsUtils.hasPreferenceKey(context, "news", "count"));
        // Once the key is gone, the given default 3 comes back instead of 7.
        assertEquals(3, SharedPrefsUtils.getIntegerPreference(context, "news", "count", 3));
    }
}
