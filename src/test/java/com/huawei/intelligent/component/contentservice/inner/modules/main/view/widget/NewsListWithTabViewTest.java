package com.huawei.intelligent.component.contentservice.inner.modules.main.view.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.huawei.intelligent.component.contentservice.NewsFlowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The host's news list with its tabs: going to a tab by its position selects that tab. */
@RunWith(RobolectricTestRunner.class)
public class NewsListWithTabViewTest {
    @Test
    public void goingToAnotherTabSelectsIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NewsFlowManager flow = new NewsFlowManager();
        flow.init(activity, "com.hihonor.hiboard", "", "", null);
        flow.initView();
        NewsListWithTabView view = (NewsListWithTabView) flow.getNewsTabView();
        activity.setContentView(view);
        // Entering the feeds adds the hot list's tab after the featured one.
        view.showNewsFeeds(0, true);
        ShadowLooper.idleMainLooper();
        assertEquals(0, view.subTabWidget.getSelectedSubTabPostion());

        view.toPageBySubPosition(1, false);

        assertEquals(1, view.subTabWidget.getSelectedSubTabPostion());
    }
}
