package com.hihonor.feed.ui.dailynews

import android.content.Intent
import android.view.View
import com.hihonor.feed.R
import com.hihonor.hiboard.start.StartExample
import com.hihonor.servicecore.utils.config.init
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import unnamed.ColumnDetails

/** The column subscription screen shows a card, with its switch, for each column the daily news offers. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartExample.PlainApplication::class)
class ColumnSubScriptionActivityTest {
    @Test
    fun showsTheCardsOfTheOfferedColumns() {
        val app = RuntimeEnvironment.getApplication()
        init(app)
        val offered = arrayListOf(ColumnDetails("Finance", null, "finance"), ColumnDetails("Games", null, "game"))
        val intent = Intent(app, ColumnSubScriptionActivity::class.java).putExtra("dataList", offered)
        val activity = Robolectric.buildActivity(ColumnSubScriptionActivity::class.java, intent).setup().get()

        val shown = listOf(R.id.finance, R.id.entertainment, R.id.game, R.id.football)
            .map { activity.findViewById<View>(it).visibility == View.VISIBLE }
        assertEquals(listOf(true, false, true, false), shown)
    }
}
