/*
 * Drives a home-screen card that tracks daily water intake and lets the user log a drink by
 * tapping. setData takes a ClockRecordHealthData and shows either the blocked-state prompt or the
 * water view. For the water view it derives the shown millilitres, the number of drinks left and
 * the wave offset from the clock record. A tap calls createDrinkRecord, which sends a request
 * through MyHealthManager while the number and the wave animate ahead of the result. The result
 * comes back on the main thread and either rolls that animation back or passes a fresh record to
 * setData. clickState links the two halves: a tap sets it, which stops setData from resetting the
 * wave and, once the goal is met, lets it post the medal and congratulation runnables in sequence.
 */
package com.hihonor.contentcard.myhealth.view.health.card

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.interpolator.view.animation.FastOutLinearInInterpolator
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator
import com.airbnb.lottie.LottieAnimationView
import com.hihonor.contentcard.myhealth.R
import com.hihonor.contentcard.myhealth.domain.model.clock.ClockRecord
import com.hihonor.contentcard.myhealth.domain.model.clock.ClockRecordHealthData
import com.hihonor.contentcard.myhealth.view.health.HealthBaseView
import com.hihonor.contentcard.myhealth.view.health.customizeview.DanceNumberTextView
import com.hihonor.servicecore.utils.DoubleClickUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.ToastUtils
import com.hihonor.servicecore.utils.isRTL
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView
import kotlin.math.ceil
import unnamed.HealthTrackHelper
import unnamed.Interpolators
import unnamed.MainThreadUtils2
import unnamed.MyHealthManager
import unnamed.ResponseCode
import unnamed.SportHealthClickUtils
import unnamed.SportHealthStateHelper
import unnamed.VibratorUtils2

/**
 * 科学管理喝水卡片
 */
class SecondDrinkWaterCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : HealthBaseView(context, attrs, defStyleAttr) {

    /**
     * The whole card; taps on it log a drink, and it is made unclickable while a logging animation
     * runs so that taps cannot overlap.
     */
    private var rootLayout: RelativeLayout? = null
    private var medalImage: HwImageView? = null
    private var animationView: LottieAnimationView? = null
    private var waterTimesText: HwTextView? = null
    private var defaultImage: HwImageView? = null
    private var defaultText: HwTextView? = null
    private var settingText: HwTextView? = null
    /**
     * Shows the current millilitres or "--"; both click paths parse this text as an Int, so "--"
     * is the marker that stops them.
     */
    private var currentWaterText: DanceNumberTextView? = null
    private var totalWaterText: HwTextView? = null
    /**
     * Fill level is set by a vertical offset: -20 means a full cup, and larger values lower the
     * water, up to -20 + 145 = 125 for an empty one.
     */
    private var waveView: WaveView? = null
    /**
     * Top strip; tapping it creates the first record or opens details, and it fades out while the
     * medal shows.
     */
    private var topLayout: RelativeLayout? = null

    private val recordRepository: MyHealthManager = MyHealthManager.getInstance()

    /**
     * Record from the latest setData; a null id means nothing has been logged yet.
     */
    private var clockRecord: ClockRecord? = null

    /**
     * Current wave offset, kept between taps so that each drink moves it by one step instead of
     * recomputing it from the record.
     */
    private var waterProportion = 0f
    private var healthData: ClockRecordHealthData? = null
    /**
     * 1 while below the goal, 2 once finishStatus is set, 0 when there is no data.
     */
    private var drinkState: Int = 0
    /**
     * Millilitres per drink; falls back to 250 when the record gives a value that is not positive.
     */
    private var singleDrinkAmount: Double = 250.00
    private var drinkTimes: Int = 0
    /**
     * Set to true only for the three handled blocked statuses; it is also returned as
     * isCardVisible.
     */
    private var needJump = false
    private var clickState: Int = 0 // 0:如果没喝 1:点击加的
    /**
     * Kept as fields so the fade of the top strip and the medal fade can run in one AnimatorSet.
     */
    private var layoutAlphaAnimator: ObjectAnimator? = null
    private var medalAlphaAnimator: ObjectAnimator? = null

