/*
 * Starts NewsDetailV2Activity in two ways and drives it through Robolectric. The first builds the
 * extras by hand. The second uses the intent that ActivityHelper.openNewsDetail starts from a list
 * activity. Idling the main looper lets posted work run, the event bus carries the close event,
 * and shadow records of started activities expose the search and share intents. Each test builds
 * its own activity, and only the first test takes its activity through the rest of the lifecycle.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.hihonor.hiboard.start.StartExample;
import com.huawei.intelligent.component.contentservice.ActivityHelper;
import com.huawei.intelligent.component.contentservice.RefreshEvent;
import com.huawei.intelligent.component.contentservice.inner.common.bean.NewsModel;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The news detail page shows the news that it opened with in its pager (the news' page loads), and
 * the detail page's close event closes it; its bar's search starts the web search, and its more
 * opens the news' sheet, whose share hands the news' title and address to the system's share sheet.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailV2ActivityTest {
    /**
     * The same address goes in as the news link and is expected back both from the WebView's last
     * load and inside the share text.
     */
    private static final String NEWS = "https://news.example/n1.html";

    @Test
    public void showsTheNewsItOpenedWithAndClosesOnTheCloseEvent() {
        Application app = RuntimeEnvironment.getApplication();
        Intent start = new Intent(app, NewsDetailV2Activity.class).putExtra("url", NEWS).putExtra("new_id", "n1")
                .putExtra("title", "Rain tomorrow").putExtra("channelId", "3");

        ActivityController<NewsDetailV2Activity> controller =
                Robolectric.buildActivity(NewsDetailV2Activity.class, start).setup();
        NewsDetailV2Activity activity = controller.get();
        // Idling runs the work posted to the main looper during setup, so the pager and page load
        // are settled before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        // One news item gives one presenter page and one pager child, and that child is cast to
        // WebView to read the load.
        assertEquals(1, activity.mPresenter.getPageCount());
        assertEquals(1, activity.mDetailViewPager.getChildCount());
        WebView page = (WebView) activity.mDetailViewPager.getChildAt(0);
        assertEquals(NEWS, shadowOf(page).getLastLoadedUrl());

        // A RefreshEvent with 0 is the close event here; the finishing check follows an idle call
        // so any delivery posted to the main thread has run.
        EventBus.getDefault().post(new RefreshEvent(0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        // The remaining lifecycle steps tear the activity down after the check.
        controller.pause().stop().destroy();
    }

    /** The detail page as a news list opens it (ActivityHelper.openNewsDetail's extras). */
    private static NewsDetailV2Activity openFromAList() {
        // A plain Activity stands in for the list, so its shadow records the intent that
        // openNewsDetail starts.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        NewsModel news = new NewsModel();
        news.setNewsUrl(NEWS);
        news.setNewsId("n1");
        news.setNewsTitle("Rain tomorrow");
        // Only the intent this call starts is used; its extras become the detail page's start
        // intent.
        ActivityHelper.openNewsDetail(list, "3", news, 0, "68");
        // The recorded intent is copied and given the detail class explicitly, so the controller
        // builds the activity from exactly the extras the list path set.
        Intent start = new Intent(shadowOf(list).getNextStartedActivity())
                .setClass(RuntimeEnvironment.getApplication(), NewsDetailV2Activity.class);
        return Robolectric.buildActivity(NewsDetailV2Activity.class, start).setup().get();
    }

    @Test
    public void theBarsSearchStartsTheWebSearch() {
        NewsDetailV2Activity activity = openFromAList();

        activity.mSearchBtn.performClick();

        Intent search = shadowOf(activity).getNextStartedActivity();
        // Only the action is checked; the query text is not.
        assertEquals(Intent.ACTION_WEB_SEARCH, search.getAction());
    }

    @Test
    public void theBarsMoreOffersShareWhichSendsTheNewsToTheShareSheet() {
        NewsDetailV2Activity activity = openFromAList();

        activity.mMoreBtn.performClick();
        // Taps the Share entry of the sheet that the more button opened.
        StartExample.taps("Share");

        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The share text is the title, then the platform's line separator, then the address,
        // carried inside the chooser's EXTRA_INTENT.
        assertEquals("Rain tomorrow" + System.lineSeparator() + NEWS, send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
