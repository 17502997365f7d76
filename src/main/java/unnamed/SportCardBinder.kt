/*
 * Fills the recent-sport card views from health data. bindSportCard sets the shared header, shows
 * the data layout and hands the record to bindRecentSportData, which picks one sport kind,
 * retitles the card and calls that kind's binder. Each binder writes a value, a unit-and-duration
 * line and a detail text. bindEmptySportCard fills the separate empty-state layout.
 */
package unnamed

import android.content.Context
import android.view.View
import com.hihonor.contentcard.myhealth.R
import com.hihonor.contentcard.myhealth.domain.model.sport.JumpRope
import com.hihonor.contentcard.myhealth.domain.model.sport.RecentSportData
import com.hihonor.contentcard.myhealth.domain.model.sport.Riding
import com.hihonor.contentcard.myhealth.domain.model.sport.RunningIndoor
import com.hihonor.contentcard.myhealth.domain.model.sport.RunningOutDoor
import com.hihonor.contentcard.myhealth.domain.model.sport.Walking

object SportCardBinder {
    fun bindSportCard(
        context: Context,
        binding: SportSecPageNormalBinding,
        w: RecentSheetBean?,
    ) {
        // bindRecentSportData replaces the title set here whenever a sport kind is present.
        binding.iconView.setImageResource(R.drawable.sport_recording_type_icon)
        binding.titleText.setText(context.getString(R.string.sport_recording))
        binding.titleText.setTextColor(context.getColor(R.color.magic_color_9))
        // The layouts switch before the null check below, so the data layout shows on every call.
        binding.emptyLayout.setVisibility(View.GONE)
        binding.dataLayout.setVisibility(View.VISIBLE)
        w?.data?.let {
            // The record time comes from the data's timestamp and is set before the sport-specific
            // views.
            binding.recordTimeText.setText(
                SportConversionUtils.getRecordTime(it.timestamp),
            )
            bindRecentSportData(context, binding, it)
        }
    }

    fun bindEmptySportCard(
        context: Context,
        binding: ActiveHoursEmptyBinding,
    ) {
        // Sets the empty-state icon and title from the same resources as bindSportCard.
        binding.iconView.setImageResource(R.drawable.sport_recording_type_icon)
        binding.titleText.setText(context.getString(R.string.sport_recording))
        binding.titleText.setTextColor(context.getColor(R.color.magic_color_9))
        // The subtitle is set to empty text, while the description and action text prompt the user
        // to start a sport.
        binding.subtitleText.setText("")
        binding.descriptionText.setText(context.getString(R.string.sport_recent_create_text))
        binding.actionText.setText(context.getString(R.string.click_start))
        binding.noIcon.setImageResource(R.drawable.sport_recording_type_no_icon)
    }

    fun bindJumpRope(
        context: Context,
        binding: SportSecPageNormalBinding,
        jumpRope: JumpRope,
    ) {
        // The jump count is shown as is, with no unit conversion.
        binding.valueText.setText(jumpRope.number.toString())
        // The unit line joins the unit word and the formatted sport time with " | ".
        var jumpInfo =
            context.getResources().getString(R.string.unit_jump) + " | " +
                SportConversionUtils.formatDurationMinutesSeconds(context, jumpRope.sportTime)
        binding.unitText.setText(jumpInfo)
        binding.detailText.setText(
            SportConversionUtils.getJumpRopeText(context, jumpRope.calorie.toInt()),
        )
    }

    fun bindRiding(
        context: Context,
        binding: SportSecPageNormalBinding,
        riding: Riding,
    ) {
        // The distance goes to divideRatio with 1000 and 1, and the result's text sits beside the
        // kilometre unit label below.
        binding.valueText.setText(
            SportConversionUtils
                .divideRatio(riding.distance, 1000, 1)
                .toString(),
        )
        val rideInfo =
            context.getResources().getString(R.string.sport_unit_kilometer) + " | " +
                SportConversionUtils.formatDurationMinutesSeconds(context, riding.sportTime)
        binding.unitText.setText(rideInfo)
        // The riding detail is built from distance alone.
        binding.detailText.setText(
            SportConversionUtils.getRidingDistanceText(context, riding.distance),
        )
    }

