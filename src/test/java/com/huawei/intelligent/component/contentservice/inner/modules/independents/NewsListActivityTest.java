package com.huawei.intelligent.component.contentservice.inner.modules.independents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.huawei.intelligent.component.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The news list page opens on the news deep link (the manifest's filter) with its tab view, on the tab that
 * the link names, its list taking the page's height below the tabs, and the tab's error view when the news
 * request fails.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsListActivityTest {
    @Test
    public void theNewsLinkOpensTheListOnItsTab() {
        Application app = RuntimeEnvironment.getApplication();
        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("hiboard://com.huawei.intelligent/news?opentype=1&tabkey=HOTNEWS&sourcenum=1"))
                .setPackage(app.getPackageName());
        assertEquals(NewsListActivity.class.getName(),
                app.getPackageManager().resolveActivity(link, 0).activityInfo.name);

        ActivityController<NewsListActivity> controller = Robolectric.buildActivity(NewsListActivity.class, link)
                .setup();
        shadowOf(Looper.getMainLooper()).idle();
        ListActivityTabView tabs = controller.get().mTabNewsView;
        assertNotNull(tabs);
        assertEquals("HOTNEWS", tabs.getCurrentBean().getTabKey());
        assertTrue(tabs.findViewById(R.id.vp_main_news_list).getHeight() > 0);
        // No news server is set: the tab's request fails, and the tab's page shows its own error view.
        View page = (View) tabs.getCurrentBean().getPageView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.network_unavailable_scroll).getVisibility());
        controller.pause().stop().destroy();
    }
}
