/*
 * Exercises the history DAO against a fresh in-memory Room database for each test. The database
 * allows main-thread queries, so every call runs inline. Records differ only in play id, episode
 * id and update time. The test checks that inserting a play already present replaces its row, that
 * results come newest first, paging by size and offset, lookup by play id and the count deleteAll
 * returns.
 */
package com.hihonor.shortplay.db.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import androidx.room.Room;

import com.hihonor.hiboard.start.StartExample;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import unnamed.HistoryRecord;
import unnamed.ShortPlayHistoryDao;

/** The watch history keeps one row a play, newest first, pages through it and empties it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartExample.PlainApplication.class)
public class ShortPlayDatabaseTest {
    private ShortPlayDatabase database;

    private ShortPlayHistoryDao dao;

    @Before
    public void setUp() {
        // In memory, nothing survives between tests; main-thread queries are allowed because the
        // test calls the DAO directly on its own thread.
        database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), ShortPlayDatabase.class)
                .allowMainThreadQueries()
                .build();
        dao = database.getShortPlayHistoryDao();
    }

    @After
    public void tearDown() {
        // Closes the database after every test, so each setUp starts empty.
        database.close();
    }

    private static HistoryRecord record(long shortPlayId, long episodeId, long time) {
        HistoryRecord record = new HistoryRecord();
        record.shortPlayId = shortPlayId;
        record.groupId = 7;
        record.episodeCount = 30;
        record.episodeId = episodeId;
        // The order copies the episode id, so episode 5 also has order 5.
        record.order = (int) episodeId;
        record.updateTime = time;
        return record;
    }

    @Test
    public void historyIsKeptPerPlayNewestFirst() {
        dao.insert(record(1, 1, 100));
        dao.insert(record(2, 4, 300));
        dao.insert(record(3, 2, 200));
        // Watching play 1 again replaces its row and moves it to the top.
        dao.insert(record(1, 5, 400));

        // Three rows, not four: the second insert for play 1 replaced its first row.
        assertEquals(3, dao.queryTotalCount());
        // Arguments are page size then offset. Times 400 (play 1), 300 (play 2) and 200 (play 3)
        // give plays 1 and 2 at offset 0 and play 3 at offset 2.
        List<HistoryRecord> firstPage = dao.queryByPage(2, 0);
        assertEquals(1, firstPage.get(0).shortPlayId);
        assertEquals(5, firstPage.get(0).episodeId);
        assertEquals(2, firstPage.get(1).shortPlayId);
        assertEquals(3, dao.queryByPage(2, 2).get(0).shortPlayId);
        assertEquals(2, dao.queryLimit(2).size());
        assertEquals(7, dao.queryByShortPlayId(3).groupId);
        // An unknown play id yields null rather than an exception.
        assertNull(dao.queryByShortPlayId(9));

        // deleteAll returns the number of rows removed, here all three.
        assertEquals(3, dao.deleteAll());
        assertEquals(0, dao.queryTotalCount());
    }
}
