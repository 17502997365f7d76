/*
 * Two services are stored through the provider before each test. Broadcasting the local
 * data-change action to this app and idling the main looper makes the declared receiver load them
 * into InstantAccessManager. A PackageReceiver is then fed PACKAGE_REMOVED for one of them twice.
 * Marked as replacing, the removal changes nothing. Sent plain, it removes the package from the
 * manager and the table, keeps the other package, and reports the removal once to the listener.
 */
package com.huawei.intelligent.component.instantaccess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import com.huawei.intelligent.component.instantaccess.inner.logic.PackageReceiver;
import com.huawei.intelligent.component.instantaccess.inner.persist.InstantAccessProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The declared data-change receiver reloads the grid's services from the provider; the package
 * receiver drops a removed app's services and stored rows, but not when the removal is an update.
 */
@RunWith(RobolectricTestRunner.class)
public class InstantAccessPackageEventsTest {
    private Application app;

    /**
     * Records each package name passed to onAppUninstalled, in order.
     */
    private final List<String> uninstalled = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        insertService("com.example.kept");
        insertService("com.example.gone");
    }

    /**
     * InstantAccessManager is reached through getInstance rather than built per test, so both
     * packages are dropped here to leave it without them.
     */
    @After
    public void tearDown() {
        InstantAccessManager.getInstance().removePackage("com.example.kept");
        InstantAccessManager.getInstance().removePackage("com.example.gone");
    }

    @Test
    public void removedAppLeavesTheGridUnlessItIsUpdated() {
        // setPackage makes the broadcast explicit, so it reaches only receivers in this app.
        app.sendBroadcast(new Intent("action_instant_access_local_data_change").setPackage(app.getPackageName()));
        // The broadcast is only queued; idling the main looper delivers it before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(InstantAccessManager.getInstance().showsPackage("com.example.gone"));

        PackageReceiver receiver = new PackageReceiver();
        receiver.setOnAppInstallationStateChangedCallBack(new PackageReceiver.AppInstallationStateListener() {
            @Override
            public void onAppInstalled(String packageName) {
            }

            @Override
            public void onAppUninstalled(String packageName) {
                uninstalled.add(packageName);
            }
        });
        // Android puts a removed package in the data URI as package:<name>, which this intent
        // imitates.
        Intent removed = new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.gone"));
        // A copy carries the replacing flag, so the original intent stays without it for the
        // second call.
        receiver.onReceive(app, new Intent(removed).putExtra(Intent.EXTRA_REPLACING, true));
        assertTrue(InstantAccessManager.getInstance().showsPackage("com.example.gone"));
        assertEquals(1, storedRows("com.example.gone"));

        receiver.onReceive(app, removed);
        assertFalse(InstantAccessManager.getInstance().showsPackage("com.example.gone"));
        assertTrue(InstantAccessManager.getInstance().showsPackage("com.example.kept"));
        assertEquals(0, storedRows("com.example.gone"));
        assertEquals(1, storedRows("com.example.kept"));
        // Exactly one entry shows that the replacing removal did not call onAppUninstalled.
        assertEquals(List.of("com.example.gone"), uninstalled);
    }

    private void insertService(String packageName) {
        ContentValues values = new ContentValues();
        values.put("AppID", "1");
        values.put("AppPackName", packageName);
        values.put("titleCn", packageName);
        values.put("iconUrl", "https://example.com/icon.png");
        values.put("startMode", 0);
        app.getContentResolver().insert(InstantAccessProvider.CONTENT_URI_UPSTAIRS_SERVICES, values);
    }

    /**
     * Counts the stored rows whose AppPackName matches; try-with-resources closes the cursor even
     * if counting fails.
     */
    private int storedRows(String packageName) {
        try (Cursor cursor = app.getContentResolver().query(InstantAccessProvider.CONTENT_URI_UPSTAIRS_SERVICES, null,
                "AppPackName = ?", new String[] {packageName}, null)) {
            return cursor.getCount();
        }
    }
}
