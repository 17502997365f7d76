/*
 * Shows an active-hours exercise card whose content depends on the shared status in
 * SportHealthStateHelper, not only on the data passed in. setData picks one of three prompt states
 * (not logged in, version too low, privacy not agreed) or the normal data state. It writes both
 * text lines of the inflated binding and installs a matching companion click handler. Each handler
 * opens a target through SportHealthClickUtils and passes the returned text to SportTrackHelper.
 * isShowingMessage reports whether the last setData chose a prompt.
 */
package com.hihonor.contentcard.myhealth.view.sport

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.hihonor.contentcard.myhealth.R
import com.hihonor.contentcard.myhealth.domain.model.sport.ActionHoursStatistics
import com.hihonor.servicecore.utils.Logger
import unnamed.ActiveHoursCardBinding
import unnamed.ExerciseCard
import unnamed.ResponseCode
import unnamed.SportHealthClickUtils
import unnamed.SportHealthStateHelper
import unnamed.SportTrackHelper

/**
 * 活动时长卡片
 */
class MyHonorActiveHoursCard @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), ExerciseCard {
    /**
     * True after setData shows a prompt, and false after it shows data or before the first call.
     */
    private var showingMessage = false

    /**
     * Resolved on the first read of timeCombined and reused after that.
     */
    private val timeCombinedLazy = lazy {
        context.resources.getString(R.string.time_hour_combine)
    }

    /**
     * Inflated and attached to this frame, so the card layout exists as soon as the constructor
     * finishes.
     */
    private var binding: ActiveHoursCardBinding? = ActiveHoursCardBinding.inflate(LayoutInflater.from(context), this, true)

    private val timeCombined: String
        get() {
            return timeCombinedLazy.value
        }


    companion object {
        /**
         * Login prompt handler: opens the health target with "not_login" and tracks the returned
         * text as a boundary-scene click.
         */
        private fun onLoginClick(card: MyHonorActiveHoursCard, it: View) {
            val text = SportHealthClickUtils.startMyHealth(card.context, "not_login")
            SportTrackHelper.trackClickEvent(
                "BOUNDARY_SCENES_CARD", text, 3, "4", true
            )
        }

        /**
         * Upgrade prompt handler: opens the app market instead of the health target.
         */
        private fun onUpgradeClick(card: MyHonorActiveHoursCard, it: View) {
            val text = SportHealthClickUtils.jumpToAppMarket(card.context)
            SportTrackHelper.trackClickEvent(
                "BOUNDARY_SCENES_CARD", text, 3, "2", true
            )
        }

        private fun onPrivacyClick(card: MyHonorActiveHoursCard, it: View) {
            val text =
                SportHealthClickUtils.startMyHealth(card.context, "no_permission")
            SportTrackHelper.trackClickEvent(
                "BOUNDARY_SCENES_CARD", text, 3, "1", true
            )
        }

        /**
         * Normal tap: the card type is both the open target and the tracked event, and only three
         * arguments are passed, unlike the prompt handlers.
         */
        private fun onCardClick(card: MyHonorActiveHoursCard, it: View) {
            val text = SportHealthClickUtils.startMyHealth(card.context, card.getCardType())
            SportTrackHelper.trackClickEvent(
                card.getCardType(), text, 3,
            )
        }
    }


    /**
     * The status is read on every call, so calling again after it changes switches the display.
     * Each branch replaces the previous click listener.
     */
    override fun setData(tData: Any?) {
        Logger.d("MyHonorActiveHoursCard setData code: ${SportHealthStateHelper.currentStatus}")
        // Statuses are tested in order, and only the first match applies. Every prompt branch puts
        // the title string in the data line and the action text below it.
        if (SportHealthStateHelper.currentStatus == ResponseCode.CODE_USER_NOT_LOGIN) {
            showingMessage = true
            binding?.tvData?.text = context.getString(R.string.sport_activity_duration)
            binding?.tvGoal?.text = context.getString(R.string.exer_and_health_login)
            binding?.sportLayout?.setOnClickListener { onLoginClick(this, it) }
        } else if (SportHealthStateHelper.currentStatus == ResponseCode.SERVER_VERSION_TOO_LOW) {
            showingMessage = true
            binding?.tvData?.text = context.getString(R.string.sport_activity_duration)
            binding?.tvGoal?.text = context.getString(R.string.exer_and_health_upgrade)
            binding?.sportLayout?.setOnClickListener { onUpgradeClick(this, it) }
        } else if (SportHealthStateHelper.currentStatus == ResponseCode.CODE_NOT_AGREE_PRIVACY) {
            showingMessage = true
            binding?.tvData?.text = context.getString(R.string.sport_activity_duration)
            binding?.tvGoal?.text = context.getString(R.string.exer_and_health_look)
            binding?.sportLayout?.setOnClickListener { onPrivacyClick(this, it) }
        } else {
            showingMessage = false
            // A null or differently typed tData gives hour 0, so the line is formatted from "0"
            // and "12". With sumValue 5 it gets "5" and "12".
            val activeHours = tData as? ActionHoursStatistics
            val hour = activeHours?.sumValue ?: 0
            binding?.tvData?.text = String.format(timeCombined, hour.toString(), "12")
            binding?.tvGoal?.text = context.getString(R.string.sport_activity_duration)
            binding?.sportLayout?.setOnClickListener { onCardClick(this, it) }
        }
    }

    override fun isShowingMessage(): Boolean {
        return showingMessage
    }

    /**
     * Also serves as the target and event name in onCardClick.
     */
    override fun getCardType(): String = "ACTIVE_HOURS_CARD"


}
