/*
 * Seeds the hot-cache preferences with two news in channel "3", each with a detail URL, then opens
 * the today's-hot activity and works on its hot view's recycler. The list holds a header row at
 * position 0 with the two news after it, and newsModels is indexed the same way, so a1 sits at
 * index 1. A click on row 2 must start a page with a2's URL as its "url" extra. The unlike control
 * on row 1 must remove a1, which moves a2 up.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.main.view.hot;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.HotCacheStore;
import com.huawei.intelligent.component.contentservice.inner.modules.main.view.hot.holder.TodayHotView;
import com.huawei.intelligent.component.library.base.util.preferences.SharedPrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The today's-hot page lists the cached hot news under its header, opens one and drops one not of interest. */
@RunWith(RobolectricTestRunner.class)
public class TodayHotListActivityTest {
    @Test
    public void listsTheCachedNewsOpensOneAndDropsOneNotOfInterest() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPrefsUtils.setStringPreference(app, HotCacheStore.PREFERENCES, HotCacheStore.KEY_HOT_LIST,
                "[{\"cardId\":\"a1\",\"title\":\"First\",\"channelId\":\"3\",\"detailUrl\":\"https://news.example/a1\"},"
                        + "{\"cardId\":\"a2\",\"title\":\"Second\",\"channelId\":\"3\",\"detailUrl\":\"https://news.example/a2\"}]");

        TodayHotListActivity activity = Robolectric.buildActivity(TodayHotListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TodayHotView hotView = activity.mTodayHotView;
        RecyclerView list = hotView.recyclerView;
        // Three rows: the header plus the two cached news.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("a1", hotView.newsModels.get(1).getNewsId());

        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        // The shadow application records each started activity's intent without running that
        // activity.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("https://news.example/a2", opened.getStringExtra("url"));

        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.hot_news_unlike).performClick();
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("a2", hotView.newsModels.get(1).getNewsId());
    }
}
