/*
 * Shows a daily memory card inside a MemoryStackView, filled from a MemoryDataEntity in setData: a
 * date title, a weekday subtitle, a summary, up to two cover words and an action button. On
 * attach, if the entity's isAnimEnd is not true, a random sentence scales and fades in, then fades
 * out; after that the text views fade in, and then the button fades and scales in. The stack's
 * touches stay disabled during this intro. The fields initialAnimating and animatorSet are shared
 * by attach, detach, setData and the animator listeners, so an interrupted intro stops chaining
 * and touches come back on. When the intro finishes, or a detach interrupts it, the entity is
 * marked played through MemoryManager, so later attaches show the final state at once; clicking
 * the card or the button tracks the event and deletes the session.
 */
package com.hihonor.intelligent.feature.memory.view.stackview

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.FrameLayout

import com.hihonor.hiboard.feature_memory.R
import com.hihonor.intelligent.feature.memory.data.dataBase.MemoryDataEntity
import com.hihonor.intelligent.feature.memory.view.MemoryCard
import com.hihonor.servicecore.utils.DoubleClickUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.phone.hwbutton.widget.HwButton
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView

import unnamed.DailyCardBinding
import unnamed.DateFormatter2
import unnamed.MemoryManager
import unnamed.MemoryTrackHelper
import unnamed.Pair2

class MemoryDailyCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr), MemoryCard {

    companion object {
        private const val DURATION_SUB_CONTENT = 650L
        private const val TAG = "MemoryDailyCard"
        /**
         * Intro timeline: the sentence scales for 2000 ms and fades in over 650 ms, then fades out
         * from 2000 to 2650 ms. The text fade takes 650 ms more and the button 650 ms after that,
         * so about 3950 ms in all.
         */
        private const val DURATION_MAIN_ANIM = 2000L
        private const val CONSTANT_ONE = "1"
    }

    private var dataEntity: MemoryDataEntity? = null
    private var titleView: HwTextView? = null
    private var contentView: HwTextView? = null
    private var coverWordFirst: HwTextView? = null
    private var coverWordSecond: HwTextView? = null
    private var subtitleView: HwTextView? = null
    private var sentenceView: HwTextView? = null
    private var actionButton: HwButton? = null

    private val scaleInterpolator =
        AnimationUtils.loadInterpolator(context, R.anim.memory_card_anim_04)
    private val alphaInterpolator =
        AnimationUtils.loadInterpolator(context, R.anim.memory_card_anim_08)
    /**
     * Used only for the sentence fade-out.
     */
    private val interpolator0S by lazy {
        AnimationUtils.loadInterpolator(context, R.anim.memory_card_anim_bezier)
    }
    /**
     * The lookup runs once, on first access, and its result is kept, null included.
     */
    private val memoryStackView by lazy {
        (parent as? ViewGroup)?.findStackViewAncestor()
    }
    /**
     * Holds the stage that is running now: first the sentence set, then textSet, then buttonSet.
     * Each cancel call reaches only this one.
     */
    private var animatorSet: AnimatorSet? = null
    /**
     * True from the start of the intro until the button stage ends or it is interrupted. Each
     * animator listener returns early when this is false.
     */
    private var initialAnimating = false
    /**
     * -1 means no sentence has been picked yet, so the first pick may be any index.
     */
    private var lastSentenceIndex = -1


    /**
     * Starts at the receiver itself and climbs the parent chain until it finds a MemoryStackView
     * or runs out of View parents.
     */
    private fun ViewGroup.findStackViewAncestor(): MemoryStackView? {
        var view: View? = this
        while (view != null) {
            if (view is MemoryStackView) return view
            view = view.parent as? View
        }
        return null
    }