    /**
     * Inflates the layout, binds the views and installs the two click handlers; the handlers read
     * clockRecord and healthData, so they act on whatever setData stored last.
     */
    init {
        val inflater = LayoutInflater.from(this.context)
        inflater.inflate(R.layout.second_drink_water_view, this, true)
        rootLayout = findViewById(R.id.drink_water_root)
        medalImage = findViewById(R.id.img_medals)
        animationView = findViewById(R.id.animation_view)
        animationView?.setAnimation("congratulation.json")
        waterTimesText = findViewById(R.id.tv_water_times)
        defaultImage = findViewById(R.id.default_drink_water_img)
        defaultText = findViewById(R.id.tv_default)
        settingText = findViewById(R.id.tv_setting)
        currentWaterText = findViewById(R.id.tv_current_water)
        totalWaterText = findViewById(R.id.tv_total_water)
        waveView = findViewById(R.id.wave_lottie)
        topLayout = findViewById(R.id.ll_top)
        topLayout?.setOnClickListener {
            // Taps that DoubleClickUtils flags as repeated are dropped, so one gesture does not
            // log two drinks.
            if (DoubleClickUtils.isDoubleClick(it)) {
                return@setOnClickListener
            }
            // 服务态异常跳转
            if (SportHealthStateHelper.isStateBlocked()) {
                // While the service state is blocked, the tap goes to checkJump, which opens the
                // login, privacy or upgrade screen instead of logging.
                checkJump()
                return@setOnClickListener
            }
            // 没打卡，去打卡
            if (clockRecord?.id == null) {
                // With no record id, action 1 is sent to create the record; otherwise the tap is
                // handed to healthData's own click handling.
                createDrinkRecord(1)
                VibratorUtils2.startCommonClickMedium()
            } else {
                healthData?.handleHomeClick(context, false, "5")
            }
        }
        // Main tap handler; the checks run in this order: blocked state, logging over the goal,
        // finished or another day, first record, then a normal added drink.
        rootLayout?.setOnClickListener {
            if (DoubleClickUtils.isDoubleClick(it)) {
                return@setOnClickListener
            }
            // 服务态异常跳转
            if (SportHealthStateHelper.isStateBlocked()) {
                checkJump()
                return@setOnClickListener
            }
            Logger.d(
                TAG,
                "setOnClickListener --- dayDiff = %s, finishStatus = %s," +
                    " canExceedTarget = %s,",
                clockRecord?.getRecordDayDiff(),
                clockRecord?.finishStatus,
                clockRecord?.canExceedTarget
            )
            // 已完成且可超出目标时继续打卡
            if (clockRecord?.finishStatus == true && clockRecord?.canExceedTarget == 1) {
                // Finished amount in ml: 9.8 gives 9800, which is still under the cap, so another
                // drink may be logged; 10.0 gives 10000, and the tap opens details instead.
                val tempNum = ((clockRecord?.waterFinishedValue ?: 0.0) * 1000).toInt()
                if (tempNum >= 10000) {
                    healthData?.handleHomeClick(context, false, "6")
                    return@setOnClickListener
                }
                // The goal is already met but the record allows more, so one more drink is logged
                // with the full-cup animation.
                continueActionRecord()
                return@setOnClickListener
            }

            // dayDiff 0 当天，非0 不是当天
            if (clockRecord?.finishStatus == true ||
                (clockRecord != null && clockRecord?.getRecordDayDiff() != 0)
            ) {
                // The record is finished without permission to exceed the target, or it belongs to
                // another day, so the tap only opens details.
                healthData?.handleHomeClick(context, false, "6")
                Logger.d(TAG, "relativeLayout clockRecord?.finishStatus == true")
                return@setOnClickListener
            }
            // 没打卡，去打卡
            if (clockRecord?.id == null) {
                createDrinkRecord(1)
                VibratorUtils2.startCommonClickMedium()
            } else {
                // 非满杯状态，快速点击
                clickState = 1
                // Action 2 adds a drink to the existing record; clickState 1 tells the following
                // setData that this tap has already moved the wave.
                createDrinkRecord(2)
                // Blocks further taps until the wave animation reports completion or the request
                // fails.
                rootLayout?.isClickable = false

                VibratorUtils2.startCommonClickMedium()

                // 启动数字平移动画
                var startNum: String = currentWaterText?.text.toString()
                // "--" is set for a record from another day; parsing it as an Int would fail, so
                // no number animation runs.
                if (startNum == "--") {
                    Logger.d(TAG, "tempStr data error")
                    return@setOnClickListener
                }

                // 开启动画
                currentWaterText?.animateNumber(
                    startNum.toInt(),
                    startNum.toInt() + singleDrinkAmount.toInt(),
                    1000
                )

                // 波浪动画开启
                val tempNum: Double =
                    if (clockRecord != null) clockRecord!!.targetValue * 1000 / singleDrinkAmount else 0.0
                // Each drink lowers the offset by 145 divided by the number of drinks in the goal.
                // A 2000 ml goal at 250 ml per drink is 8 drinks, so each tap moves it 145 / 8 =
                // 18.125. The offset is clamped at the full-cup value of -20.
                waterProportion -= 145 / tempNum.toFloat()
                if (waterProportion < -20) {
                    waterProportion = -20.0f
                }

                // Clickability returns only when the 2-second wave animation reports success.
                waveView?.animateOffset(waterProportion, 2000) { isOK ->
                    if (isOK) {
                        rootLayout?.isClickable = true
                    }
                }
                Logger.d(
                    TAG,
                    "relativeLayout drinkTimes = %s --- waterProportion = %s",
                    drinkTimes,
                    waterProportion
                )
            }
        }
    }

