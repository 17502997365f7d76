/*
 * Starts DialogActivity and listens on LocalBroadcastManager for its notice. It checks that
 * creating the activity requests the storage permission, and that a granted result sends one local
 * broadcast and finishes the activity.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.main.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The permission placeholder asks for storage, and its result tells the main view and closes it. */
@RunWith(RobolectricTestRunner.class)
public class DialogActivityTest {
    /**
     * This is a field rather than a local variable so the anonymous receiver can increment it.
     */
    private int notices;

    @Test
    public void permissionResultNotifiesTheMainViewAndCloses() {
        DialogActivity activity = Robolectric.buildActivity(DialogActivity.class).setup().get();
        // The receiver is registered before the result is delivered, so the one notice counted is
        // the one the result sends.
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                notices++;
            }
        }, new IntentFilter("com.huawei.intelligent.noti"));
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE,
                org.robolectric.Shadows.shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(activity.isFinishing());

        // The result is delivered by calling the callback directly with the activity's own request
        // code and a granted status.
        activity.onRequestPermissionsResult(DialogActivity.REQUEST_PERMISSION_SETTING,
                new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_GRANTED});
        // LocalBroadcastManager dispatches asynchronous broadcasts through the main looper, so the
        // count is read only after idling.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, notices);
        assertTrue(activity.isFinishing());
    }
}
