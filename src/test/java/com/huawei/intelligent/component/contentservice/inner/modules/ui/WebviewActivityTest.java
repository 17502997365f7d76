/*
 * Opens a news item through ActivityHelper.openNewsDetail, takes the intent Robolectric recorded
 * as the next started activity and builds WebviewActivity from it, so each test sees the extras
 * the helper really packs. The first test checks the open type, the news model, the loaded URL,
 * the hidden error view and that back finishes. The second checks the four action-bar buttons and
 * the bar's back button. The third checks that an upside-down reading under auto-rotate keeps the
 * sensor orientation.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.ActivityHelper;
import com.huawei.intelligent.component.contentservice.inner.common.bean.NewsModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A news of a list opens in the content service's news page, which loads it, shows its bar's buttons and closes on back. */
@RunWith(RobolectricTestRunner.class)
public class WebviewActivityTest {
    @Test
    public void newsOpensInTheNewsPageAndBackClosesIt() {
        Application app = RuntimeEnvironment.getApplication();
        NewsModel news = new NewsModel();
        news.setNewsId("n1");
        news.setNewsTitle("A news");
        news.setCpId("cp");
        news.setNewsUrl("https://news.example/n1");
        // The other arguments are the same in all three tests; only the news model changes.
        ActivityHelper.openNewsDetail(app, "3", news, 2, "71");

        // getNextStartedActivity removes the recorded intent and returns null if nothing was
        // started, in which case the next line fails with a NullPointerException.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), intent.getComponent().getClassName());
        WebviewActivity activity = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();

        // 101 is the open type the activity reports for a page started this way.
        assertEquals(101, activity.getOpenType());
        assertEquals("n1", activity.mNewsModel.getNewsId());
        WebView webView = activity.findViewById(R.id.webview_policy);
        // The shadow WebView records the last loadUrl call instead of fetching anything, so no
        // network is needed.
        assertEquals("https://news.example/n1", shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_net_unavailable).getVisibility());

        // onKeyDown is called directly rather than dispatched through the window.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theNewsPagesBarShowsItsButtonsAndItsBackCloses() {
        Application app = RuntimeEnvironment.getApplication();
        NewsModel news = new NewsModel();
        news.setNewsId("n2");
        news.setNewsUrl("https://news.example/n2");
        ActivityHelper.openNewsDetail(app, "3", news, 2, "71");
        Intent intent = shadowOf(app).getNextStartedActivity();
        // visible() attaches the window so layout runs; without it the width and height checks
        // below would see zero.
        WebviewActivity activity = Robolectric.buildActivity(WebviewActivity.class, intent).setup().visible().get();
        View bar = activity.getActionBar().getCustomView();

        for (int id : new int[] {R.id.back_up, R.id.title_news_detail, R.id.go_search, R.id.ic_more}) {
            ImageView button = bar.findViewById(id);
            // All four conditions sit in one assertion, so a failure does not say which condition
            // broke or for which id.
            assertTrue(button.isShown() && button.getDrawable() != null && button.getWidth() > 0 && button.getHeight() > 0);
        }
        bar.findViewById(R.id.back_up).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aDeviceTurnedUpsideDownIsFollowedNotTurnedSideways() {
        Application app = RuntimeEnvironment.getApplication();
        // Auto-rotate is switched on before the activity is built, so the setting is already in
        // place when the activity starts.
        Settings.System.putInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        NewsModel news = new NewsModel();
        news.setNewsId("n3");
        news.setNewsUrl("https://news.example/n3");
        ActivityHelper.openNewsDetail(app, "3", news, 2, "71");
        Intent intent = shadowOf(app).getNextStartedActivity();
        WebviewActivity activity = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();

        // The listener is called directly with 180 degrees instead of waiting for a sensor event.
        activity.mOrientationListener.onOrientationChanged(180);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, activity.getRequestedOrientation());
    }
}
