package com.hihonor.contentcard.myhealth

import com.hihonor.contentcard.cardbase.ContentCardClient
import com.hihonor.contentcard.cardbase.contract.ContentCardInfo
import com.hihonor.contentcard.myhealth.domain.model.sport.ActionHours
import com.hihonor.contentcard.myhealth.domain.model.sport.ActionHoursSampled
import com.hihonor.contentcard.myhealth.domain.model.sport.ActionHoursStatistics
import com.hihonor.contentcard.myhealth.domain.model.sport.Step
import com.hihonor.contentcard.myhealth.domain.model.sport.StepSampled
import com.hihonor.contentcard.myhealth.domain.model.sport.StepStatistics
import com.hihonor.contentcard.myhealth.view.MySportView
import com.hihonor.hiboard.start.StartExample
import com.hihonor.uikit.hwbottomsheet.widget.HwBottomSheet
import com.hihonor.uikit.phone.hwrecyclerview.widget.HwRecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import unnamed.ActionHoursSheetBean
import unnamed.MineDependencies
import unnamed.SportCardAdapter
import unnamed.SportCardManager
import unnamed.SportViewHolder
import unnamed.StepSheetBean

/** The mine page's "sport_module" card: the client builds it by name, with its view and its detail sheet. */
@RunWith(StartExample.Runner::class)
class MySportCardTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // The board's content card manager, as its content card floor obtains it: the mine card
        // manager that it starts sets the content card client up.
        MineDependencies.contentCardManager
    }

    @Test
    fun sportCardShowsItsViewAndItsDetailSheetListsTheFiveSportCards() {
        val card = ContentCardClient.getInstance().createCard(ContentCardInfo("sport_module", "com.hihonor.hiboard", 1))
        assertTrue(card is MySportCard)
        assertTrue(card!!.getView() is MySportView)

        // The detail page is the sport bottom sheet; its list shows the sheet's cards.
        val sheet = card.getDetailPage(null, {}, null)
        assertTrue(sheet is HwBottomSheet)
        val list = sheet!!.findViewById<HwRecyclerView>(R.id.my_sport_card_recycleView)
        assertTrue(list.adapter is SportCardAdapter)
        // What it lists: steps, calories, active hours, exercise time and the recent exercise.
        assertEquals(listOf(1, 2, 3, 4, 5), SportCardManager.getInstance().buildCardList().map { it.code })

        // The view leaves the sport state as the card goes: a state posted late by its health query
        // reached it in a later test otherwise.
        (card.getView() as MySportView).unregisterObservers()
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    @Test
    fun aSportRowBoundAgainShowsOneChart() {
        val card = ContentCardClient.getInstance().createCard(ContentCardInfo("sport_module", "com.hihonor.hiboard", 1))!!
        val list = card.getDetailPage(null, {}, null)!!.findViewById<HwRecyclerView>(R.id.my_sport_card_recycleView)
        // The sheet's rows with data share one layout, so a recycled row meets the active-hours and
        // the steps card in turn.
        val row = list.adapter!!.createViewHolder(list, R.layout.my_sport_sec_page_normal) as SportViewHolder
        val hours = ActionHoursSheetBean(ActionHoursStatistics(0L, 3), ActionHoursSampled(listOf(ActionHours(0L, 30, 1))))
        val steps = StepSheetBean(StepStatistics(0L, 500, 6000), StepSampled(listOf(Step(0L, 60_000L, 500))))
        repeat(2) {
            row.bind(0, hours)
            row.bind(0, steps)
        }
        assertEquals(1, row.binding.chartContainer.childCount)
        assertEquals(1, row.binding.horizontalScrollView.childCount)
        (card.getView() as MySportView).unregisterObservers()
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
    }
}
