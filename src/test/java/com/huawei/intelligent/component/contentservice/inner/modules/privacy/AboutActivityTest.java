/*
 * Checks that the about page's open-source text holds exactly one link, and that clicking it
 * starts the licence activity. That activity, built from the recorded intent, must load a page
 * ending in hwintelligentlicense/HwIntelligent.html into its WebView.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.huawei.intelligent.component.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The about page's open source link opens the bundled licence page. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
    @Test
    public void openSourceLinkOpensLicencePage() {
        Application app = RuntimeEnvironment.getApplication();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        TextView openSource = about.findViewById(R.id.hiboard_open_source_permission);
        // Collects every ClickableSpan over the whole text; more or fewer than one fails the next
        // assertion.
        ClickableSpan[] links = ((Spanned) openSource.getText()).getSpans(0, openSource.getText().length(),
                ClickableSpan.class);
        assertEquals(1, links.length);
        // The span's onClick is called directly, as a tap on the link would call it.
        links[0].onClick(openSource);

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(HwIntelligentLicenseActivity.class.getName(), intent.getComponent().getClassName());
        HwIntelligentLicenseActivity licence = Robolectric.buildActivity(HwIntelligentLicenseActivity.class, intent)
                .setup().get();
        WebView webView = licence.findViewById(R.id.webview_license);
        // Only the suffix is compared, so the scheme and asset prefix of the loaded URL do not
        // matter.
        assertTrue(shadowOf(webView).getLastLoadedUrl().endsWith("hwintelligentlicense/HwIntelligent.html"));
    }
}
