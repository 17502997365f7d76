/*
 * Stores two services, one locked at position 0, and drives the instant-access card and the
 * upstairs card against them. Each test calls init with a listener that counts onLoadSuccess, then
 * polls until that count rises, idling the main looper between sleeps so callbacks posted there
 * run. Items read right after init come from the stored rows. Ads are fed in later as an MSG_ADS
 * message through ChangeManager. The upstairs card is read after resume once five services are
 * stored. tearDown releases whichever card a test created.
 */
package com.huawei.intelligent.component.instantaccess.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;

import com.huawei.intelligent.component.contentservice.inner.common.logic.manager.ChangeManager;
import com.huawei.intelligent.component.instantaccess.AccessManager;
import com.huawei.intelligent.component.instantaccess.api.bean.AppView;
import com.huawei.intelligent.component.instantaccess.inner.model.InstantAccessAdModel;
import com.huawei.intelligent.component.instantaccess.inner.model.UpstairsServiceDataBean;
import com.huawei.intelligent.component.instantaccess.inner.persist.InstantAccessProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The instant-access card shows the stored services, a locked one at its place, hands the host a
 * view for each that opens the service when tapped, and tells its listener when the services it
 * fetched after starting arrive; its loaded ads take the places they name (counted from 1, or back
 * from the card's size); the upstairs card shows its services once it has five.
 */
@RunWith(RobolectricTestRunner.class)
public class InstantAccessTest {
    private Application app;

    private InstantAccess instantAccess;

    private UpstairsService upstairsService;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Unlocked, with -1 as its locked position; it is inserted first, yet it must come after
        // the locked one.
        insertService("com.example.news", "News", "https://example.com/news", 0, -1);
        // Locked at position 0, so it must lead the list even though it is inserted second.
        insertService("com.example.pinned", "Pinned", "https://example.com/pinned", 1, 0);
    }

    @After
    public void tearDown() {
        // A field stays null in tests that never create that card, so each release is guarded.
        if (instantAccess != null) {
            instantAccess.onRelease();
        }
        if (upstairsService != null) {
            upstairsService.onRelease();
        }
    }

    @Test
    public void showsStoredServicesAndOpensATappedOne() throws InterruptedException {
        AtomicInteger loads = new AtomicInteger();
        instantAccess = new InstantAccess();
        assertTrue(instantAccess.init(app, "user", "key", new InstantAccessListener() {
            @Override
            public void onLoadSuccess() {
                loads.incrementAndGet();
            }

            @Override
            public void onLoadFailed(int errorCode) {
            }
        }));

        // These are read before any load callback, so the items come from the rows stored in
        // setUp.
        AppView first = instantAccess.getItemByPosition(0, 0);
        AppView second = instantAccess.getItemByPosition(1, 1);
        assertEquals("com.example.pinned", first.getPackageName());
        assertEquals("News", second.getTitleCn());
        // Only two services exist, so index 2 has no item and the card returns null.
        assertNull(instantAccess.getItemByPosition(2, 2));

        // The click starts an activity, which Robolectric records instead of launching.
        second.getView().performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        // The intent's data is the tapped service's startUrl.
        assertEquals("https://example.com/news", opened.getDataString());

        // Waiting comes after the item checks, and it still fails the test if no load ever reports
        // success.
        awaitLoads(loads);
    }

    /**
     * Polls up to 100 times with 50 ms sleeps, about 5 s in all, idling the main looper on each
     * pass so work posted there runs. It stops as soon as a load is counted and then asserts that
     * one arrived.
     */
    private static void awaitLoads(AtomicInteger loads) throws InterruptedException {
        for (int i = 0; i < 100 && loads.get() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(loads.get() > 0);
    }

    @Test
    public void loadedAdsTakeThePlacesTheyName() throws InterruptedException {
        AtomicInteger loads = new AtomicInteger();
        instantAccess = new InstantAccess();
        assertTrue(instantAccess.init(app, "user", "key", new InstantAccessListener() {
            @Override
            public void onLoadSuccess() {
                loads.incrementAndGet();
            }

            @Override
            public void onLoadFailed(int errorCode) {
            }
        }));
        // The card places its ads among the services it was sent.
        awaitLoads(loads);
        // The ads go in as a message on the ChangeManager channel, and the idle below delivers it
        // to the card.
        Message ads = Message.obtain();
        ads.what = AccessManager.MSG_ADS;
        ads.obj = Arrays.asList(ad("Second place", 2), ad("Back one", -1));
        ChangeManager.getInstance().notifyMessage(ads);
        shadowOf(Looper.getMainLooper()).idle();

        // Pinned keeps place 0, while the ad with pos 2 takes index 1, the second place counted
        // from 1.
        assertEquals("Pinned", instantAccess.getItemByPosition(0, 0).getTitleCn());
        assertEquals("Second place", instantAccess.getItemByPosition(1, 1).getTitleCn());
        // Four items: -1 counts back to place 3.
        assertEquals("Back one", instantAccess.getItemByPosition(2, 2).getTitleCn());
        // News carries no position and fills the one place left, index 3.
        assertEquals("News", instantAccess.getItemByPosition(3, 3).getTitleCn());
    }

    /**
     * Builds an ad whose service has only a title and a package. All ads share com.example.ad, so
     * the tests tell them apart by title.
     */
    private static InstantAccessAdModel ad(String title, int pos) {
        UpstairsServiceDataBean service = new UpstairsServiceDataBean();
        service.setTitleCn(title);
        service.setAppPackName("com.example.ad");
        InstantAccessAdModel ad = new InstantAccessAdModel();
        ad.setPos(pos);
        ad.setUpstairsServiceDataBean(service);
        return ad;
    }

    @Test
    public void upstairsCardShowsItsServicesOnceItHasFive() throws InterruptedException {
        // Three more services make five together with the two from setUp, the count this card
        // waits for.
        for (int i = 0; i < 3; i++) {
            insertService("com.example.more" + i, "More " + i, "https://example.com/more" + i, 0, -1);
        }
        AtomicInteger loads = new AtomicInteger();
        upstairsService = new UpstairsService();
        assertTrue(upstairsService.init(app, "user", "app", "key", new UpstairsServiceListener() {
            @Override
            public void onLoadSuccess() {
                loads.incrementAndGet();
            }

            @Override
            public void onLoadFailed(int errorCode) {
            }
        }));
        // Unlike the instant-access card, this card is resumed after init and before the test
        // waits for a load.
        upstairsService.resume();
        // Same polling as awaitLoads: at most 100 passes of 50 ms each.
        for (int i = 0; i < 100 && loads.get() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(loads.get() > 0);
        assertEquals("com.example.pinned", upstairsService.getItemByPosition(0, 0).getPackageName());
        // The last inserted service ends at index 4, the fifth place.
        assertEquals("More 2", upstairsService.getItemByPosition(4, 4).getTitleCn());
        // A moment after resuming, the card's worker fetches its ads again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /**
     * Stores one upstairs-service row with startMode 0 and an empty iconUrl; lockStatus and
     * lockedPosition are stored as given.
     */
    private void insertService(String packageName, String title, String startUrl, int lockStatus, int lockedPosition) {
        ContentValues values = new ContentValues();
        values.put("AppID", "1");
        values.put("AppPackName", packageName);
        values.put("titleCn", title);
        values.put("iconUrl", "");
        values.put("startUrl", startUrl);
        values.put("startMode", 0);
        values.put("lockStatus", lockStatus);
        values.put("lockedPosition", lockedPosition);
        app.getContentResolver().insert(InstantAccessProvider.CONTENT_URI_UPSTAIRS_SERVICES, values);
    }
}
