/*
 * Opens WebviewActivity with a hand-built intent carrying the url extra and checks what it shows.
 * One test checks the loaded URL and that the web view, not the error view, is visible. The other
 * turns auto-rotate on and checks that a 180-degree reading keeps the sensor orientation.
 */
package com.huawei.intelligent.component.library.base.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;

import com.hihonor.hiboard.start.StartExample;
import com.hihonor.intelligent.IntelligentApplication;
import com.huawei.intelligent.component.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The web page activity loads the URL it is opened with and shows the page, not the error view. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartExample.PlainApplication.class)
public class WebviewActivityTest {
    @Test
    public void opensTheGivenUrl() {
        // The intent is built by hand, so only the url and cp_name extras are present.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebviewActivity.class)
                .putExtra("url", "https://example.com/privacy.html")
                .putExtra("cp_name", "Privacy");
        WebviewActivity activity = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();

        WebView webView = activity.findViewById(R.id.webview_policy);
        assertEquals("https://example.com/privacy.html", shadowOf(webView).getLastLoadedUrl());
        // A visible web view together with a gone error view shows that the page case was taken.
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_net_unavailable).getVisibility());
    }

    /**
     * The method-level Config overrides the class's application for this test only, so it runs
     * under IntelligentApplication.
     */
    @Test
    @Config(application = IntelligentApplication.class)
    public void aDeviceTurnedUpsideDownIsFollowedNotTurnedSideways() {
        Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.System.ACCELEROMETER_ROTATION, 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebviewActivity.class)
                .putExtra("url", "https://example.com/privacy.html");
        WebviewActivity activity = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();

        // Called directly with 180 degrees, the upside-down reading, instead of waiting for a
        // sensor event.
        activity.mOrientationListener.onOrientationChanged(180);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, activity.getRequestedOrientation());
    }
}
