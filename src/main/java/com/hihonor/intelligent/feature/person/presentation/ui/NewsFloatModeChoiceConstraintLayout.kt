/*
 * Lets the user pick one of three feed modes, each shown as a radio button paired with a Lottie
 * animation. Construction inflates the layout, reads the stored mode from FeedSettings into
 * currentMode and checks the matching button. Only then does it attach this view as the buttons'
 * change listener. A checked button unchecks the other two, plays its own animation and rewinds
 * the others. The new mode then goes to the registered StateChangeListener, is saved through
 * FeedSettings and is reported through ModeReporter.
 */
package com.hihonor.intelligent.feature.person.presentation.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.LinearLayout
import com.airbnb.lottie.LottieAnimationView
import com.hihonor.hiboard.feature_person.R
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.hwradiobutton.widget.HwRadioButton
import unnamed.AppContext
import unnamed.FeedSettings
import unnamed.ModeReporter
import unnamed.StateChangeListener

/**
 * 新闻流模式选择控件：经典模式、浮层模式、卡片精选
 */
class NewsFloatModeChoiceConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : LinearLayout(context, attrs, defStyle), CompoundButton.OnCheckedChangeListener {

    companion object {
        /**
         * Log tag used only for the animation-loading error.
         */
        private const val TAG = "NewsFloatModeChoiceConstraintLayout"
    }


    /**
     * Inflating with attachToRoot set to true returns the parent passed in, so this holds this
     * layout itself rather than the inflated child.
     */
    private var rootView: View? = null


    // 经典模式动画
    private var classicLottieView: LottieAnimationView? = null

    // 卡片精选动画视频
    private var cardLottieView: LottieAnimationView? = null

    /**
     * Animation for the float mode, paired with floatRadioButton.
     */
    private var floatLottieView: LottieAnimationView? = null

    // 经典模式单选按钮
    private var classicRadioButton: HwRadioButton? = null

    /**
     * Float mode radio button; checking it sets currentMode to 3.
     */
    private var floatRadioButton: HwRadioButton? = null

    /**
     * Card selection radio button; checking it sets currentMode to 2, and it is also the one
     * checked for any stored mode other than 1 or 3.
     */
    private var cardRadioButton: HwRadioButton? = null

    // 当前状态：1 经典模式，3 浮层模式，2 卡片精选
    private var currentMode = -1

    // 状态改变监听器
    private var stateListener: StateChangeListener? = null

    // 初始化
    init {
        initViews(context)
    }

    /**
     * 初始化控件
     *
     * @param context Context
     */
    private fun initViews(context: Context) {
        rootView = LayoutInflater.from(context)
            .inflate(R.layout.news_float_mode_choice_view, this, true)

        // lottie动画
        classicLottieView = findViewById(R.id.classicLottieView)
        // Every later use of these views goes through safe calls, so a view that findViewById does
        // not find is skipped silently.
        floatLottieView = findViewById(R.id.floatLottieView)
        cardLottieView = findViewById(R.id.cardLottieView)

        // 单选
        classicRadioButton = findViewById(R.id.checkClassicMode)
        floatRadioButton = findViewById(R.id.checkFloatMode)
        cardRadioButton = findViewById(R.id.checkCardMode)

        // 初始化模式
        currentMode = FeedSettings.getMode(context)

        // 同步单选按钮状态
        syncRadioButtons()

        // 设置监听器
        classicRadioButton?.setOnCheckedChangeListener(this)
        // The listeners are attached after syncRadioButtons, so the initial checks made there fire
        // no onCheckedChanged and do not re-save or re-report the stored mode.
        floatRadioButton?.setOnCheckedChangeListener(this)
        cardRadioButton?.setOnCheckedChangeListener(this)

        // A failure while loading any of the three animation resources is logged and swallowed so
        // construction still completes; views set before the failure keep their animation.
        try {
            setLottieAnimations()
        } catch (e: Exception) {
            Logger.e(TAG, "initLottieAnim ERROR")
        }
    }

    /**
     * 根据当前模式同步单选按钮状态
     */
    private fun syncRadioButtons() {
        // Exactly one button ends up checked. Example: a stored mode of 2, or the initial -1,
        // falls to the else branch and checks the card button; 1 checks classic and 3 checks
        // float.
        when (currentMode) {
            1 -> {
                classicRadioButton?.isChecked = true
                floatRadioButton?.isChecked = false
                cardRadioButton?.isChecked = false
            }

            3 -> {
                floatRadioButton?.isChecked = true
                classicRadioButton?.isChecked = false
                cardRadioButton?.isChecked = false
            }

            else -> {
                classicRadioButton?.isChecked = false
                floatRadioButton?.isChecked = false
                cardRadioButton?.isChecked = true
            }
        }
    }

