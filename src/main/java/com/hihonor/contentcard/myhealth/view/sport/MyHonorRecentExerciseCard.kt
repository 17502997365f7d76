/*
 * A sport card that shows either a status prompt or the last exercise, decided on each setData
 * call from SportHealthStateHelper's status. In a prompt state the data argument is ignored, and
 * the click opens the health app or the app market and tracks a boundary-scene event. Otherwise
 * the data sets the record time and the sport label, and the click opens the health app for this
 * card type. showingMessage records which branch ran, and isShowingMessage reports it.
 */
package com.hihonor.contentcard.myhealth.view.sport

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.hihonor.contentcard.myhealth.R
import com.hihonor.contentcard.myhealth.domain.model.sport.RecentSportData
import com.hihonor.servicecore.utils.Logger
import unnamed.ActiveHoursCardBinding
import unnamed.ExerciseCard
import unnamed.ResponseCode
import unnamed.SportConversionUtils
import unnamed.SportHealthClickUtils
import unnamed.SportHealthStateHelper
import unnamed.SportTrackHelper

/**
 * 最近一次运动卡片: the last recorded exercise (RecentSportData, code 104), on the value/hint card
 * layout the active-hours card uses: the time of the record above the kind of sport.
 */
class MyHonorRecentExerciseCard @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), ExerciseCard {
    private var showingMessage = false

    private val binding: ActiveHoursCardBinding =
        ActiveHoursCardBinding.inflate(LayoutInflater.from(context), this, true)

    override fun setData(data: Any?) {
        Logger.d("MyHonorRecentExerciseCard setData code: ${SportHealthStateHelper.currentStatus}")
        // The same prompts and tracked codes as the other sport cards: "4" login, "2" upgrade,
        // "1" privacy.
        val prompt = when (SportHealthStateHelper.currentStatus) {
            // Each Triple is (hint text, health-app page or null, tracked code); a null page sends
            // the click to the app market instead.
            ResponseCode.CODE_USER_NOT_LOGIN -> Triple(R.string.exer_and_health_login, "not_login", "4")
            ResponseCode.SERVER_VERSION_TOO_LOW -> Triple(R.string.exer_and_health_upgrade, null, "2")
            ResponseCode.CODE_NOT_AGREE_PRIVACY -> Triple(R.string.exer_and_health_look, "no_permission", "1")
            else -> null
        }
        showingMessage = prompt != null
        if (prompt != null) {
            binding.tvData.text = context.getString(R.string.sport_recording)
            binding.tvGoal.text = context.getString(prompt.first)
            binding.sportLayout.setOnClickListener {
                // With a page, startMyHealth's result is tracked as the target; with no page,
                // jumpToAppMarket runs and its result is tracked.
                val target = prompt.second?.let { page -> SportHealthClickUtils.startMyHealth(context, page) }
                    ?: SportHealthClickUtils.jumpToAppMarket(context)
                SportTrackHelper.trackClickEvent("BOUNDARY_SCENES_CARD", target, 3, prompt.third, true)
            }
            return
        }
        val recent = data as? RecentSportData
        // Missing or wrongly typed data shows "--" for the time and the generic recording label
        // below it.
        binding.tvData.text = recent?.let { SportConversionUtils.getRecordTime(it.timestamp) } ?: "--"
        binding.tvGoal.text = context.getString(
            when {
                recent?.jumpRope != null -> R.string.sport_rope
                recent?.riding != null -> R.string.sport_ride
                recent?.runningIndoor != null -> R.string.sport_run1
                recent?.runningOutDoor != null -> R.string.sport_run2
                recent?.walking != null -> R.string.sport_walk
                else -> R.string.sport_recording
            }
        )
        // This replaces any listener set in a prompt state, since a view keeps only its last click
        // listener.
        binding.sportLayout.setOnClickListener {
            val target = SportHealthClickUtils.startMyHealth(context, getCardType())
            SportTrackHelper.trackClickEvent(getCardType(), target, 3)
        }
    }

    override fun isShowingMessage(): Boolean = showingMessage

    override fun getCardType(): String = "RECENT_EXERCISE_CARD"
}
