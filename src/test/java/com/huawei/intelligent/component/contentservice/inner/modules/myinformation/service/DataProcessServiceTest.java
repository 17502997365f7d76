/*
 * Before each test one row with newsID n1 goes into four provider URIs: the favourites and the
 * history, each under its EN and its plain URI. AppCheckHelper only starts the service, so the
 * test takes the recorded start intent, checks that it names the service and runs it by hand.
 * After each action the emptied list is checked, and so is a list that must stay filled.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.myinformation.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.huawei.intelligent.component.contentservice.AppCheckHelper;
import com.huawei.intelligent.component.contentservice.inner.modules.main.database.InformationFlowProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Delete and clear actions reach the stored favourites and history through the service. */
@RunWith(RobolectricTestRunner.class)
public class DataProcessServiceTest {
    private Application app;

    private ContentResolver resolver;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        resolver = app.getContentResolver();
        for (Uri uri : new Uri[] {InformationFlowProvider.CONTENT_URI_MY_FAVORITES_EN,
                InformationFlowProvider.CONTENT_URI_MY_FAVORITES, InformationFlowProvider.CONTENT_URI_BROWSING_HISTORY_EN,
                InformationFlowProvider.CONTENT_URI_BROWSING_HISTORY}) {
            ContentValues values = new ContentValues();
            values.put("newsID", "n1");
            // A null result would mean the row did not go in, and the counts below would test
            // nothing.
            assertNotNull(resolver.insert(uri, values));
        }
    }

    /**
     * Counts every row behind the URI, with no projection, selection or sort order.
     */
    private int count(Uri uri) {
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            return cursor.getCount();
        }
    }

    private void run(DataProcessService.ProcessAction action) {
        AppCheckHelper.runProcessAction(app, action);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(DataProcessService.class.getName(), started.getComponent().getClassName());
        // Robolectric only records a started service, so create and startCommand run it here, with
        // flags 0 and start id 1.
        Robolectric.buildService(DataProcessService.class, started).create().startCommand(0, 1);
    }

    @Test
    public void deleteActionsEmptyTheirListAndClearEmptiesAll() {
        run(DataProcessService.ProcessAction.DELETE_ALL_MY_FAVORITE);
        assertEquals(0, count(InformationFlowProvider.CONTENT_URI_MY_FAVORITES_EN));
        // Deleting the favourites leaves the history row in place.
        assertEquals(1, count(InformationFlowProvider.CONTENT_URI_BROWSING_HISTORY_EN));

        run(DataProcessService.ProcessAction.DELETE_ALL_HISTORY);
        assertEquals(0, count(InformationFlowProvider.CONTENT_URI_BROWSING_HISTORY_EN));
        assertEquals(1, count(InformationFlowProvider.CONTENT_URI_MY_FAVORITES));

        run(DataProcessService.ProcessAction.CLEAR);
        assertEquals(0, count(InformationFlowProvider.CONTENT_URI_MY_FAVORITES));
        assertEquals(0, count(InformationFlowProvider.CONTENT_URI_BROWSING_HISTORY));
    }
}
