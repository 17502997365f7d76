/*
 * Turns exercise statistics passed to setData into a sport card showing total minutes, up to four
 * exercise types with their percentage and dot icon, and a ring view. setData calls getTypeList
 * first, which builds the per-type list and resets the shared totalMinutes field. setTextPosition
 * then fills the texts and row layout, and finally the ring is fed the same list and total.
 * Percentages in getTypeText divide by totalMinutes, so they are only right after getTypeList has
 * run for the current data. Missing data or all-zero data fall back to a single 60-minute walk
 * entry.
 */
package com.hihonor.contentcard.myhealth.view.sport

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout

import java.util.Locale
import com.hihonor.contentcard.myhealth.R
import com.hihonor.contentcard.myhealth.domain.model.sport.ExerciseLengthStatistics
import com.hihonor.contentcard.myhealth.view.sport.view.CompensateTextView
import com.hihonor.contentcard.myhealth.view.sport.view.SingleRingView
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView


import unnamed.ExerciseCard
import unnamed.ExerciseTimeCardBinding
import unnamed.ExerciseTypeAndTime
import unnamed.SportConversionUtils
import unnamed.SportHealthClickUtils
import unnamed.SportTrackHelper
import unnamed.ViewUtils

/**
 * 我的页面-运动记录卡片（显示运动类型及占比）
 */
class MyHonorExerciseTimeCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), ExerciseCard {
    /**
     * Rebuilt on every getTypeList call and at least 1 afterwards, because only positive durations
     * are added and the zero case is replaced by 60. This keeps the divisor in getTypeText
     * nonzero.
     */
    private var totalMinutes = 0 //总上报时间，单位：分钟
    private var binding: ExerciseTimeCardBinding? = null
    // 点击区域
    private var clickContainer: ConstraintLayout? = null
    private var ringView: SingleRingView? = null
    private var durationText: CompensateTextView? = null
    private var unitText: HwTextView? = null
    private var typesLayout: LinearLayout? = null
    private var thirdTypeLayout: LinearLayout? = null
    // 文字与左侧图标间的距离
    private val dotPadding =
        context.resources.getDimension(R.dimen.ui_4_dip)
    // 各类型文字左侧的图标
    private val drawableStartRun: Drawable by lazy {
        context.resources.getDrawable(R.drawable.my_sport_card1_small_dot_run)
    }
    private val drawableStartWalk: Drawable by lazy {
        context.resources.getDrawable(R.drawable.my_sport_card1_small_dot_walk)
    }
    private val drawableStartRide: Drawable by lazy {
        context.resources.getDrawable(R.drawable.my_sport_card1_small_dot_ride)
    }
    private val drawableStartOther: Drawable by lazy {
        context.resources.getDrawable(R.drawable.my_sport_card1_small_dot_other)
    }

    // 不同类型运动的文字描述，懒加载
    private val contentRun: String by lazy {
        context.resources.getString(R.string.sport_run0_percentage)
    }
    private val contentWalk: String by lazy {
        context.resources.getString(R.string.sport_walk_percentage)
    }
    private val contentRide: String by lazy {
        context.resources.getString(R.string.sport_ride_percentage)
    }
    private val contentOther: String by lazy {
        context.resources.getString(R.string.sport_other_percentage)
    }
    /**
     * updateTypeLayout chooses between these: 12 when the third row is shown and 28 otherwise.
     */
    private val padding12: Int by lazy {
        context.resources.getDimension(R.dimen.ui_12_dip).toInt()
    }
    private val padding28: Int by lazy {
        context.resources.getDimension(R.dimen.ui_28_dip).toInt()
    }

    /**
     * Also passed as the card type when a click is tracked.
     */
    override fun getCardType(): String = "EXERCISE_TIME_CARD"

    init {
        // Inflates the layout and attaches it to this FrameLayout, then caches the child views.
        // The fields are nullable but are all assigned here.
        binding = ExerciseTimeCardBinding.inflate(LayoutInflater.from(context), this, true)
        clickContainer = binding?.clContainer
        ringView = binding?.ringView
        durationText = binding?.tvDuration
        unitText = binding?.tvUnit
        typesLayout = binding?.llTypes
        thirdTypeLayout = binding?.llThirdType

    }

