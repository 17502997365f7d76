/*
 * Writes one row into the instant-access table through the content resolver, reads it back by
 * package name, and deletes it. It then checks that an insert under an unknown path of the same
 * authority returns null.
 */
package com.huawei.intelligent.component.instantaccess.inner.persist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.hihonor.hiboard.start.StartExample;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The declared provider stores instant-access rows per table URI; an unknown URI stores nothing. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartExample.PlainApplication.class)
public class InstantAccessProviderTest {
    @Test
    public void insertedServiceIsQueriedBackAndDeleted() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        // AppID goes in as an integer here, while the other tests store it as a string.
        values.put("AppID", 7);
        values.put("AppPackName", "com.example.app");
        values.put("titleCn", "Example");
        values.put("iconUrl", "https://example.com/icon.png");
        resolver.insert(InstantAccessProvider.CONTENT_URI_INSTANT_ACCESS, values);

        try (Cursor cursor = resolver.query(InstantAccessProvider.CONTENT_URI_INSTANT_ACCESS, null,
                "AppPackName = ?", new String[] {"com.example.app"}, null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("Example", cursor.getString(cursor.getColumnIndexOrThrow("titleCn")));
        }
        // A null selection deletes every row in the table, so a count of 1 means the table held
        // only this row.
        assertEquals(1, resolver.delete(InstantAccessProvider.CONTENT_URI_INSTANT_ACCESS, null, null));

        Uri unknown = Uri.parse("content://" + InstantAccessProvider.AUTHORITY + "/unknown");
        // The same values are reused, so the null result comes from the URI alone.
        assertNull(resolver.insert(unknown, values));
    }
}
