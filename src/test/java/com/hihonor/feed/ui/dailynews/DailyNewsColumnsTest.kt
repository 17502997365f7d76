package com.hihonor.feed.ui.dailynews

import androidx.recyclerview.widget.RecyclerView
import com.hihonor.hiboard.start.StartExample
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import unnamed.ColumnSwitchInfo
import unnamed.PageCardModel
import unnamed.ReportsNewsCardAdapter

/**
 * The daily news report page's column subscription: the switches that the subscription page hands
 * back (DailyNewsReportsActivity.onActivityResult) set each column's rows filtered or shown, and the
 * list shows a filtered column's head, cards and foot as no row.
 */
@RunWith(StartExample.Runner::class)
@StartExample.InProcess("com.hihonor.hiboard:honor_feed")
class DailyNewsColumnsTest {
    init {
    }

    private fun column(code: String) = listOf(
        PageCardModel.ListCardTopModel(null, null, code, false),
        PageCardModel.NewsModel(code, emptyList(), null, null, emptyList(), code, false),
        PageCardModel.ListCardBottomModel(null, null, code, false),
    )

    @Test
    fun theSubscriptionSwitchesHideAndShowTheirColumns() {
        val viewModel = DailyNewsViewModel()
        val adapter = ReportsNewsCardAdapter(null)
        viewModel.columnItems = listOf(PageCardModel.TopCoverPicModel("morning")) + column("sports") + column("tech")

        viewModel.updateColumns(arrayListOf(ColumnSwitchInfo("Sports", 1, "sports"), ColumnSwitchInfo("Tech", 0, "tech")), adapter)
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()

        assertEquals(7, adapter.itemCount)
        assertEquals(10, adapter.getItemViewType(0))
        (1..3).forEach { assertEquals(RecyclerView.INVALID_TYPE, adapter.getItemViewType(it)) }
        assertEquals(listOf(102, 101, 103), (4..6).map { adapter.getItemViewType(it) })
    }
}
