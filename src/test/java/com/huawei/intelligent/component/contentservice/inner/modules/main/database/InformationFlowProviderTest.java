/*
 * Exercises the information-flow content provider in two ways. First, a NewsModel round trip goes
 * through the application's ContentResolver. Second, its DatabaseHelper runs directly on in-memory
 * databases built from HistorySchema.CREATE_SQL. The schema tests call onDowngrade and onUpgrade
 * by hand with chosen version numbers, so each migration step is checked on its own.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.main.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.intelligent.component.contentservice.HistorySchema;
import com.huawei.intelligent.component.contentservice.inner.common.bean.NewsModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The declared information-flow provider stores news rows and keeps them across schema steps. */
@RunWith(RobolectricTestRunner.class)
public class InformationFlowProviderTest {
    @Test
    public void newsWrittenThroughTheProviderReadsBack() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        NewsModel news = new NewsModel();
        news.setNewsId("n1");
        news.setNewsTitle("Title");
        news.setChannelId("1");
        news.setCommentCount(5);
        // By the ContentResolver contract, insert returns the new row's uri, so a non-null result
        // means the row was stored.
        assertNotNull(resolver.insert(InformationFlowProvider.CONTENT_URI_TAB_NEWS, NewsModel.toValues(news).get()));
        // The ? placeholder is bound to n1, and try-with-resources closes the cursor even if an
        // assertion inside fails.
        try (Cursor cursor = resolver.query(InformationFlowProvider.CONTENT_URI_TAB_NEWS, null, "newsID=?",
                new String[] {"n1"}, null)) {
            assertTrue(cursor.moveToFirst());
            NewsModel read = NewsModel.fromCursor(cursor).get();
            assertEquals("Title", read.getNewsTitle());
            assertEquals(5, read.getCommentCount());
        }
        // A delete with no selection clears the table, and a count of 1 also shows that the insert
        // added exactly one row.
        assertEquals(1, resolver.delete(InformationFlowProvider.CONTENT_URI_TAB_NEWS, null, null));
    }

    @Test
    public void downgradeDropsTheStepColumnsAndKeepsTheRows() {
        // A null path gives an in-memory database, so each test starts empty and nothing is
        // written to disk.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL(HistorySchema.CREATE_SQL);
        // A row is inserted before migrating so the test can show that data survives the step.
        db.execSQL("INSERT INTO history (newsID, strategyId) VALUES ('n1', 's')");
        // Going from version 8 to 7 is expected to remove strategyId while keeping visible and the
        // existing row.
        new InformationFlowProvider.DatabaseHelper(RuntimeEnvironment.getApplication()).onDowngrade(db, 8, 7);
        List<String> columns = new ArrayList<>();
        try (Cursor cursor = db.rawQuery("SELECT * FROM history", null)) {
            columns.addAll(Arrays.asList(cursor.getColumnNames()));
            assertTrue(cursor.moveToFirst());
            assertEquals("n1", cursor.getString(cursor.getColumnIndexOrThrow("newsID")));
        }
        // The column names are collected while the cursor is open and checked after it closes.
        assertFalse(columns.contains("strategyId"));
        assertTrue(columns.contains("visible"));

        // Upgrading back to 8 restores strategyId, and the existing row reads it as an empty
        // string.
        new InformationFlowProvider.DatabaseHelper(RuntimeEnvironment.getApplication()).onUpgrade(db, 7, 8);
        try (Cursor cursor = db.rawQuery("SELECT strategyId FROM history", null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("", cursor.getString(0));
        }
        db.close();
    }

    @Test
    public void upgradeFromNineMakesTheRecentlyReadTable() {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL(HistorySchema.CREATE_SQL);
        // Upgrading from 9 to 17 is expected to create an empty recentlyRead table; the query
        // would throw if newsID or slotId were missing.
        new InformationFlowProvider.DatabaseHelper(RuntimeEnvironment.getApplication()).onUpgrade(db, 9, 17);
        try (Cursor cursor = db.rawQuery("SELECT newsID, slotId FROM recentlyRead", null)) {
            assertEquals(0, cursor.getCount());
        }
        db.close();
    }
}