    /**
     * Card type string sent with every tracking event from this card.
     */
    override fun getCardType(): String =
        "DRINK_CARD"

    /**
     * Returns needJump, so the value follows the last blocked-state handling in setData or
     * checkJump.
     */
    override val isCardVisible: Boolean
        get() = needJump

    /**
     * Opens the screen that matches the current blocked status and records the click with the
     * returned intent; any other status clears needJump and does nothing else.
     */
    private fun checkJump() {
        when (SportHealthStateHelper.currentStatus) {
            ResponseCode.CODE_USER_NOT_LOGIN -> {
                needJump = true
                val intent = SportHealthClickUtils.startMyHealth(context, "not_login")
                HealthTrackHelper.trackClickEvent(
                    getCardType(),
                    intent,
                    2,
                    "4",
                    true
                )
            }
            ResponseCode.CODE_NOT_AGREE_PRIVACY -> {
                needJump = true
                val intent = SportHealthClickUtils.startMyHealth(context, "no_permission")
                HealthTrackHelper.trackClickEvent(
                    getCardType(),
                    intent,
                    2,
                    "1",
                    true
                )
            }
            ResponseCode.SERVER_VERSION_TOO_LOW -> {
                needJump = true
                val intent = SportHealthClickUtils.jumpToAppMarket(context)
                HealthTrackHelper.trackClickEvent(
                    getCardType(),
                    intent,
                    2,
                    "2",
                    true
                )
            }
            else -> {
                needJump = false
                Logger.d(TAG, "checkJump error")
            }
        }
    }

