package com.hihonor.contentcard.myhealth

import android.app.Activity
import android.os.Looper
import android.view.View
import androidx.lifecycle.MutableLiveData
import com.hihonor.contentcard.cardbase.ContentCardClient
import com.hihonor.contentcard.cardbase.contract.ContentCardInfo
import com.hihonor.contentcard.myhealth.domain.model.clock.ClockRecord
import com.hihonor.contentcard.myhealth.domain.model.health.BloodOxygen
import com.hihonor.contentcard.myhealth.domain.model.health.BloodOxygenSimpled
import com.hihonor.contentcard.myhealth.domain.model.health.BloodPressure
import com.hihonor.contentcard.myhealth.domain.model.health.DaySleepData
import com.hihonor.contentcard.myhealth.domain.model.health.WeightSimpled
import com.hihonor.contentcard.myhealth.domain.model.health.WeightStatistics
import com.hihonor.contentcard.myhealth.view.MyHealthView
import com.hihonor.hiboard.start.StartExample
import com.hihonor.uikit.hwrecyclerview.widget.HwRecyclerView
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView
import java.util.Calendar
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.CardLayoutConfig
import unnamed.HealthCardBaseAdapter
import unnamed.HealthCardViewHolder
import unnamed.HealthDataViewHolder
import unnamed.MineDependencies
import unnamed.MyHealthManager