    /**
     * 从句子数组中随机选择一句，确保与上一句不同。
     */
    private fun pickSentence(ss: Array<String>) = when {
        ss.isEmpty() -> ""
        ss.size == 1 -> ss[0]
        else -> ss.filterIndexed { index, _ -> index != lastSentenceIndex }
            .random().also {
                // Example: with three sentences and lastSentenceIndex 1, only indices 0 and 2 can
                // be drawn, and the chosen index is stored for the next call.
                lastSentenceIndex = ss.indexOf(it)
            }
    }

    private fun showRandomSentence() {
        val sentences = resources
            .getStringArray(R.array.memory_daily_sentences)
        sentenceView?.text = pickSentence(sentences)
    }

    /**
     * Example: "rain" alone leaves the second view empty because getOrNull(1) is null; "rain,
     * rain" trims both to "rain", so the second view is cleared.
     */
    private fun splitCoverWords(coverWords: String) {
        val words = coverWords
            .split(",")
        Logger.i(TAG, "My_Memory splitCoverWords coverWords: $coverWords")
        if (words.isNotEmpty()) {
            val word = words.getOrNull(0)?.trim()
            coverWordFirst?.text = word ?: ""
            val secondWord = words.getOrNull(1)?.trim()
            // If both words are equal, the second view is cleared. For example, "rain, sun"
            // shows "rain" and "sun".
            coverWordSecond?.text = if (word != secondWord) secondWord ?: "" else ""
        }
    }

    init {
        val binding = DailyCardBinding.inflate(LayoutInflater.from(context), this, true)

        titleView = binding.titleView
        contentView = binding.contentView
        coverWordFirst = binding.coverWordFirst
        coverWordSecond = binding.coverWordSecond
        subtitleView = binding.subtitleView
        sentenceView = binding.sentenceView
        actionButton = binding.actionButton

        tag = "day"
        bindCardClick()
        // The sentence is picked once, at construction, so each re-attach replays the same
        // sentence.
        showRandomSentence()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Drops the reference to any set from an earlier attach before a path is chosen.
        animatorSet = null
        Logger.d(
            TAG,
            "My_Memory onAttachedToWindow sessionId ${dataEntity?.sessionID} isAnimEnd ${dataEntity?.isAnimEnd}"
        )
        val dataEntity = dataEntity
        // A null isAnimEnd or a null entity takes the intro path. With no entity,
        // markAnimationPlayed does nothing, so the intro runs again on every attach.
        if (dataEntity?.isAnimEnd == true) {
            sentenceView?.visibility = View.GONE
            listOf(contentView, coverWordFirst, coverWordSecond, actionButton).forEach {
                it?.apply {
                    visibility = View.VISIBLE
                    alpha = 1f
                    scaleX = 1f
                    scaleY = 1f
                }
            }
            memoryStackView?.setTouchEnabled(true)
        } else {
            sentenceView?.visibility = View.VISIBLE
            listOf(contentView, coverWordFirst, coverWordSecond, actionButton).forEach {
                it?.visibility = View.GONE
            }
            startInitialContentAnimation()
        }
    }

    override fun onDetachedFromWindow() {
        Logger.d(
            TAG,
            "My_Memory onDetachedFromWindow sessionId ${dataEntity?.sessionID} isAnimEnd ${dataEntity?.isAnimEnd}"
        )
        super.onDetachedFromWindow()
        // Runs only when detach interrupts the intro. The flag is cleared before cancel, so
        // listeners fired by the cancel return early and do not start the next stage.
        if (initialAnimating) {
            initialAnimating = false
            animatorSet?.cancel()
            markAnimationPlayed()
            memoryStackView?.setTouchEnabled(true)
        }
    }

