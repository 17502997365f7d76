/*
 * Creates an install notification for an AgAppInfo and reads it back from the shadow
 * NotificationManager, using an id derived from the package name. It then fires the notification's
 * deleteIntent and runs the main looper, so the receiver registered by createNotification handles
 * the clear. The static id map is checked before and after to show the record is removed.
 */
package com.huawei.intelligent.component.contentservice.inner.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Looper;

import com.huawei.intelligent.component.contentservice.inner.common.logic.ad.agdapp.model.AgAppInfo;
import com.huawei.intelligent.component.contentservice.inner.instance.IntelligentNotificationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * An app installed from a hot-app card gets its notification under the app's name; clearing the
 * notification reaches the receiver that the notification registered, which forgets its record.
 */
@RunWith(RobolectricTestRunner.class)
public class IntelligentNotificationUtilTest {
    @Test
    public void theInstallNotificationShowsAndItsClearingDropsItsRecord() throws PendingIntent.CanceledException {
        Application app = RuntimeEnvironment.getApplication();
        // this test's own start: the notifier and the registration of an earlier application go
        IntelligentNotificationManager.sInstance = null;
        IntelligentNotificationUtil.sIsRegisted = false;
        AgAppInfo info = new AgAppInfo();
        info.setPackageName("com.example.game");
        info.setName("Game");

        IntelligentNotificationUtil.createNotification(info);

        // The notification is looked up by the String.hashCode of the package name, which is the
        // id the test expects createNotification to use.
        int id = "com.example.game".hashCode();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(id);
        // The title is the app's name followed by " installed", read from the notification's
        // extras.
        assertEquals("Game installed", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertTrue(IntelligentNotificationUtil.getNotificationIdMap().containsKey("com.example.game"));

        // Sending the deleteIntent stands for the user clearing the notification. The broadcast is
        // only handled once the main looper is idled, so the map check has to come after the idle
        // call.
        notification.deleteIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(IntelligentNotificationUtil.getNotificationIdMap().containsKey("com.example.game"));
    }
}
