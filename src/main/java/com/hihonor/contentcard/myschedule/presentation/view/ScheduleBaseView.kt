/*
 * Base class for every card type that MyScheduleView hosts, giving them one shared data read and a
 * refresh contract.
 */
package com.hihonor.contentcard.myschedule.presentation.view

import android.content.Context
import android.util.AttributeSet
import com.hihonor.contentcard.cardbase.ui.CardBaseView
import com.hihonor.servicecore.utils.Logger
import unnamed.ScheduleCardData
import unnamed.ScheduleManager

abstract class ScheduleBaseView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0,
) : CardBaseView(context, attrs, defStyle) {

    /**
     * Never returns null; before the manager has data, subclasses get a default ScheduleCardData.
     */
    fun getData(): ScheduleCardData {
        Logger.d(TAG, "getData->")
        return ScheduleManager.getInstance().latestCardData ?: ScheduleCardData()
    }

    /**
     * MyScheduleView.update calls this on each cached card.
     */
    abstract fun refresh()

    companion object {
        private const val TAG: String = "ScheduleBaseView"
    }
}