    /**
     * 设置下方不同类型运动文字
     * @param typeList List<ExerciseTypeAndTime> 不同类型运动时长list
     */
    private fun setTextPosition(typeList: List<ExerciseTypeAndTime>) {
        Logger.d("MyHonorExerciseTimeCard", "exercise duration all type list = %s", typeList)

        // 设置整体数据
        durationText?.text = SportConversionUtils.divideRatio(totalMinutes, 60, 0).toString()
        unitText?.text = context.resources.getQuantityText(R.plurals.unit_minute, totalMinutes)

        // 分别设置各个类型的数据
        bindTypeView(binding?.tvFirstType,typeList.getOrNull(0)) // 第一个类型数据
        bindTypeView(binding?.tvSecondType,typeList.getOrNull(1)) // 第二个类型数据
        bindTypeView(binding?.tvThirdType,typeList.getOrNull(2)) // 第三个类型数据
        bindTypeView(binding?.tvFourthType,typeList.getOrNull(3)) // 第四个类型数据
        // This branch only takes effect if the list is empty. getTypeList always returns at least
        // one entry.
        if (typeList.isEmpty()) { // 如果获取到list是空的，显示不出来任何东西，这样就需要手动塞一个默认值
            Logger.d("MyHonorExerciseTimeCard", "typeList is empty")
            bindTypeView(binding?.tvFirstType, ExerciseTypeAndTime(ACTION_WALK, totalMinutes)) // 将总时长放入第一个运动的时长内
        }
        updateTypeLayout(typeList)
    }

    /**
     * 生成不同类型的运动时长数据
     * @param exerciseLengthBean ExerciseLengthStatistics? 查询出的所有运动的单次运动的数据的汇总
     * @return List<ExerciseTypeAndTime> 各个类型运动的时间list
     */
    @Suppress("CyclomaticComplexMethod")
    private fun getTypeList(exerciseLengthBean: ExerciseLengthStatistics?): List<ExerciseTypeAndTime> {
        // Entries are added in a fixed order: run, walk, ride, then others. That order decides
        // which text slot and ring segment each type gets.
        var typeList: MutableList<ExerciseTypeAndTime> = mutableListOf()
        totalMinutes = 0
        if (exerciseLengthBean == null) {
            Logger.d("MyHonorExerciseTimeCard", "exerciseLengthBean is null")
            totalMinutes = 60
            typeList = mutableListOf(ExerciseTypeAndTime(ACTION_WALK, 60))
        } else {
            // 分别获取子数据
            val runDuration = exerciseLengthBean.runDuration
            val walkDuration = exerciseLengthBean.walkDuration
            val rideDuration = exerciseLengthBean.rideDuration
            val workoutDuration = exerciseLengthBean.workoutDuration
            val swimDuration = exerciseLengthBean.swimDuration
            val unknownDuration = exerciseLengthBean.unknownDuration

            // 每有一项，就放进list里
            if (runDuration > 0) {
                totalMinutes += runDuration
                typeList.add(ExerciseTypeAndTime(ACTION_RUN, runDuration))
            }
            if (walkDuration > 0) {
                totalMinutes += walkDuration
                typeList.add(ExerciseTypeAndTime(ACTION_WALK, walkDuration))
            }
            if (rideDuration > 0) {
                totalMinutes += rideDuration
                typeList.add(ExerciseTypeAndTime(ACTION_RIDE, rideDuration))
            }
            // Workout, swim and unknown time are merged into one "others" entry, so the list never
            // holds more than four items.
            val otherDuration = workoutDuration + swimDuration + unknownDuration
            if (otherDuration > 0) {
                totalMinutes += otherDuration
                typeList.add(ExerciseTypeAndTime(ACTION_OTHERS, otherDuration))
            }

            // 如果全都是 0，那么手动塞一个默认值
            if (totalMinutes == 0) {
                Logger.d("MyHonorExerciseTimeCard", "all time is 0")
                totalMinutes = 60
                typeList = mutableListOf(ExerciseTypeAndTime(ACTION_WALK, totalMinutes))
            }
        }
        return typeList
    }

