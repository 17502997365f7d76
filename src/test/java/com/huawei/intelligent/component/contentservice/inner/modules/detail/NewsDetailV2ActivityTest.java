package com.huawei.intelligent.component.contentservice.inner.modules.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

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
 * the detail page's close event closes it; its bar's search starts the web search.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailV2ActivityTest {
    private static final String NEWS = "https://news.example/n1.html";

    @Test
    public void showsTheNewsItOpenedWithAndClosesOnTheCloseEvent() {
        Application app = RuntimeEnvironment.getApplication();
        Intent start = new Intent(app, NewsDetailV2Activity.class).putExtra("url", NEWS).putExtra("new_id", "n1")
                .putExtra("title", "Rain tomorrow").putExtra("channelId", "3");

        ActivityController<NewsDetailV2Activity> controller =
                Robolectric.buildActivity(NewsDetailV2Activity.class, start).setup();
        NewsDetailV2Activity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, activity.mPresenter.getPageCount());
        assertEquals(1, activity.mDetailViewPager.getChildCount());
        WebView page = (WebView) activity.mDetailViewPager.getChildAt(0);
        assertEquals(NEWS, shadowOf(page).getLastLoadedUrl());

        EventBus.getDefault().post(new RefreshEvent(0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    public void theBarsSearchStartsTheWebSearch() {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        NewsModel news = new NewsModel();
        news.setNewsUrl(NEWS);
        news.setNewsId("n1");
        news.setNewsTitle("Rain tomorrow");
        ActivityHelper.openNewsDetail(list, "3", news, 0, "68");
        Intent start = new Intent(shadowOf(list).getNextStartedActivity())
                .setClass(RuntimeEnvironment.getApplication(), NewsDetailV2Activity.class);
        NewsDetailV2Activity activity = Robolectric.buildActivity(NewsDetailV2Activity.class, start).setup().get();

        activity.mSearchBtn.performClick();

        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_WEB_SEARCH, search.getAction());
    }
}
