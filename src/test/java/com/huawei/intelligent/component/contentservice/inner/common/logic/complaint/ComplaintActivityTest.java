package com.huawei.intelligent.component.contentservice.inner.common.logic.complaint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.huawei.intelligent.component.contentservice.ComplaintRequest;
import com.huawei.intelligent.component.contentservice.inner.common.bean.NewsModel;
import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** A news item's complaint page: opened over its anchor, the user's choice handed back to the item's owner. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.hihonor.hiboard.start.StartExample.PlainApplication.class)
public class ComplaintActivityTest {
    @Test
    public void theChosenReasonReachesTheRequestAndThePageCloses() {
        Context context = RuntimeEnvironment.getApplication();
        HiBoardAppUtils.getInstance().initAppInfo(context, context.getPackageName(), "");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        View anchor = new View(host);
        host.setContentView(anchor);
        NewsModel model = new NewsModel();
        model.setUnlikeReason("boring,seen it");
        model.setComplainReason("fake news");
        List<String> told = new ArrayList<>();
        ComplaintRequest request = new ComplaintRequest();
        request.setAnchorView(anchor);
        request.setNewsModel(model);
        request.setOnDislikeListener((item, view, reason, detail) -> {
            assertSame(model, item);
            told.add(reason + ":" + detail);
        });

        ComplaintActivity.openComplaintActivity(host, request);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(ComplaintActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("boring,seen it", intent.getStringExtra(ComplaintActivity.DISINTEREST));

        ComplaintActivity page = Robolectric.buildActivity(ComplaintActivity.class, intent).setup().get();
        assertTrue(ComplaintActivity.isOpenComplaintActivity());
        page.mCurrentDisplayComplaintView.dispatchAction(ComplaintView.ActionType.DISINTERESTED, "boring");
        ShadowLooper.idleMainLooper();

        assertEquals(List.of("EVENT_DISINTEREST:boring"), told);
        assertTrue(page.isFinishing());
        page.onDestroy();
        assertFalse(ComplaintActivity.isOpenComplaintActivity());
    }
}
