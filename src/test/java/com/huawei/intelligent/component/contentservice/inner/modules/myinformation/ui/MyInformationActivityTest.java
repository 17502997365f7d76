/*
 * Before each test five rows go into the provider: a favourite, an unread news stored both as
 * recently read and as a favourite, and two history entries. Each test opens the activity on a tab
 * through its intent extra, drains the main looper and works on the fragment shown. A delete
 * confirmation is answered by clicking the positive button of the latest alert dialog. The
 * favourites test deletes the unread row, and the history test deletes an entry chosen in edit
 * mode. The last test adds a history row straight to the provider and lets the data service's
 * callback reload the list.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.myinformation.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import com.huawei.intelligent.component.contentservice.inner.modules.main.database.InformationFlowProvider;
import com.huawei.intelligent.component.contentservice.inner.modules.myinformation.bean.PcQueryInfo;
import com.huawei.intelligent.component.contentservice.inner.modules.myinformation.service.DataProcessService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * "My information" lists the stored favourites (unread content first) and history, and deletes from them;
 * the history shown reloads when the data service tells that its merge is done.
 */
@RunWith(RobolectricTestRunner.class)
public class MyInformationActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // A static flag that outlives each test; it is set to false so that no earlier test leaves
        // the history fragment marked hidden.
        HistoryFragment.mIsHidden = false;
        insert(InformationFlowProvider.CONTENT_URI_MY_FAVORITES_EN, "fav", "Favourite");
        insert(InformationFlowProvider.CONTENT_URI_RECENTLY_READ, "unread", "Unread");
        // Also unread: it shows once, among the unread content.
        insert(InformationFlowProvider.CONTENT_URI_MY_FAVORITES_EN, "unread", "Unread");
        insert(InformationFlowProvider.CONTENT_URI_BROWSING_HISTORY_EN, "h1", "First read");
        insert(InformationFlowProvider.CONTENT_URI_BROWSING_HISTORY_EN, "h2", "Second read");
    }

    private void insert(Uri uri, String id, String title) {
        ContentValues values = new ContentValues();
        values.put("newsID", id);
        values.put("newsTitle", title);
        // Every row gets channel "3" and a URL built from its id.
        values.put("channelID", "3");
        values.put("newsUrl", "https://news.example/" + id);
        app.getContentResolver().insert(uri, values);
    }

    private int count(Uri uri) {
        try (Cursor cursor = app.getContentResolver().query(uri, null, null, null, null)) {
            return cursor.getCount();
        }
    }

    /**
     * Tab 0 opens the favourites and tab 1 the history, as the casts in the tests show.
     */
    private MyInformationActivity open(int tab) {
        Intent intent = new Intent(app, MyInformationActivity.class)
                .putExtra("information_tab", tab).putExtra("page_key", "10");
        MyInformationActivity activity = Robolectric.buildActivity(MyInformationActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void favouritesListUnreadFirstAndSlideDeleteGoesToItsStore() {
        MyFavoriteFragment favourites = (MyFavoriteFragment) open(0).mCurrentFragment;
        // Two rows, not three: "fav" and "unread", the second shown once though it is stored in
        // two places.
        assertEquals(2, favourites.mInformationFlowAdapter.getItemCount());
        assertEquals("unread", favourites.mTotalList.get(0).getNewsId());
        assertEquals(2, favourites.mTotalList.get(0).getItemType());

        // The row's delete asks first; the confirmation removes the unread news from its own store.
        favourites.deleteItemSuccess(favourites.mTotalList.get(0), 0);
        confirm();
        assertEquals(0, count(InformationFlowProvider.CONTENT_URI_RECENTLY_READ));
        // Both favourite rows remain, "unread" included, so the confirmed delete left the
        // favourites store alone.
        assertEquals(2, count(InformationFlowProvider.CONTENT_URI_MY_FAVORITES_EN));
        assertEquals(1, favourites.mInformationFlowAdapter.getItemCount());
        // Both the list and the choose adapter drop to one row.
        assertEquals(1, favourites.mChooseAdapter.getItemCount());
    }

    @Test
    public void historyTabListsLastReadFirstAndDeletesTheChoice() {
        MyInformationActivity activity = open(1);
        HistoryFragment history = (HistoryFragment) activity.mCurrentFragment;
        // h2 went in last and is listed first.
        assertEquals("h2", history.mNewsModelList.get(0).getNewsId());

        activity.mEditView.performClick();
        assertTrue(activity.mIsEditStatus);
        // Lets the work posted by edit mode run before a choose row is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping the check beside the first read chooses it.
        history.mChooseRecyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(1, history.mChooseAdapter.getChooseCount());
        history.deleteDataCallBack();
        confirm();

        // Only h1 was chosen, so h2 stays in the store and on the list.
        assertEquals(1, count(InformationFlowProvider.CONTENT_URI_BROWSING_HISTORY_EN));
        assertEquals(1, history.mInformationFlowAdapter.getItemCount());
        assertEquals("h2", history.mNewsModelList.get(0).getNewsId());
    }

    @Test
    public void historyReloadsWhenTheMergeIsDone() {
        HistoryFragment history = (HistoryFragment) open(1).mCurrentFragment;
        insert(InformationFlowProvider.CONTENT_URI_BROWSING_HISTORY_EN, "h3", "Merged read");
        // A row inserted straight into the provider does not change the list on screen.
        assertEquals(2, history.mInformationFlowAdapter.getItemCount());

        // The data service's sync calls back with no task left running: it tells that the merge is done.
        Robolectric.buildService(DataProcessService.class).create().get().onCallback(PcQueryInfo.HISTORY);
        shadowOf(Looper.getMainLooper()).idle();

        // The reload brings in h3 and lists it first, as the latest insert.
        assertEquals(3, history.mInformationFlowAdapter.getItemCount());
        assertEquals("h3", history.mNewsModelList.get(0).getNewsId());
    }
}
