package com.huawei.intelligent.component.contentservice.inner.modules.independents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.hihonor.hiboard.start.StartExample;
import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;
import com.huawei.intelligent.component.library.base.util.preferences.PreferencesProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import unnamed.AppContext;

/**
 * The news list page opens on the news deep link (the manifest's filter) with its tab view, on the tab that
 * the link names.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartExample.PlainApplication.class)
public class NewsListActivityTest {
    @Test
    public void theNewsLinkOpensTheListOnItsTab() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.setGlobalContext(app);
        HiBoardAppUtils.getInstance().initAppInfo(app, "com.hihonor.hiboard", "");
        Robolectric.setupContentProvider(PreferencesProvider.class, PreferencesProvider.AUTHORITY);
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
        controller.pause().stop().destroy();
    }
}