    /**
     * Entry point for new data, called by the host or by createDrinkRecord after a successful log.
     * The blocked state takes priority. Missing data shows the default prompt, and valid data
     * fills the text, the drink count and the wave.
     */
    override fun setData(data: Any?) {
        // A value of any other type becomes null and is handled below as missing data.
        healthData = data as? ClockRecordHealthData
        clockRecord = healthData?.clockRecord

        // 服务态异常跳转
        if (SportHealthStateHelper.isStateBlocked()) {
            Logger.i(
                TAG,
                "StateHelper isBoundary code = %s",
                SportHealthStateHelper.currentStatus
            )
            // 展示异常服务态界面
            updateViewVisibility(TYPE_BOUNDARY, TYPE_NORMAL)
            // Clears the tap flag here because this early return skips the reset at the end of the
            // method.
            clickState = 0

            // 服务态异常情况下(没开隐私声明、版本低、没登录)；针对点击异常设置卡片的点击功能
            when (SportHealthStateHelper.currentStatus) {
                // Each handled status sets the prompt text; an unknown blocked status clears
                // needJump and shows the settings text.
                ResponseCode.CODE_USER_NOT_LOGIN -> {
                    needJump = true
                    settingText?.text = context.getString(R.string.exer_and_health_login)
                }
                ResponseCode.CODE_NOT_AGREE_PRIVACY -> {
                    needJump = true
                    settingText?.text =
                        context.getString(R.string.health_sleep_record_setting_subheading)
                }
                ResponseCode.SERVER_VERSION_TOO_LOW -> {
                    needJump = true
                    settingText?.text = context.getString(R.string.exer_and_health_upgrade)
                }
                else -> {
                    needJump = false
                    settingText?.text =
                        context.getString(R.string.health_sleep_record_setting_subheading)
                }
            }
            return
        }

        // With no data, the card shows the same default prompt as the blocked state and resets the
        // state counters.
        if (healthData == null) {
            Logger.i(TAG, "SecondDrinkWaterCard data == null")
            drinkState = 0
            clickState = 0
            updateViewVisibility(TYPE_BOUNDARY, TYPE_NORMAL)
            settingText?.text = context.getString(R.string.health_sleep_record_setting_subheading)
            return
        }
        Logger.i(TAG, "SecondDrinkWaterCard data == %s", healthData)
        // Record values are multiplied by 1000 to get the millilitres shown, as with target and
        // finished below.
        singleDrinkAmount =
            clockRecord?.singleDrinkAmount?.let { it * 1000 } ?: singleDrinkAmount
        singleDrinkAmount =
            if (singleDrinkAmount > 0) singleDrinkAmount else 250.0
        updateViewVisibility(TYPE_NORMAL, TYPE_BOUNDARY)
        // The target text puts the unit first in right-to-left layouts, for example "ml2000/"
        // instead of "/2000ml".
        val target = (healthData!!.clockRecord.targetValue * 1000).toInt()
        var finished = (healthData!!.clockRecord.waterFinishedValue * 1000).toInt()
        totalWaterText?.text =
            if (isRTL()) "ml${target}/" else "/${target}ml"

        // 3. 次数文字逻辑 = finishStatus? "完成": ("还需" + "N次"), N = Ceil[(目标 - 已喝)/每次]
        var times: String
        // Remaining drinks, rounded up: a 2000 ml target with 500 ml drunk at 250 ml each gives
        // ceil(1500 / 250) = 6, and 600 ml drunk gives ceil(5.6) = 6 as well.
        drinkTimes = ceil(((target - finished).toDouble() / singleDrinkAmount)).toInt()
        // Zero or negative remaining drinks, or finishStatus already set, shows the finished text
        // instead of a count.
        if (!(drinkTimes > 0 && !healthData!!.clockRecord.finishStatus)) {
            times = context.getString(R.string.drinking_water_finish)
        } else {
            times = String.format(
                context.resources.getQuantityString(
                    R.plurals.drinking_water_target,
                    drinkTimes, drinkTimes
                )
            )
        }

        // 1万毫升上限的判断，当前的ml 值不能超过1万毫升
        if (healthData!!.clockRecord.canExceedTarget != null &&
            healthData!!.clockRecord.canExceedTarget == 1 &&
            finished > target && finished >= 10000
        ) {
            // When logging past the target is allowed, the shown amount stops at 10000 ml and the
            // text switches to the limit message; the click handlers use the same 10000 bound.
            times = context.getString(R.string.drinking_water_check_in_limit_des)
            finished = 10000
        }

        // 非当天打卡
        if (healthData!!.clockRecord.getRecordDayDiff() == null || healthData!!.clockRecord.getRecordDayDiff() != 0) {
            // A null or nonzero day difference means the record is not for today, so the amount
            // becomes "--", which both click paths check before parsing.
            currentWaterText?.text = "--"
            times = context.getString(R.string.health_sleep_record_date_error_title)
        } else {
            currentWaterText?.text = (finished).toString()
        }

        waterTimesText?.text = times
        // drinkState comes from finishStatus alone, not from the computed drinkTimes.
        drinkState = if (healthData!!.clockRecord.finishStatus) 2 else 1
        var proportion = 0f
        if (drinkState == 1 && clickState == 0) {
            // Fraction of the goal still left, capped at 1. With 6 drinks left of 2000 / 250 = 8,
            // it is 0.75, so the offset is -20 + 145 * 0.75 = 88.75. This is only recomputed when
            // the update did not come from a tap.
            proportion = (drinkTimes / (target / singleDrinkAmount)).toFloat()
            proportion = if (proportion > 1) 1.0f else proportion
            waterProportion = -20f + (145f * proportion)
            waveView?.animateOffset(waterProportion, 0, null)
        } else {
            if (drinkState == 2) {
                // 满水状态
                waveView?.animateOffset(
                    -20f,
                    0,
                    null
                )
                // Only a tap that completes the goal plays the celebration, 1.5 seconds after the
                // data arrives; a plain data load of a finished record just shows the full cup.
                if (clickState == 1) {
                    // 喝水结束 展示恭喜动画
                    postDelayed(drinkAnimatorEndRunnable, 1500)
                }
            }
        }
        Logger.d(
            TAG,
            "drink water waterFinishedValue = %s --- targetValue = %s --- times = %s --- " +
                "drinkState = %s --- finishStatus = %s ---drinkType = %s --- proportion = %s --- " +
                "singleDrinkAmount = %s --- isClick = %s",
            healthData!!.clockRecord.waterFinishedValue,
            healthData!!.clockRecord.targetValue,
            drinkTimes,
            times,
            healthData!!.clockRecord.finishStatus,
            drinkState,
            proportion,
            singleDrinkAmount,
            clickState
        )
        // Reset after each update, so only the setData that answers a tap sees clickState 1.
        clickState = 0
    }

