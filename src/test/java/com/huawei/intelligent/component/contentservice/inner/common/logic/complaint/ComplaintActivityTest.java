/*
 * Tests the complaint page opened for a news item over an anchor view, and tracks its static
 * is-open flag. The first test follows the started intent and dispatches a disinterest choice.
 * That choice must reach the request's listener, finish the page, and clear the flag once the page
 * is destroyed. The second test moves the laid-out anchor and expects the open page to finish. The
 * third checks that the page sets the light-status-bar flag, which draws dark icons.
 */
package com.huawei.intelligent.component.contentservice.inner.common.logic.complaint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.huawei.intelligent.component.contentservice.ComplaintRequest;
import com.huawei.intelligent.component.contentservice.inner.common.bean.NewsModel;
import com.huawei.intelligent.component.contentservice.inner.common.utils.Utils;
import com.huawei.intelligent.component.library.platform.utils.PlatformPermissionUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * A news item's complaint page: opened over its anchor, the user's choice handed back to the item's owner;
 * when the anchor moves (the list scrolls), the page's receiver hears of it and the page closes.
 */
@RunWith(RobolectricTestRunner.class)
public class ComplaintActivityTest {
    @Test
    public void theChosenReasonReachesTheRequestAndThePageCloses() {
        Context context = RuntimeEnvironment.getApplication();
        // Resets this shared static so the value left by an earlier test does not carry into this
        // one.
        Utils.sLastClickTime = 0L;
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        View anchor = new View(host);
        host.setContentView(anchor);
        NewsModel model = new NewsModel();
        // The comma-joined unlike reasons reach the intent's DISINTEREST extra exactly as given.
        model.setUnlikeReason("boring,seen it");
        model.setComplainReason("fake news");
        List<String> told = new ArrayList<>();
        ComplaintRequest request = new ComplaintRequest();
        request.setAnchorView(anchor);
        request.setNewsModel(model);
        // The listener must receive the same model instance, and it records the reason and its
        // detail joined by a colon.
        request.setOnDislikeListener((item, view, reason, detail) -> {
            assertSame(model, item);
            told.add(reason + ":" + detail);
        });

        ComplaintActivity.openComplaintActivity(host, request);
        // Robolectric records the started intent instead of launching it; the page is then built
        // from that intent by hand.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(ComplaintActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("boring,seen it", intent.getStringExtra(ComplaintActivity.DISINTEREST));

        ComplaintActivity page = Robolectric.buildActivity(ComplaintActivity.class, intent).setup().get();
        // The static flag is set once the page is set up.
        assertTrue(ComplaintActivity.isOpenComplaintActivity());
        page.mCurrentDisplayComplaintView.dispatchAction(ComplaintView.ActionType.DISINTERESTED, "boring");
        ShadowLooper.idleMainLooper();

        // The disinterest action arrives as EVENT_DISINTEREST with "boring" as its detail.
        assertEquals(List.of("EVENT_DISINTEREST:boring"), told);
        assertTrue(page.isFinishing());
        // Calling onDestroy directly clears the static flag.
        page.onDestroy();
        assertFalse(ComplaintActivity.isOpenComplaintActivity());
    }

    @Test
    public void thePageClosesWhenItsAnchorMoves() {
        Context context = RuntimeEnvironment.getApplication();
        Utils.sLastClickTime = 0L;
        // the app's own signature permission, granted as it installs: its receivers are registered with it
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PlatformPermissionUtil.getInnerBroadcastPermission());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout list = new FrameLayout(host);
        View anchor = new View(host);
        // Places the 200×60 anchor at left 40, top 300 inside the list, so that its screen
        // position can later change.
        FrameLayout.LayoutParams place = new FrameLayout.LayoutParams(200, 60);
        place.leftMargin = 40;
        place.topMargin = 300;
        list.addView(anchor, place);
        host.setContentView(list);
        // Lets the layout pass run so the anchor has its position before the page opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        ComplaintRequest request = new ComplaintRequest();
        request.setAnchorView(anchor);
        request.setNewsModel(new NewsModel());
        request.setOnDislikeListener((item, view, reason, detail) -> { });

        ComplaintActivity.openComplaintActivity(host, request);
        ActivityController<ComplaintActivity> controller =
                Robolectric.buildActivity(ComplaintActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // With the anchor unmoved, the page stays open.
        assertFalse(controller.get().isFinishing());

        // Moving the anchor 200 px down (top 300 to 500) stands in for the list scrolling.
        place.topMargin = 500;
        anchor.setLayoutParams(place);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // Within 50 ms of the move, the page has begun finishing.
        assertTrue(controller.get().isFinishing());
        controller.destroy();
        assertFalse(ComplaintActivity.isOpenComplaintActivity());
    }

    @Test
    public void thePageKeepsDarkStatusBarIconsInLightMode() {
        Utils.sLastClickTime = 0L;
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        View anchor = new View(host);
        host.setContentView(anchor);
        ComplaintRequest request = new ComplaintRequest();
        request.setAnchorView(anchor);
        request.setNewsModel(new NewsModel());
        request.setOnDislikeListener((item, view, reason, detail) -> { });

        ComplaintActivity.openComplaintActivity(host, request);
        ActivityController<ComplaintActivity> controller =
                Robolectric.buildActivity(ComplaintActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR draws dark icons on the status bar, so its bit must be
        // set.
        int flags = controller.get().getWindow().getDecorView().getSystemUiVisibility();
        assertTrue((flags & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
        controller.destroy();
    }
}