    /**
     * 将单个运动的本身的时间转化为需要显示的文字
     * @return Pair<String, Drawable> 运动类型文字，运动类型文字的左侧图标
     */
    @Suppress("CyclomaticComplexMethod")
    private fun ExerciseTypeAndTime.getTypeText(): Pair<String, Drawable> {
        Logger.d("MyHonorExerciseTimeCard", "type: %s", this)
        // 获取百分比，单个类型运动的时长占总时长的 %X 的形式
        val radio = SportConversionUtils.divideRatio(duration, totalMinutes, 2).toFloat() * RadioNumber
        // "%.0f" rounds to a whole number, and Locale.US keeps ASCII digits and no grouping.
        // Because of rounding, the shown percentages need not add up to 100.
        val strRadio = String.format(Locale.US, OneDot, radio) + PercentUnit
        when (exerciseType) {
            ACTION_RUN -> return Pair(String.format(contentRun, strRadio), drawableStartRun)
            ACTION_WALK -> return Pair(String.format(contentWalk, strRadio), drawableStartWalk)
            ACTION_RIDE -> return Pair(String.format(contentRide, strRadio), drawableStartRide)
            ACTION_OTHERS -> return Pair(String.format(contentOther, strRadio), drawableStartOther)
        }
        // Reached only for an exercise type outside the four known keys. Such a type is shown with
        // the run text and run icon.
        return Pair(String.format(contentRun, strRadio), drawableStartRun)
    }

    /**
     * typeList 长度如果大于2，则显示第三行并调整内边距
     * @param typeList List<ExerciseTypeAndTime>
     */
    private fun updateTypeLayout(typeList: List<ExerciseTypeAndTime>) {
        // Three or more types show the third-type row and use the smaller 12 padding. One or two
        // types hide that row with GONE and use 28.
        if (typeList.isNotEmpty() && typeList.size >= 3) {
            thirdTypeLayout?.visibility = VISIBLE
            typesLayout?.let { ViewUtils.applyPadding(it, padding12) }
        } else {
            thirdTypeLayout?.visibility = GONE
            typesLayout?.let { ViewUtils.applyPadding(it, padding28) }
        }
    }

    /**
     * 设置不同位置（TextView）的 UI 显示
     * @param typeView HwTextView
     * @param typeAndTime ExerciseTypeAndTime
     */
    private fun bindTypeView(typeView: HwTextView?, typeAndTime: ExerciseTypeAndTime?) {
        // A missing entry uses INVISIBLE, not GONE, so the slot keeps its space and the other
        // labels do not shift.
        if (typeAndTime != null) {
            val typeTextData = typeAndTime.getTypeText()
            typeView?.text = typeTextData.first
            // The icon is set as the relative start drawable, so it sits on the left in
            // left-to-right layouts and on the right in right-to-left ones.
            typeView?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                typeTextData.second, null, null, null
            )
            typeView?.compoundDrawablePadding = dotPadding.toInt()
            typeView?.visibility = VISIBLE
        } else {
            typeView?.visibility = INVISIBLE
        }
    }

    override fun setData(data: Any?) {
        // Any value that is not ExerciseLengthStatistics, including null, becomes null and
        // produces the 60-minute walk default.
        val exerciseLengthBean = data as? ExerciseLengthStatistics
        Logger.d("MyHonorExerciseTimeCard", "3 setData-exerciseLengthBean: %s", exerciseLengthBean)
        // 1、通过数据计算出不同类型的锻炼时长占比
        val typeList = getTypeList(exerciseLengthBean)
        // 2、放入到 UI 内
        setTextPosition(typeList)
        // 3、设置环形进度框
        ringView?.setRingData(typeList, totalMinutes)

        // 4、设置整体的点击事件
        clickContainer?.setOnClickListener {
            val started = SportHealthClickUtils.startMyHealth(context, "EXERCISE_TIME_CARD")
            SportTrackHelper.trackClickEvent(getCardType(), started, 1)
        }
    }

    /**
     * The type keys only need to match between getTypeList and getTypeText. OneDot and PercentUnit
     * build the whole-number percent label.
     */
    companion object {
        private const val ACTION_RUN = "run"
        private const val ACTION_WALK = "walk"
        private const val ACTION_RIDE = "ride"
        private const val ACTION_OTHERS = "others"
        private const val OneDot = "%.0f"
        private const val RadioNumber = 100
        private const val PercentUnit = "%"
    }
}