    /**
     * 设置动画
     */
    private fun setLottieAnimations() {
        Logger.d("initLottieAnim")
        classicLottieView?.apply {
            setAnimation(R.raw.classic_anim) // 经典模式动画
        }

        floatLottieView?.apply {
            setAnimation(R.raw.float_anim) // 浮层模式动画
        }

        cardLottieView?.apply {
            setAnimation(R.raw.card_anim) // 卡片模式动画
        }
    }

    /**
     * 统一停止所有动画
     */
    private fun stopAllAnimations() {
        // Only views currently animating are paused and rewound to frame zero; a view already
        // stopped keeps its frame.
        classicLottieView?.apply {
            if (isAnimating) {
                pauseAnimation()
                progress = 0f
            }
        }

        floatLottieView?.apply {
            if (isAnimating) {
                pauseAnimation()
                progress = 0f
            }
        }

        cardLottieView?.apply {
            if (isAnimating) {
                pauseAnimation()
                progress = 0f
            }
        }
    }

    /**
     * 显示卡片精选动画
     */
    private fun showCardAnimation() {
        // Starts the card animation unless it is already running, so repeated calls do not restart
        // it; the other two are paused and rewound only if they are animating.
        cardLottieView?.apply {
            if (!isAnimating) {
                playAnimation()
            }
        }

        floatLottieView?.apply {
            if (isAnimating) {
                pauseAnimation()
                progress = 0f
            }
        }

        classicLottieView?.apply {
            if (isAnimating) {
                pauseAnimation()
                progress = 0f
            }
        }

    }

    /**
     * 显示经典模式动画
     */
    private fun showClassicAnimation() {
        // Same pattern as showCardAnimation, with the classic view as the one played.
        classicLottieView?.apply {
            if (!isAnimating) {
                playAnimation()
            }
        }

        floatLottieView?.apply {
            if (isAnimating) {
                pauseAnimation()
                progress = 0f
            }
        }

        cardLottieView?.apply {
            if (isAnimating) {
                pauseAnimation()
                progress = 0f
            }
        }
    }

    /**
     * 显示浮层模式动画
     */
    private fun showFloatAnimation() {
        // Same pattern as showCardAnimation, with the float view as the one played.
        floatLottieView?.apply {
            if (!isAnimating) {
                playAnimation()
            }
        }

        classicLottieView?.apply {
            if (isAnimating) {
                pauseAnimation()
                progress = 0f
            }
        }

        cardLottieView?.apply {
            if (isAnimating) {
                pauseAnimation()
                progress = 0f
            }
        }
    }

    /**
     * 单选框状态变化回调
     *
     * @param buttonView 当前按钮
     * @param isChecked 是否选中
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        Logger.d("onCheckedChanged isChecked $isChecked buttonView $buttonView")
        // Unchecking the other buttons inside a branch re-enters this method with isChecked false;
        // those nested calls match no branch and skip the notify block below, so only the newly
        // checked button triggers one save and one report.
        when {
            // 经典模式
            buttonView == classicRadioButton && isChecked -> {
                floatRadioButton?.isChecked = false
                cardRadioButton?.isChecked = false
                showClassicAnimation()
                currentMode = 1
            }
            // 浮层模式
            buttonView == floatRadioButton && isChecked -> {
                classicRadioButton?.isChecked = false
                cardRadioButton?.isChecked = false
                showFloatAnimation()
                currentMode = 3
            }
            // 卡片精选
            buttonView == cardRadioButton && isChecked -> {
                floatRadioButton?.isChecked = false
                classicRadioButton?.isChecked = false
                showCardAnimation()
                currentMode = 2
            }
        }

        // Runs for every checked event, after currentMode was set above. Example: tapping float
        // sets currentMode to 3, then the listener, FeedSettings and ModeReporter each receive 3.
        if (isChecked) {
            // 通知状态改变
            stateListener?.onStateChanged(currentMode)

            // 保存模式
            FeedSettings.setMode(currentMode, true, AppContext.getGlobalContext())

            // 上报统计
            ModeReporter.getReporter().report(currentMode)
        }
    }


    /** The page went to the background: the modes' animations stop where they are. */
    fun onPagePause() {
        // Unlike stopAllAnimations, progress is not reset, so each view holds its current frame.
        classicLottieView?.pauseAnimation()
        floatLottieView?.pauseAnimation()
        cardLottieView?.pauseAnimation()
    }

    /**
     * 设置状态监听器
     *
     * @param listener 监听器
     */
    fun setNewsStatedChangeListener(listener: StateChangeListener) {
        // Only one listener is kept; a later call replaces the earlier one.
        stateListener = listener
    }
}