/** The mine page's "health_module" card: its view, and its detail sheet's list of data and guide cards. */
@RunWith(StartExample.Runner::class)
class MyHealthCardTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // The board's content card manager, as its content card floor obtains it: the mine card
        // manager that it starts sets the content card client up.
        MineDependencies.contentCardManager
    }

    @Test
    fun detailSheetShowsAReadingAsADataCardAndAnEmptyTypeAsAGuideCard() {
        val card = ContentCardClient.getInstance().createCard(ContentCardInfo("health_module", "com.hihonor.hiboard", 1))
        assertTrue(card is MyHealthCard)
        assertTrue(card!!.getView() is MyHealthView)

        val sheet = card.getDetailPage(null, {}, null)!!
        // The list hands its data on through the view's queue, so the sheet is shown as a page shows it.
        Robolectric.buildActivity(Activity::class.java).setup().get().setContentView(sheet)
        val list = sheet.findViewById<HwRecyclerView>(R.id.my_health_card_recycleView)
        val adapter = list.adapter as HealthCardBaseAdapter
        // A normal reading of 120/80 and a BMI card without weights, highlighted as having no data.
        val readings = listOf(BloodPressure(1_700_000_000_000, 120, 80, BloodPressure.TYPE_NORMAL), HighlightedBmi())
        // The shared health manager may still hand the sheet its own list (its remote load runs off
        // the main thread), and a list replacing another is diffed off it: submit until ours stands.
        val deadline = System.currentTimeMillis() + 10_000
        do {
            if (adapter.currentList != readings) adapter.updateList(readings)
            shadowOf(Looper.getMainLooper()).idle()
            if (adapter.currentList == readings) break
            Thread.sleep(20)
        } while (System.currentTimeMillis() < deadline)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)

        val reading = list.getChildViewHolder(list.getChildAt(0))
        assertTrue(reading is HealthDataViewHolder)
        val item = reading.itemView
        assertEquals("120/80", item.findViewById<HwTextView>(R.id.tv_value_one).text.toString())
        assertEquals(app.getString(R.string.blood_pressure_normal), item.findViewById<HwTextView>(R.id.tv_state).text.toString())
        assertEquals(app.getString(R.string.blood_pressure), item.findViewById<HwTextView>(R.id.tv_title).text.toString())
        assertEquals(1, item.findViewById<android.view.ViewGroup>(R.id.chart_container).childCount)

        val guide = list.getChildViewHolder(list.getChildAt(1))
        assertTrue(guide is HealthCardViewHolder)
        assertEquals(app.getString(R.string.click_start), guide.itemView.findViewById<HwTextView>(R.id.button_text).text.toString())
    }

    @Test
    fun detailSheetPlacesABmiOnItsScaleWhereTheDecimalSeparatorIsAComma() {
        val locale = Locale.getDefault()
        Locale.setDefault(Locale.GERMANY)
        try {
            val card = ContentCardClient.getInstance().createCard(ContentCardInfo("health_module", "com.hihonor.hiboard", 1))!!
            card.getView()
            val sheet = card.getDetailPage(null, {}, null)!!
            Robolectric.buildActivity(Activity::class.java).setup().get().setContentView(sheet)
            val list = sheet.findViewById<HwRecyclerView>(R.id.my_health_card_recycleView)
            val adapter = list.adapter as HealthCardBaseAdapter
            // One weighing at a BMI of 22.0, in the normal range (18.5 to 24).
            val readings = listOf(WeightSimpled(listOf(WeightStatistics(measureTime = System.currentTimeMillis(), bmi = 22.0f, weightKilo = 70.5f))))
            val deadline = System.currentTimeMillis() + 10_000
            do {
                if (adapter.currentList != readings) adapter.updateList(readings)
                shadowOf(Looper.getMainLooper()).idle()
                if (adapter.currentList == readings) break
                Thread.sleep(20)
            } while (System.currentTimeMillis() < deadline)
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 4000)

            val item = list.getChildAt(0)
            assertEquals("22,0", item.findViewById<HwTextView>(R.id.tv_value_one).text.toString())
            // The scale's three sections (under, normal, over): only the normal one shows the cursor.
            val sections = item.findViewById<android.view.ViewGroup>(R.id.chart_container).findViewById<android.view.ViewGroup>(R.id.container)
            assertEquals(listOf(false, true, false), (0 until sections.childCount).map { sections.getChildAt(it).findViewById<View>(R.id.cursor).visibility == View.VISIBLE })
        } finally {
            Locale.setDefault(locale)
        }
    }

    @Test
    fun sleepCardComparesTheNightWithTheTargetInHours() {
        // 7 h 30 min against a target of 480 minutes: an hour short.
        val night = DaySleepData(deepSleep = 100, lightSleep = 300, remSleep = 50)
        val shortBy = app.resources.getQuantityString(R.plurals.sleep_duration_less, 1)
        assertEquals(String.format(Locale.getDefault(), shortBy, 1), night.getSleepQualityDescription(app, "480"))
    }

    @Test
    fun weeklyClockRecordIsDueTodayWhereverTodayStandsInItsDays() {
        val today = ClockRecord("water").convertWeekDay(Calendar.getInstance().get(Calendar.DAY_OF_WEEK))
        val record = ClockRecord("water", cycleInfo = 2, cycleRelated = "${(today + 1) % 7},$today")
        assertEquals(0, record.getRecordDayDiff())
    }

    @Test
    fun bloodOxygenChartShowsEachReadingInItsHalfHour() {
        fun at(hour: Int) = Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, hour); set(Calendar.MINUTE, 10) }.timeInMillis
        val chart = BloodOxygenSimpled(listOf(BloodOxygen(at(9), 95), BloodOxygen(at(15), 85))).toChartModel()
        assertEquals(listOf(18 to 95, 30 to 85), chart.withIndex().filter { it.value != null }.map { it.index to it.value!!.first })
    }

    @Test
    fun firstExposureOfANewDayCountsForThatDay() {
        val view = ContentCardClient.getInstance().createCard(ContentCardInfo("health_module", "com.hihonor.hiboard", 1))!!.getView() as MyHealthView
        (MyHealthManager.instance.getPositionCardLiveData(1) as MutableLiveData).value = "HEART_RATE_CARD"
        view.resetCardCounts(0)
        // The card's previous exposure ended two days ago.
        MyHealthView::class.java.getDeclaredField("newTimestamp").apply { isAccessible = true }.setLong(view, System.currentTimeMillis() - 2 * 86_400_000L)
        view.onExposeChange(1, false)
        assertEquals(1, CardLayoutConfig.instance.paddingEnd)
    }

    /** The BMI type (1) with no weights yet: the sheet shows its guide card. */
    private class HighlightedBmi : unnamed.HealthCardModel(1, highlighted = true)
}
