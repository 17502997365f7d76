/*
 * Shows up to three schedule cards at positions 1 to 3, each chosen by a type string that the
 * schedule manager pushes through one LiveData per position. When a type arrives, the handler
 * reuses the cached view for that type or creates one. It detaches the view from any old parent,
 * records the type for the position in cardMap and swaps the view in with replaceView, closing and
 * reopening exposure tracking around the swap. Exposure callbacks read cardMap to report the
 * visible type and increase per-type counters. Observers are added in init on the main thread and
 * stay until removeObservers is called.
 */
package com.hihonor.contentcard.myschedule.presentation.view

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.ViewGroup
import androidx.lifecycle.Observer
import com.hihonor.contentcard.cardbase.exposure.ExposeChangeListener
import com.hihonor.contentcard.cardbase.ui.CardBaseContainer
import com.hihonor.contentcard.myschedule.presentation.view.cardHolder.SkeletonViewFirst
import com.hihonor.contentcard.myschedule.presentation.view.cardHolder.SkeletonViewSecond
import com.hihonor.contentcard.myschedule.presentation.view.cardHolder.SkeletonViewThird
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import unnamed.MainThreadRunner
import unnamed.ExposeTimeRecorder
import unnamed.ScheduleManager
import unnamed.ScheduleTrackHelper

class MyScheduleView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0,
) : CardBaseContainer(context, attrs, defStyle), ExposeChangeListener {

    /**
     * Resolved on first use; position streams, cached card data and the expose flag all come from
     * this one shared instance.
     */
    private val scheduleManager by lazy { ScheduleManager.getInstance() }

    /**
     * One view per type string, so a type seen again reuses its existing view instead of creating
     * a new one; emptied by removeObservers.
     */
    private val viewMap = hashMapOf<String, ScheduleBaseView>()

    /**
     * Position to the type last placed there, read by onExposeChange; a position with no card yet
     * maps to null.
     */
    val cardMap = hashMapOf<Int, String>()

    /**
     * A separate observer per position, kept in fields so removeObservers can pass the same
     * instances that were registered.
     */
    private val position1Observer = Observer<String> {
        handleCardDataChange(1, it)
    }
    private val position2Observer = Observer<String> {
        handleCardDataChange(2, it)
    }
    private val position3Observer = Observer<String> {
        handleCardDataChange(3, it)
    }

    init {
        // LiveData.observeForever must be called on the main thread, hence the runner.
        MainThreadRunner.runOnMainThread {
            scheduleManager.getPositionLive(1).observeForever(position1Observer)
            scheduleManager.getPositionLive(2).observeForever(position2Observer)
            scheduleManager.getPositionLive(3).observeForever(position3Observer)
        }
        Logger.d(TAG, "cardMap[POSITION_1]:%s",cardMap.get(1))
        // Skeleton placeholders fill all three slots only while the manager holds no card data
        // yet.
        if (scheduleManager.latestCardData == null && viewMap.isEmpty()) {
            replaceView(SkeletonViewFirst(context), 1)
            replaceView(SkeletonViewSecond(context), 2)
            replaceView(SkeletonViewThird(context), 3)
        }
        Logger.d(TAG, "init->")
    }


    /**
     * Example: with cardMap {2: "4"}, onExposeChange(2, true) starts tracking for type "4" and
     * adds one to taskExposeTimes. With no entry, tracking starts with a null type and no counter
     * changes. The manager's exposeEnabled flag always follows inExpose.
     */
    override fun onExposeChange(position: Int, inExpose: Boolean) {
        Logger.d(TAG, "onExposeChange position=$position, inExpose=$inExpose")
        scheduleManager.exposeEnabled = inExpose
        if (inExpose) {
            val cardType = cardMap[position]
            Logger.d(TAG, "onExposeChange cardType:%s",cardType)

            ScheduleTrackHelper.startExpose(position, cardType)
            cardType?.let {
                increaseExposeTime(cardType)
            }
        } else {
            ScheduleTrackHelper.endExpose(position)
        }
    }

    private fun handleCardDataChange(position: Int, type: String) {
        Log.d(TAG, "dealCardDataChange -> position = $position type = $type")
        // An empty type leaves whatever view is already at this position in place.
        if (type.isEmpty()) {
            return
        }
        // Ends tracking for the outgoing card before the swap; startExpose below opens a record
        // for the incoming type.
        ScheduleTrackHelper.endExpose(position)
        var scheduleBaseView = viewMap[type]
        if (scheduleBaseView == null) {
            scheduleBaseView = createCardView(type)
            viewMap[type] = scheduleBaseView
        } else {
            // A cached view may still sit at another position. In Android a child can have only
            // one parent, so it is detached before replaceView adds it again.
            val viewParent = scheduleBaseView.parent
            if (viewParent is ViewGroup) {
                viewParent.removeView(scheduleBaseView)
            }
        }
        cardMap[position] = type
        replaceView(scheduleBaseView, position)
        ScheduleTrackHelper.startExpose(position, type)
    }


    /**
     * Keeps a counter in an ExposeTimeRecorder field for types "1" to "5". For example, type "3" with
     * closeTaskExposeTime 4 becomes 5. Other types are not counted.
     */
    fun increaseExposeTime(type: String) {
        Logger.d(TAG, "exposeTimeIncrease -> type=%s",type)
        when (type) {
            "1" -> ExposeTimeRecorder.getInstance()
                .scheduleExposeTimes += 1

            "2" -> ExposeTimeRecorder.getInstance()
                .weekScheduleExposeTimes += 1

            "3" -> {
                ExposeTimeRecorder.getInstance()
                    .closeTaskExposeTime += 1
            }

            "4" -> ExposeTimeRecorder.getInstance()
                .taskExposeTimes += 1

            "5" -> ExposeTimeRecorder.getInstance()
                .monthTaskExposeTimes += 1
        }
    }

    /**
     * Type "0" gives the permission prompt card, and "1" to "9" map to the card classes below. Any
     * other string, for example "12", falls back to ScheduleView. Only types "1" to "5" have
     * expose counters in increaseExposeTime.
     */
    private fun createCardView(type: String): ScheduleBaseView {
        return when (type) {
            "0" -> {
                ScheduleInitView(context)
            }
            "1" -> {
                ScheduleView(context)
            }

            "2" -> {
                WeekScheduleView(context)
            }

            "3" -> {
                CloseTaskView(context)
            }

            "4" -> {
                TaskView(context)
            }

            "5" -> {
                MonthTaskView(context)
            }

            "6" -> {
                FestivalView2(context)
            }

            "7" -> {
                FestivalView3(context)
            }

            "8" -> {
                ImportantDayView2(context)
            }

            "9" -> {
                ImportantDayView3(context)
            }

            else -> {
                ScheduleView(context)
            }
        }
    }

    /**
     * Refreshes every cached view, attached or not, on the main dispatcher; toList takes a
     * snapshot so changes to viewMap during the loop do not disturb it.
     */
    fun update() {
        Logger.d(TAG, "Update->")
        MainScope().launch { viewMap.values.toList().forEach { it.refresh() } }
    }

    /**
     * Counterpart of init. After the cache is cleared, any later type gets a newly created view.
     */
    fun removeObservers() {
        MainThreadRunner.runOnMainThread {
            scheduleManager.getPositionLive(1).removeObserver(position1Observer)
            scheduleManager.getPositionLive(2).removeObserver(position2Observer)
            scheduleManager.getPositionLive(3).removeObserver(position3Observer)
            viewMap.clear()
        }
    }

    companion object {
        private const val TAG: String = "MyScheduleView"
    }
}
