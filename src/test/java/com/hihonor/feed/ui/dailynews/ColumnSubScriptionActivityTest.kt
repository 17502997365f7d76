/*
 * Opens the subscription screen with two offered columns, finance and game. The test checks which
 * cards are visible and switched on, flips the finance switch, waits for the feed database to
 * record it, and reopens the screen to see the switch read back. The screen writes its categories
 * off the main thread, so awaitStored polls the database between these steps.
 */
package com.hihonor.feed.ui.dailynews

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Switch
import com.hihonor.feed.R
import com.hihonor.feed.data.database.HiFeedDatabase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.ColumnDetails

/**
 * The column subscription screen shows a card, with its switch, for each column the daily news
 * offers; the columns start subscribed, and a switch turned off is shown off on reopening.
 */
@RunWith(RobolectricTestRunner::class)
class ColumnSubScriptionActivityTest {
    /**
     * The column codes finance and game match the card ids R.id.finance and R.id.game;
     * entertainment and football are not offered, so their cards stay hidden.
     */
    private val offered = arrayListOf(ColumnDetails("Finance", null, "finance"), ColumnDetails("Games", null, "game"))

    private fun open(): ColumnSubScriptionActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), ColumnSubScriptionActivity::class.java)
            .putExtra("dataList", offered)
        return Robolectric.buildActivity(ColumnSubScriptionActivity::class.java, intent).setup().get()
    }

    /** Waits for the database writes that the screen starts on a worker. */
    private fun awaitStored(check: (Map<String?, Int?>) -> Boolean) {
        val dao = HiFeedDatabase.getInstance().feedCardDao()
        for (attempt in 0 until 100) {
            // Maps each stored category's column code to its isSelected value and tries up to 100
            // times, 20 ms apart (about 2 s); on timeout it returns without failing, leaving the
            // next assertion to fail.
            if (check(runBlocking { dao.getAllCategories() }.associate { it.columnCode to it.isSelected })) return
            Thread.sleep(20)
        }
    }

    @Test
    fun aSwitchTurnedOffStaysOffOnReopening() {
        val first = open()
        val shown = listOf(R.id.finance, R.id.entertainment, R.id.game, R.id.football)
            .map { first.findViewById<View>(it).visibility == View.VISIBLE }
        assertEquals(listOf(true, false, true, false), shown)
        assertEquals(listOf(true, true), listOf(R.id.finance_switch, R.id.game_switch).map { first.findViewById<Switch>(it).isChecked })

        // In this store 0 goes with a checked switch and 1 with a switch turned off, as this wait,
        // the next wait and the reopened states show together.
        awaitStored { it["finance"] == 0 && it["game"] == 0 }
        first.findViewById<Switch>(R.id.finance_switch).performClick()
        awaitStored { it["finance"] == 1 }
        // The first screen is finished and its posted work drained before the second screen is
        // opened.
        first.finish()
        shadowOf(Looper.getMainLooper()).idle()

        val again = open()
        assertEquals(listOf(false, true), listOf(R.id.finance_switch, R.id.game_switch).map { again.findViewById<Switch>(it).isChecked })
    }
}