    private fun startInitialContentAnimation() {
        Logger.d(TAG, "My_Memory startInitialContentAnimation sessionId ${dataEntity?.sessionID}")

        // Without a sentence view nothing starts, and the flag and touch state stay as they were.
        val sentenceView = sentenceView ?: return
        initialAnimating = true
        // Stack touches stay off until the button animation ends, the intro is interrupted, or
        // the card is re-attached after being marked played.
        memoryStackView?.setTouchEnabled(false)

        // Matches the animators' start values, so the sentence does not show at full size before
        // the first frame.
        sentenceView.apply {
            scaleX = 0.8f
            scaleY = 0.8f
            alpha = 0f
        }

        val scaleUpX =
            ObjectAnimator.ofFloat(sentenceView, SCALE_X, 0.8f, 1.0f).apply {
                duration = DURATION_MAIN_ANIM
                // 开始动画是 4
                interpolator = scaleInterpolator
            }

        val scaleUpY =
            ObjectAnimator.ofFloat(sentenceView, SCALE_Y, 0.8f, 1.0f).apply {
                duration = DURATION_MAIN_ANIM
                // 开始动画是 4
                interpolator = scaleInterpolator
            }

        val fadeStart =
            ObjectAnimator.ofFloat(sentenceView, ALPHA, 0f, 1.0f).apply {
                duration = DURATION_SUB_CONTENT
                // 透明度动画插值器
                interpolator = alphaInterpolator
            }

        val fadeEnd =
            ObjectAnimator.ofFloat(sentenceView, ALPHA, 1.0f, 0.0f).apply {
                duration = DURATION_SUB_CONTENT
                // 透明度动画插值器
                interpolator = interpolator0S
                // play(fadeEnd) gives no order, so the fade-out starts with the other animators.
                // This delay alone makes it begin as the 2000 ms scale ends.
                startDelay = DURATION_MAIN_ANIM
            }

        animatorSet = AnimatorSet().apply {
            playTogether(scaleUpX, scaleUpY, fadeStart)
            play(fadeEnd)
            start()
        }

        // Added after start(), which still works because the end comes 2650 ms later. The sentence
        // is hidden only if the intro was not interrupted.
        fadeEnd.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                if (!initialAnimating) return
                sentenceView.visibility = View.GONE
                startContentAnimation()
            }
        })
    }

    private fun startContentAnimation() {
        // Alpha is set to 0 before the views become visible, so they do not flash at full opacity.
        listOf(contentView, coverWordFirst, coverWordSecond).forEach {
            it?.alpha = 0f
            it?.visibility = View.VISIBLE
        }

        actionButton?.apply {
            alpha = 0f
            scaleX = 0.9f
            scaleY = 0.9f
            visibility = View.VISIBLE
        }

        val animInterpolator =
            AnimationUtils.loadInterpolator(
                context,
                // 结束动画是 8
                R.anim.memory_card_anim_08,
            )

        // listOfNotNull skips views that are absent from the binding.
        val textViewAnimators = listOfNotNull(contentView, coverWordFirst, coverWordSecond).map {
            ObjectAnimator.ofFloat(it, ALPHA, 0f, 1f).apply {
                // 结束动画时长 650
                duration = DURATION_SUB_CONTENT
                interpolator = animInterpolator
            }
        }

        // 定义按钮的缩放和透明度动画
        val animAlpha = ObjectAnimator.ofFloat(actionButton, ALPHA, 0f, 1f).apply {
            // 结束动画时长 650
            duration = DURATION_SUB_CONTENT
            // 结束动画是 8
            interpolator = animInterpolator
        }

        val animScaleX = ObjectAnimator.ofFloat(actionButton, SCALE_X, 0.9f, 1f).apply {
            // 结束动画时长 650
            duration = DURATION_SUB_CONTENT
            // 结束动画是 8
            interpolator = animInterpolator
        }

        val animScaleY = ObjectAnimator.ofFloat(actionButton, SCALE_Y, 0.9f, 1f).apply {
            // 结束动画时长 650
            duration = DURATION_SUB_CONTENT
            // 结束动画是 8
            interpolator = animInterpolator
        }

        // The last stage; its end finishes the intro.
        val buttonSet = AnimatorSet().apply {
            playTogether(
                animAlpha,
                animScaleX,
                animScaleY,
            )
            addListener(
                object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        if (!initialAnimating) return
                        Logger.i(TAG, "My_Memory execute Animation End")
                        // 按钮动画结束后标记动画已播放
                        markAnimationPlayed()
                        initialAnimating = false
                        memoryStackView?.setTouchEnabled(true)
                    }
                },
            )
        }
        // When the text fades end, the button stage starts. Reassigning animatorSet first makes a
        // later cancel stop the button stage and not the finished text stage.
        val textSet = AnimatorSet().apply {
            playTogether(
                textViewAnimators,
            )
            addListener(
                object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        if (!initialAnimating) return
                        animatorSet = buttonSet
                        buttonSet.start()
                    }
                }
            )
        }
        animatorSet = textSet
        textSet.start()
    }

    private fun writeCardClickTrackEvent() {
        MemoryTrackHelper.getInstance().trackCardEvent(
            getCardType(),
            CONSTANT_ONE,
            memory = dataEntity
        )
    }

    /**
     * Takes effect only once per entity: nothing happens when the entity is null or isAnimEnd is
     * already true.
     */
    private fun markAnimationPlayed() {
        val dataEntity = dataEntity
        if (dataEntity != null && dataEntity.isAnimEnd != true) {
            dataEntity.isAnimEnd = true
            MemoryManager.updateSession(dataEntity.sessionID, true)
        }
    }

    override fun setData(data: Any?) {
        // Rebinding cancels a running intro without marking it played, so the new entity's
        // isAnimEnd decides what the next attach shows.
        if (initialAnimating) {
            initialAnimating = false
            animatorSet?.cancel()
            memoryStackView?.setTouchEnabled(true)
        }
        dataEntity = data as? MemoryDataEntity
        Logger.d(
            TAG,
            "My_Memory setData sessionId ${dataEntity?.sessionID} isAnimEnd ${dataEntity?.isAnimEnd}"
        )
        if (dataEntity == null) {
            Logger.i(TAG, "My_Memory memoryDataEntities is null!")
        }
        // With a null entity the cover-word views keep their old text, while the other views are
        // rebound from empty input.
        dataEntity?.let { splitCoverWords(coverWords = it.coverWords ?: "") }
        titleView?.text = DateFormatter2.formatMonthDay(dataEntity?.dt ?: "") ?: ""
        subtitleView?.text = DateFormatter2.formatWeekday(dataEntity?.dt ?: "") ?: ""
        contentView?.text = dataEntity?.abbreviation ?: ""
        actionButton?.apply {
            // A null or empty guidingLanguage falls back to the default string resource.
            text = dataEntity?.guidingLanguage?.takeIf { it.isNotEmpty() }
                ?: context.getString(R.string.memory_daily_one_word)
            // Does the same as the card click in bindCardClick, but without the DoubleClickUtils
            // check.
            setOnClickListener {
                dataEntity?.let {
                    writeCardClickTrackEvent()
                    MemoryManager.deleteSession(it.sessionID)
                }
            }
        }
    }

    private fun bindCardClick() {
        setOnClickListener {
            // Ignores a tap that DoubleClickUtils reports as a repeat.
            if (DoubleClickUtils.isDoubleClick()) return@setOnClickListener
            val dataEntity = dataEntity
            Logger.d(TAG, "My_Memory daily card click memoryDataEntities $dataEntity")
            dataEntity?.let {
                writeCardClickTrackEvent()
                MemoryManager.deleteSession(it.sessionID)
            }
        }
    }

    override fun getCardType(): String {
        return "DAILY_CARD"
    }

    /**
     * The entity is null before setData runs or after it receives a value that is not a
     * MemoryDataEntity.
     */
    override fun getShowInfo(): Pair2<String, MemoryDataEntity?> {
        return Pair2(getCardType(), dataEntity)
    }
}
