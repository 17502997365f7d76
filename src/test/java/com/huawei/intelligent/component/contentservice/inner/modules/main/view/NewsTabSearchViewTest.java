/*
 * Stores a one-entry hot list in the hot-cache preferences, attaches a new search view to a plain
 * activity, and drives the search content manager singleton that feeds the view its word. The
 * first refresh puts "rain" in the view once the main looper is drained. A later refresh keeps
 * that word until onContentShown has been called, and only then moves on to "snow".
 */
package com.huawei.intelligent.component.contentservice.inner.modules.main.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.huawei.intelligent.component.contentservice.HotCacheStore;
import com.huawei.intelligent.component.contentservice.SearchContentManager;
import com.huawei.intelligent.component.library.base.util.preferences.SharedPrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The news tab's search bar shows the hot words of the cached hot list, one after another. */
@RunWith(RobolectricTestRunner.class)
public class NewsTabSearchViewTest {
    @Test
    public void showsTheCachedHotWordsInTurn() {
        Application app = RuntimeEnvironment.getApplication();
        // extInfo is itself a JSON string, so its inner quotes are escaped twice: \\\" in the
        // source becomes \" in the stored text.
        SharedPrefsUtils.setStringPreference(app, HotCacheStore.PREFERENCES, HotCacheStore.KEY_HOT_LIST,
                "[{\"cardId\":\"a1\",\"title\":\"Hot\",\"extInfo\":"
                        + "\"{\\\"hotWords\\\":[{\\\"word\\\":\\\"rain\\\"},{\\\"word\\\":\\\"snow\\\"}]}\"}]");

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NewsTabSearchView searchView = new NewsTabSearchView(activity);
        activity.setContentView(searchView);

        SearchContentManager.getInstance().refreshContent();
        // Runs what the refresh posted to the main looper, so the word has reached the view before
        // it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("rain", searchView.hotWordName);

        // Until it has been shown, a refresh keeps the word; after that the next one comes.
        SearchContentManager.getInstance().refreshContent();
        assertEquals("rain", searchView.hotWordName);
        SearchContentManager.getInstance().onContentShown();
        SearchContentManager.getInstance().refreshContent();
        assertEquals("snow", searchView.hotWordName);
    }
}
