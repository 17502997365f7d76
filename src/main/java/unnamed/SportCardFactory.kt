/*
 * Maps a sport card type string to a newly built card view for the given context, returning null
 * for any unrecognized type.
 */
package unnamed

import android.content.Context
import com.hihonor.contentcard.myhealth.view.sport.MyHonorActiveHoursCard
import com.hihonor.contentcard.myhealth.view.sport.MyHonorConsumedTodayCard
import com.hihonor.contentcard.myhealth.view.sport.MyHonorExerciseTimeCard
import com.hihonor.contentcard.myhealth.view.sport.MyHonorRecentExerciseCard
import com.hihonor.contentcard.myhealth.view.sport.MyHonorStepCountCard
import com.hihonor.contentcard.myhealth.view.sport.SportBoundSceneCard
import com.hihonor.contentcard.myhealth.view.sport.SportEmptyOneCardView
import com.hihonor.contentcard.myhealth.view.sport.SportEmptyThreenCardView
import com.hihonor.contentcard.myhealth.view.sport.SportEmptyTwoCardView

/**
 * 运动健康相关的卡片
 */
object SportCardFactory {
    /**
     * 创建卡片视图的工厂函数
     */
    fun createCard(cardType: String, context: Context):  ExerciseCard? {
        // Matching is exact and case-sensitive, with a new instance created on each call. For
        // example, "STEP_COUNT_CARD" gives the step count card, while "step_count_card" or an
        // empty string gives null.
        return when (cardType) {
            "BOUNDARY_SCENES_CARD" -> SportBoundSceneCard(context)
            "STEP_COUNT_CARD" -> MyHonorStepCountCard(context)// 步数卡片
            "CONSUMED_TODAY_CARD" -> MyHonorConsumedTodayCard(context)// 今日运动消耗卡片
            "RECENT_EXERCISE_CARD" -> MyHonorRecentExerciseCard(context)// 最近一次运动卡片
            "ACTIVE_HOURS_CARD" -> MyHonorActiveHoursCard(context)  // 活跃卡片
            "EXERCISE_TIME_CARD" -> MyHonorExerciseTimeCard(context) // 运动时长卡片
            "EMPTY_THREEN_CARD" -> SportEmptyThreenCardView(context)
            "EMPTY_TWO_CARD" -> SportEmptyTwoCardView(context)
            "EMPTY_ONE_CARD" -> SportEmptyOneCardView(context)
            else -> null
        }
    }
}
