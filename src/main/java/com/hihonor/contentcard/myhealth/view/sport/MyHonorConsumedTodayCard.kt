/*
 * Shows today's calorie exercise card. Each time setData runs, it chooses between three prompt
 * states and a data state using the shared status in SportHealthStateHelper. Every branch sets
 * both text lines of the binding and records in showingMessage whether a prompt is showing. Every
 * branch also installs one companion click handler, which opens a target through
 * SportHealthClickUtils and reports the returned text to SportTrackHelper. In the data state the
 * first line is built from kcalCombined, a format string loaded once.
 */
package com.hihonor.contentcard.myhealth.view.sport

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.hihonor.contentcard.myhealth.R
import com.hihonor.contentcard.myhealth.domain.model.sport.CalorieDayStatistics
import com.hihonor.servicecore.utils.Logger
import unnamed.ConsumedTodayCardBinding
import unnamed.ExerciseCard
import unnamed.ResponseCode
import unnamed.SportConversionUtils
import unnamed.SportHealthClickUtils
import unnamed.SportHealthStateHelper
import unnamed.SportTrackHelper

/**
 * 已消耗的卡片
 */
class MyHonorConsumedTodayCard @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), ExerciseCard {
    /**
     * Read through isShowingMessage, and false until a setData call shows a prompt.
     */
    private var showingMessage = false

    //千卡
    private val kcalCombinedLazy: Lazy<String> = lazy {
        // Runs only on the first read of kcalCombined.
        context.resources.getString(R.string.unit_kilocalories_combine)
    }
    /**
     * Inflated and attached to this frame during construction, so setData can write to it at once.
     */
    private var binding: ConsumedTodayCardBinding? = ConsumedTodayCardBinding.inflate(LayoutInflater.from(context), this, true)

    private val kcalCombined: String
        get() {
            return kcalCombinedLazy.value
        }

    override fun setData(tData: Any?) {
        Logger.d("MyHonorConsumedTodayCard setData code: ${SportHealthStateHelper.currentStatus}")
        // Statuses are checked in order, and only the first match applies. Prompt branches show
        // the title in the data line and the action text below it.
        if (SportHealthStateHelper.currentStatus == ResponseCode.CODE_USER_NOT_LOGIN) {
            showingMessage = true
            binding?.tvData?.text = context.getString(R.string.sport_resume_today)
            binding?.tvGoal?.text = context.getString(R.string.exer_and_health_login)
            binding?.sportLayout?.setOnClickListener { onLoginClick(this, it) }
        } else if (SportHealthStateHelper.currentStatus == ResponseCode.SERVER_VERSION_TOO_LOW) {
            showingMessage = true
            binding?.tvData?.text = context.getString(R.string.sport_resume_today)
            binding?.tvGoal?.text = context.getString(R.string.exer_and_health_upgrade)
            binding?.sportLayout?.setOnClickListener { onUpgradeClick(this, it) }
        } else if (SportHealthStateHelper.currentStatus == ResponseCode.CODE_NOT_AGREE_PRIVACY) {
            showingMessage = true
            binding?.tvData?.text = context.getString(R.string.sport_resume_today)
            binding?.tvGoal?.text = context.getString(R.string.exer_and_health_look)
            binding?.sportLayout?.setOnClickListener { onPrivacyClick(this, it) }
        } else {
            showingMessage = false
            // A null or differently typed tData falls back to the fixed "0" and "300" arguments
            // below.
            val caloryDayStatistics = tData as? CalorieDayStatistics
            binding?.tvData?.text = if (caloryDayStatistics != null) {
                // The total is passed to SportConversionUtils.divideRatio with 1000 and 0, and the
                // target becomes text; the two fill the format specifiers in that order.
                String.format(
                    kcalCombined,
                    SportConversionUtils.divideRatio(
                        caloryDayStatistics.calorieTotalKal,
                        1000,
                        0,
                    ),
                    caloryDayStatistics.calorieTarget.toString())
            } else {
                String.format(kcalCombined, "0", "300")
            }
            // In the data state the title moves to the lower line.
            binding?.tvGoal?.text = context.getString(R.string.sport_resume_today)
            binding?.sportLayout?.setOnClickListener { onCardClick(this, it) }
        }
    }

    override fun isShowingMessage(): Boolean {
        return showingMessage
    }

    /**
     * Also used by onCardClick as both the open target and the tracked event name.
     */
    override fun getCardType(): String = "CONSUMED_TODAY_CARD"

    companion object {
        /**
         * Same targets as the active-hours card's prompt handlers, but each reports 2 where that
         * card reports 3 as the third tracking argument.
         */
        private fun onLoginClick(card: MyHonorConsumedTodayCard, it: View) {
            val text = SportHealthClickUtils.startMyHealth(card.context, "not_login")
            SportTrackHelper.trackClickEvent(
                "BOUNDARY_SCENES_CARD", text, 2, "4", true
            )
        }


        private fun onUpgradeClick(card: MyHonorConsumedTodayCard, it: View) {
            val text = SportHealthClickUtils.jumpToAppMarket(card.context)
            SportTrackHelper.trackClickEvent(
                "BOUNDARY_SCENES_CARD", text, 2, "2", true
            )
        }

        private fun onPrivacyClick(card: MyHonorConsumedTodayCard, it: View) {
            val text = SportHealthClickUtils.startMyHealth(card.context, "no_permission")
            SportTrackHelper.trackClickEvent(
                "BOUNDARY_SCENES_CARD", text, 2, "1", true
            )
        }

        /**
         * Normal tap passes only three tracking arguments, unlike the prompt handlers.
         */
        private fun onCardClick(card: MyHonorConsumedTodayCard, it: View) {
            val text = SportHealthClickUtils.startMyHealth(card.context, card.getCardType())
            SportTrackHelper.trackClickEvent(
                card.getCardType(), text, 2
            )
        }


    }
}