    /**
     * Logs a drink past a goal that is already reached. Unlike the normal path, the wave stays at
     * the full offset and plays a bubble animation segment. The number animation stops at 10000.
     */
    private fun continueActionRecord() {
        var startNum: String = currentWaterText?.getText().toString()
        if (startNum == "--") {
            Logger.d(TAG, "tempStr data error")
            return
        }
        rootLayout?.isClickable = false
        createDrinkRecord(2)
        VibratorUtils2.startCommonClickMedium()
        var endNum: Int = startNum.toInt() + (singleDrinkAmount.toInt())
        // For example, 9900 plus 250 would give 10150, so the end value is clamped to 10000.
        endNum = if (endNum >= 10000) 10000 else endNum
        currentWaterText?.animateNumber(startNum.toInt(), endNum, 1000)
        // Loads the bubble animation and plays only its progress range from 0.7 to 1.0, while the
        // offset is held at the full value of -20.
        waveView?.setAnimation("FullWaterBubbles.json")

        // 满水状态，播放进度 0.7 到 1.0
        waveView?.setMinAndMaxProgress(
            0.7f,
            1.0f
        )
        waveView?.animateOffset(
            -20f,
            2000
        ) { isOK -> if (isOK) rootLayout?.isClickable = true }
        Logger.d(
            TAG,
            "toContinueActionRecord tvCurrentWater = %s, waterFinishedValue = %s, endNum = %s",
            currentWaterText?.text,
            clockRecord?.waterFinishedValue,
            endNum
        )
    }

