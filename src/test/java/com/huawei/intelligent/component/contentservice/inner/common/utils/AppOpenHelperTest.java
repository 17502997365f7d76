/*
 * Asks AppOpenHelper for an app's detail page from the application context and uses Robolectric's
 * record of started activities to check that a view intent was launched with the new-task flag.
 */
package com.huawei.intelligent.component.contentservice.inner.common.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An app's detail page asked for from outside an activity, with no app market on the phone. */
@RunWith(RobolectricTestRunner.class)
public class AppOpenHelperTest {
    @Test
    public void withoutAMarketTheWebPageOpensInANewTask() {
        Application app = RuntimeEnvironment.getApplication();

        // An application context is not an activity, so starting an activity from it needs the
        // new-task flag checked below; the last argument is passed as given.
        AppOpenHelper.callAppDetailInNewTask(app, AppOpenHelper.PACKAGE_NAME_WECHAT, 4026662);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        // Masking isolates this one flag, so other flags on the intent cannot make the check fail.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
