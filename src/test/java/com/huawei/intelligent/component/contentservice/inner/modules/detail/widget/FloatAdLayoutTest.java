/*
 * Builds a one-app HiAgAdModel and the page's report arguments, binds them to a FloatAdLayout
 * inside a set-up activity, then shows the layout. It checks the texts and the report bean the
 * layout builds from them. Clicking the close view and idling the main looper sets isClosed, and
 * after that show leaves isShown false.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.detail.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.inner.common.constants.TargetManager;
import com.huawei.intelligent.component.contentservice.inner.common.logic.ad.agdapp.model.AgAppInfo;
import com.huawei.intelligent.component.contentservice.inner.common.logic.ad.agdapp.model.HiAgAdModel;
import com.huawei.intelligent.component.contentservice.inner.common.logic.report.bean.ReportArgBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

/** The news detail's floating app ad: bound to an app-market ad it shows the app, and once closed it stays hidden. */
@RunWith(RobolectricTestRunner.class)
public class FloatAdLayoutTest {
    @Test
    public void showsTheBoundAppAdAndStaysHiddenOnceClosed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AgAppInfo app = new AgAppInfo();
        app.setPackageName("com.example.game");
        app.setName("Game");
        app.setMemo("A game to play");
        HiAgAdModel ad = new HiAgAdModel();
        ad.setSlotId("slot-1");
        ad.setAgAppInfo(Collections.singletonList(app));
        // The tab key and target given here are expected to carry through into the layout's own
        // reportArgBean.
        ReportArgBean pageArgs = new ReportArgBean("CONCENTRATION", 0);
        pageArgs.setTarget(TargetManager.Target.TARGET_HIBOARD);

        FloatAdLayout layout = new FloatAdLayout(activity);
        // The layout starts as GONE, so the VISIBLE check below can only pass if show changed it.
        layout.setVisibility(View.GONE);
        layout.bindData(ad, pageArgs);
        layout.show();

        assertEquals(View.VISIBLE, layout.getVisibility());
        assertEquals("Game", ((TextView) layout.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("A game to play", ((TextView) layout.findViewById(R.id.tv_description)).getText().toString());
        assertEquals("CONCENTRATION", layout.reportArgBean.getTabKey());
        // The ad id in the report bean comes from the model's slot id.
        assertEquals("slot-1", layout.reportArgBean.getAdId());
        assertEquals(6, layout.reportArgBean.getDisplayForm());

        layout.findViewById(R.id.iv_close).performClick();
        // Idling lets any close work posted to the main looper finish before the flags are read.
        ShadowLooper.idleMainLooper();
        assertTrue(layout.isClosed);
        assertFalse(layout.isShown);
        // A second show after closing must not make the layout shown again.
        layout.show();
        assertFalse(layout.isShown);
    }
}