    // 控制UI显示
    // goal 0:显示喝水数据UI 其他:隐藏
    // blocked 0:显示默认提示UI 其他:隐藏
    private fun updateViewVisibility(goal: Int, blocked: Int) {
        // TYPE_NORMAL is 0, the same value as View.VISIBLE, so it serves directly as the visible
        // state; any other value hides the data views.
        val visibility = if (goal == TYPE_NORMAL) TYPE_NORMAL else View.GONE
        waveView?.visibility = visibility
        totalWaterText?.visibility = visibility
        currentWaterText?.visibility = visibility
        waterTimesText?.visibility = visibility
        // The second group is the default prompt; every call passes opposite values, so exactly
        // one group shows.
        val visibility2 = if (blocked == TYPE_NORMAL) TYPE_NORMAL else View.GONE
        defaultText?.visibility = visibility2
        settingText?.visibility = visibility2
        defaultImage?.visibility = visibility2
    }

    /**
     * Tracks the click, then asks MyHealthManager to log against the current record id; action 1
     * is used when no record exists yet and 2 when adding to one.
     */
    private fun createDrinkRecord(action: Int) {
        HealthTrackHelper.trackClickEvent(
            getCardType(),
            null,
            2,
            (
                if (1 == action)
                    "7"
                else {
                    "5"
                }
                )
        )
        // The callback gets a pair of status and new record; it is handled on the main thread
        // because the result touches views.
        recordRepository.recordClocking(action, 102, clockRecord?.id) {
            val data = it.second
            MainThreadUtils2.runOnMainThread {
                // 状态码报错
                if (it.first != 101 || data == null) {
                    // 添加加一次动画，需要恢复默认状态
                    if (action == 2) {
                        // A failed add must undo the animation that ran ahead: taps are
                        // re-enabled, the number animation stops, and the text returns to the
                        // stored amount, capped at 10000.
                        rootLayout?.isClickable = true
                        // 恢复数字
                        currentWaterText?.stopAnimation()
                        var startNum: Int =
                            if (clockRecord != null) (clockRecord!!.waterFinishedValue * 1000).toInt() else 0
                        startNum = if (startNum >= 10000) 10000 else startNum
                        currentWaterText?.text = startNum.toString()

                        // 恢复动画
                        waveView?.stopAnimation()
                        waveView?.cancelAnimation()

                        // 波浪动画逻辑，145 / (目标毫升/每次喝水毫升) = 每次波动宽度
                        val tempNum: Double =
                            if (clockRecord != null) clockRecord!!.targetValue * 1000 else 0.0
                        // Only while the amount is at or under the goal is the wave raised back by
                        // one step, for example +18.125 for 8 drinks per goal, clamped at the
                        // empty level of 125.
                        if (startNum <= tempNum) {
                            val num = tempNum / singleDrinkAmount
                            waterProportion += 145 / num.toFloat()
                            waterProportion = if (waterProportion >= 125) 125.0f else waterProportion
                            waveView?.animateOffset(waterProportion, 0, null)
                        }
                        Logger.d(
                            TAG,
                            "createDrinkRecord error clockRecord = %s --- waterProportion = " +
                                "%s --- action = %s",
                            clockRecord,
                            waterProportion,
                            action
                        )
                    }
                    // Any failure, for either action, shows the clock-in failure toast.
                    ToastUtils
                        .showMessage(context, resources.getString(R.string.failed_to_clock_in))
                } else {
                    Logger.d(TAG, "createDrinkRecord success")
                    // On status 101 with data, the returned record is wrapped and passed to
                    // setData, which redraws the card and, after a tap, may start the celebration.
                    val newHealth = ClockRecordHealthData(data)
                    setData(newHealth)
                }
            }
        }
    }