    fun bindRunningIndoor(
        context: Context,
        binding: SportSecPageNormalBinding,
        runningIndoor: RunningIndoor,
    ) {
        binding.valueText.setText(
            SportConversionUtils
                .divideRatio(runningIndoor.distance, 1000, 1)
                .toString(),
        )
        val indoorInfo =
            context.getResources().getString(R.string.sport_unit_kilometer) + " | " +
                SportConversionUtils.formatDurationMinutesSeconds(context, runningIndoor.sportTime)
        binding.unitText.setText(indoorInfo)
        // The running detail uses step cadence together with distance, for both indoor and outdoor
        // runs.
        binding.detailText.setText(
            SportConversionUtils.getRunningText(context, runningIndoor.stepCadence, runningIndoor.distance),
        )
    }

    fun bindRunningOutDoor(
        context: Context,
        binding: SportSecPageNormalBinding,
        runningOutDoor: RunningOutDoor,
    ) {
        // Same layout as indoor running: distance over 1000, kilometre unit and formatted time.
        binding.valueText.setText(
            SportConversionUtils
                .divideRatio(runningOutDoor.distance, 1000, 1)
                .toString(),
        )
        val outdoorInfo =
            context.getResources().getString(R.string.sport_unit_kilometer) + " | " +
                SportConversionUtils.formatDurationMinutesSeconds(context, runningOutDoor.sportTime)
        binding.unitText.setText(outdoorInfo)
        binding.detailText.setText(
            SportConversionUtils.getRunningText(context, runningOutDoor.stepCadence, runningOutDoor.distance),
        )
    }

    fun bindRecentSportData(
        context: Context,
        binding: SportSecPageNormalBinding,
        recentSportData: RecentSportData,
    ) {
        // Only the first non-null kind is bound, in the order jump rope, riding, indoor run,
        // outdoor run, walking, so data with both riding and walking shows riding. With none set,
        // the title stays as set earlier and the value texts are left unchanged.
        if (recentSportData.jumpRope != null) {
            binding.titleText.setText(context.getString(R.string.sport_rope))
            recentSportData.jumpRope?.let {
                bindJumpRope(context, binding, it)
            }
        } else if (recentSportData.riding != null) {
            binding.titleText.setText(context.getString(R.string.sport_ride))
            recentSportData.riding?.let {
                bindRiding(context, binding, it)
            }
        } else if (recentSportData.runningIndoor != null) {
            binding.titleText.setText(context.getString(R.string.sport_run1))
            recentSportData.runningIndoor?.let {
                bindRunningIndoor(context, binding, it)
            }
        } else if (recentSportData.runningOutDoor != null) {
            binding.titleText.setText(context.getString(R.string.sport_run2))
            recentSportData.runningOutDoor?.let {
                bindRunningOutDoor(context, binding, it)
            }
        } else if (recentSportData.walking != null) {
            binding.titleText.setText(context.getString(R.string.sport_walk))
            recentSportData.walking?.let {
                bindWalking(context, binding, it)
            }
        }
    }

    fun bindWalking(
        context: Context,
        binding: SportSecPageNormalBinding,
        walking: Walking,
    ) {
        // Walking uses the same distance and unit-line format as riding and running.
        binding.valueText.setText(
            SportConversionUtils
                .divideRatio(walking.distance, 1000, 1)
                .toString(),
        );
        val walkInfo =
            context.getResources().getString(R.string.sport_unit_kilometer) + " | " +
                SportConversionUtils.formatDurationMinutesSeconds(context, walking.sportTime)
        binding.unitText.setText(walkInfo)
        // The walking detail is built from distance only, like riding.
        binding.detailText.setText(
            SportConversionUtils.getWalkingDistanceText(context, walking.distance),
        );
    }
}
