/*
 * Builds a news list for the CONCENTRATION sub-tab and the news-activity target, registers its
 * listener and shows it on a plain activity. It then waits for the pool tasks the list queued,
 * found by comparing the thread pool manager's futures before and after, so the cache read is over
 * before an answer comes. A refresh answer with a pinned and a plain news goes through the change
 * manager singleton as message 1300. Once the looper drains, the list must hold both news with the
 * pinned one first.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.main.view.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.Message;

import com.huawei.intelligent.component.contentservice.inner.common.bean.NewsModel;
import com.huawei.intelligent.component.contentservice.inner.common.constants.TargetManager;
import com.huawei.intelligent.component.contentservice.inner.common.logic.manager.ChangeManager;
import com.huawei.intelligent.component.contentservice.inner.common.logic.report.bean.ReportArgBean;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ThreadPoolManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * A tab's news list shows the news that the news channel answers a refresh with, pinned news on top.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsListRecyclerViewTest {
    @Test
    public void showsTheNewsOfARefreshAnswer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();

        // A live reference to the pool's futures; the copy taken before the list is built marks
        // the tasks that were already there.
        List<Future<?>> poolTasks = ThreadPoolManager.getInstance().mFutureTaskList;
        List<Future<?>> tasksBefore = new ArrayList<>(poolTasks);
        NewsListRecyclerView list = new NewsListRecyclerView(activity);
        list.setSubTab("CONCENTRATION");
        list.setTarget(TargetManager.Target.TARGET_NEWS_ACTIVITY);
        list.initViewLater();
        list.registerListener();
        activity.setContentView(list);
        // The list reads the tab's cache on the pool first (an empty cache here).
        for (Future<?> task : new ArrayList<>(poolTasks)) {
            // The loop runs over a copy, as the pool's list may change while a task is awaited;
            // only tasks new since the snapshot are waited on.
            if (!tasksBefore.contains(task)) {
                // A task's own failure comes back from get as an exception and fails the test, as
                // does a wait past five seconds.
                task.get(5, TimeUnit.SECONDS);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();

        // The channel answers a refresh (request type 2) through the change manager, as it does.
        List<NewsModel> news = new ArrayList<>();
        news.add(newsOf("pinned", NewsModel.STATE_IS_STICKY));
        news.add(newsOf("second", 0));
        ReportArgBean answer = new ReportArgBean("CONCENTRATION", 0);
        answer.setTarget(TargetManager.Target.TARGET_NEWS_ACTIVITY);
        answer.setRequestNewsType(2);
        answer.setReportData(news);
        Message message = Message.obtain();
        message.what = 1300;
        message.obj = answer;
        ChangeManager.getInstance().notifyMessage(message);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("pinned", list.getAdapter().getItem(0).getNewsId());
        assertTrue(list.hasStickyNews());

        // The drain between release and destroy runs whatever the release posted while the
        // activity is still alive.
        list.doRelease();
        shadowOf(Looper.getMainLooper()).idle();
        controller.destroy();
    }

    private static NewsModel newsOf(String id, int stick) {
        NewsModel model = new NewsModel();
        model.setNewsId(id);
        model.setNewsTitle("title " + id);
        model.setStick(stick);
        return model;
    }
}