    // 喝水完成恭喜动画
    private val drinkAnimatorEndRunnable = Runnable {
        // First celebration step: shows the medal while, all at once, the top strip fades out over
        // 150 ms and the medal scales from 0.4 to 1 and fades in over 350 ms.
        Logger.d(TAG, "drinkAnimatorEndRunnable")
        clickState = 0
        defaultImage?.visibility = View.GONE
        // The Lottie congratulation animation and its haptic start 100 ms after the medal appears.
        postDelayed(congratulationRunnable, 100)
        medalImage?.visibility = View.VISIBLE
        var imgMedalsAnimatorX: ObjectAnimator?
        var imgMedalsAnimatorY: ObjectAnimator?

        // 科喝水卡（透明 0）
        topLayout?.let {
            layoutAlphaAnimator =
                ObjectAnimator.ofFloat(it, "alpha", 1f, 0f)?.setDuration(150)
            layoutAlphaAnimator?.interpolator = LinearOutSlowInInterpolator()
        }

        // 动态奖章（透明 1）
        medalImage?.let {
            imgMedalsAnimatorX = ObjectAnimator.ofFloat(medalImage, "scaleX", 0.4f, 1f)
            imgMedalsAnimatorY = ObjectAnimator.ofFloat(medalImage, "scaleY", 0.4f, 1f)
            medalAlphaAnimator = ObjectAnimator.ofFloat(medalImage, "alpha", 0f, 1f)?.setDuration(350)
            imgMedalsAnimatorX?.duration = 350
            imgMedalsAnimatorX?.interpolator =
                Interpolators.createStandardInterpolator()
            imgMedalsAnimatorY?.duration = 350
            imgMedalsAnimatorY?.interpolator =
                Interpolators.createStandardInterpolator()
            medalAlphaAnimator?.interpolator =
                Interpolators.createEaseOutInterpolator()

            val animationSet = AnimatorSet()
            animationSet.playTogether(
                imgMedalsAnimatorX,
                imgMedalsAnimatorY,
                layoutAlphaAnimator,
                medalAlphaAnimator
            )
            animationSet.start()
        }
        // After 1.5 seconds the medal fades out and the top strip comes back.
        postDelayed(alphaRunnable, 1500)
    }

    // 动图播放完毕，开始渐变消失的
    private val alphaRunnable = Runnable {
        Logger.d(TAG, "alphaRunnable")
        medalImage?.let {
            // Fades the medal out over 150 ms; the listener fades the top strip back to full alpha
            // whether the fade ends or is canceled.
            val imgMedalsAnimator = ObjectAnimator.ofFloat(it, "alpha", 1f, 0f)
            // start 150
            imgMedalsAnimator.setDuration(150)?.interpolator =
                FastOutLinearInInterpolator()
            imgMedalsAnimator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationCancel(animation: Animator?) {
                    super.onAnimationCancel(animation)
                    Logger.d(TAG, "imgMedalsAnimator_onAnimationCancel")
                    topLayout?.let {
                        val layoutAlphaAnimator =
                            ObjectAnimator.ofFloat(it, "alpha", 0f, 1f)
                        layoutAlphaAnimator.setDuration(150)?.interpolator =
                            LinearOutSlowInInterpolator()
                        layoutAlphaAnimator.start()
                    }
                }

                override fun onAnimationEnd(animation: Animator) {
                    Logger.d(TAG, "imgMedalsAnimator_onAnimationEnd")
                    topLayout?.let {
                        val layoutAlphaAnimator =
                            ObjectAnimator.ofFloat(it, "alpha", 0f, 1f)
                        layoutAlphaAnimator.setDuration(150)?.interpolator =
                            LinearOutSlowInInterpolator()
                        layoutAlphaAnimator.start()
                    }
                }
            })
            imgMedalsAnimator.start()
        }
    }

    // 触发播放恭喜动画
    private val congratulationRunnable = Runnable {
        Logger.d(TAG, "congratulationRunnable")
        // Plays the drink haptic together with the congratulation animation loaded in init.
        VibratorUtils2.playDrinkHaptic(context)
        animationView?.playAnimation()
    }

    companion object {
        private const val TAG = "SecondDrinkWaterCard"
        private const val TYPE_NORMAL = 0 // 喝水数据UI
        private const val TYPE_BOUNDARY = 1 // 状态异常UI
    }
}
