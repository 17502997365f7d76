/*
 * Builds a schedule card with a gift image, a fixed title and a description line, and sends taps
 * down one of three paths chosen by the schedule manager's permission request code: a card-level
 * permission dialog plus a refresh, a manager-level permission dialog, or a jump to calendar event
 * creation with a click track. The same code chooses the description text, and both readers fetch
 * it fresh from the manager on every call.
 */
package com.hihonor.contentcard.myschedule.presentation.view

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.hihonor.contentcard.myschedule.R
import com.hihonor.servicecore.utils.DoubleClickUtils
import com.hihonor.servicecore.utils.Logger
import unnamed.CalendarJumpHelper
import com.hihonor.contentcard.cardbase.ContentCardClient
import unnamed.ImportantDayView3Binding
import unnamed.ScheduleCardData
import unnamed.ScheduleManager
import unnamed.ScheduleTrackHelper

class ImportantDayView3 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ScheduleBaseView(context, attrs, defStyleAttr) {

    private val binding: ImportantDayView3Binding = ImportantDayView3Binding.inflate(LayoutInflater.from(context))
    /**
     * The night bits are read once at construction, so a later theme switch does not change the
     * gift alpha chosen in updateViews until the view is rebuilt.
     */
    private val uiMode = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
    /**
     * The lazy holder defers ScheduleManager.getInstance() to its first use, but refresh in init
     * reaches it through descText, so it resolves during construction.
     */
    private val scheduleManagerHolder = lazy { ScheduleManager.getInstance() }

    private var scheduleData: ScheduleCardData? = null

    init {
        // Layout params are set before addView so the inflated root fills this view.
        binding.root.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        addView(binding.root)
        binding.setView(this)
        refresh()
    }

    override fun refresh() {
        scheduleData = getData()
        updateViews()
        binding.tvDesc.text = descText
    }

    fun handleClick() {
        // Rapid repeat taps return here, before any manager call or logging.
        if (DoubleClickUtils.isDoubleClick()) return
        val code = scheduleManager.permissionReqCode
        Logger.d("ScheduleModule", "ImportantDayView3 clickEvent responseCode = %s", code)

        when (code) {
            -1, 40011 -> {
                ContentCardClient.instance.getCardUtil()?.requestPermissionDialog("9")
                scheduleManager.requestRefresh()
            }
            40035, 40049 -> {
                scheduleManager.requestPermissionDialog("9")
            }
            else -> {
                // isJumped, the jump's Boolean result, is recorded together with track id "9".
                val isJumped = CalendarJumpHelper.jumpToCalendarEventCreation(context, 3)
                ScheduleTrackHelper.trackClickEvent("9", isJumped)
            }
        }
    }

    fun updateViews() {
        binding.ivGift.setImageResource(R.drawable.schedule_gift)
        if (uiMode == Configuration.UI_MODE_NIGHT_YES) {
            binding.ivGift.alpha = 0.8f
        } else {
            binding.ivGift.alpha = 1.0f
        }
        binding.tvTitle.text = context.getString(R.string.schedule_important_day)
    }

    val descText: String
        get() {
            val code = scheduleManager.permissionReqCode
            Logger.d("ScheduleModule", "ImportantDayView3 getDescText responseCode = %s", code)

            // Every code that handleClick routes to a permission dialog is in this set, plus
            // 40047; any other code gives the add-immediately text.
            return if (code == 40011
                || code == 40049
                || code == 40035
                || code == 40047
                || code == -1
            ) {
                context.getString(R.string.schedule_view_now)
            } else {
                context.getString(R.string.schedule_add_immediately)
            }
        }

    private val scheduleManager: ScheduleManager
        get() = scheduleManagerHolder.value
}
