/*
 * A stacked-card view that shows one weekly memory entry and plays a first-time entrance animation
 * for it. setData fills the texts from a MemoryDataEntity, and onAttachedToWindow uses the
 * entity's isAnimEnd flag to choose between showing the content at once and animating it. The
 * animation has two phases: a random sentence zooms in and fades out, then the keywords and
 * summary fade in, then the button. isAnimating and cardAnimator are shared by the animation
 * callbacks, detach and setData. Touch on the enclosing MemoryStackView is turned off while the
 * animation runs and turned back on when it finishes or is stopped.
 */
package com.hihonor.intelligent.feature.memory.view.stackview

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.Interpolator
import android.widget.FrameLayout

import androidx.annotation.RequiresApi

import com.hihonor.hiboard.feature_memory.R
import com.hihonor.intelligent.feature.memory.data.dataBase.MemoryDataEntity
import com.hihonor.intelligent.feature.memory.view.MemoryCard
import com.hihonor.servicecore.utils.DoubleClickUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.phone.hwbutton.widget.HwButton
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView

import unnamed.AppContext
import unnamed.DateFormatter2
import unnamed.MemoryManager
import unnamed.MemoryTrackHelper
import unnamed.WeeklyCardBinding

/**
 * 周记忆卡片
 */
class MemoryWeeklyCard constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    private val parentGroup: MemoryCard
) : FrameLayout(context, attrs, defStyleAttr), MemoryCard {

    companion object {
        private const val TAG = "MemoryWeekCard"
    }

    private var startDate: HwTextView?
    private var endDate: HwTextView?
    private var happyPeople: HwTextView?
    private var title1: HwTextView?
    private var title2: HwTextView?
    private var mondayTitle: HwTextView?
    private var sundayTitle: HwTextView?
    private var sentence: HwTextView?
    private var myWeek: HwButton?
    private var sentenceIndex = -1
    /**
     * Stays null until setData receives a MemoryDataEntity; any other argument type also leaves it
     * null.
     */
    private var memoryDataEntities: MemoryDataEntity? = null
    // 动画相关实例变量
    private var cardAnimator: AnimatorSet? = null
    /**
     * Each animation listener checks this flag first, so setting it to false before cancel() keeps
     * a cancelled set's onAnimationEnd from starting the next phase.
     */
    private var isAnimating = false

    private val scaleInterpolator: Interpolator =
        AnimationUtils.loadInterpolator(context, R.anim.memory_card_anim_04)
    private val fadeInterpolator: Interpolator =
        AnimationUtils.loadInterpolator(context, R.anim.memory_card_anim_08)
    /**
     * Loaded on first use, which is the first call to startInitialContentAnimation.
     */
    private val interpolator0S: Interpolator by lazy {
        AnimationUtils.loadInterpolator(context, R.anim.memory_card_anim_bezier)
    }

    init {
        val binder =
            WeeklyCardBinding.inflate(LayoutInflater.from(context), this, true)
        startDate = binder.startDate
        endDate = binder.endDate
        happyPeople = binder.happyPeople
        title1 = binder.title1
        title2 = binder.title2
        mondayTitle = binder.mondayTitle
        sundayTitle = binder.sundayTitle
        sentence = binder.sentence
        myWeek = binder.myWeek
        tag = "week"

        // The sentence is chosen once per instance at construction; setData does not pick a new
        // one.
        showRandomSentence()
        setCardClickListener()
    }

    // 缓存堆叠卡片对象
    private val memoryStackView: MemoryStackView? by lazy {
        (parent as? ViewGroup)?.let { findStackView(it) }
    }

    /**
     * 查找堆叠卡片对象，若不是cardview的有余向上解析，直至找到对应位置
     */
    private fun findStackView(group: ViewGroup): MemoryStackView? {
        // Starts at the given group itself and climbs through the parents. Because memoryStackView
        // is lazy, the first lookup's result is cached, including null if the card had no parent
        // when it was first accessed.
        var current: View? = group
        while (current != null) {
            if (current is MemoryStackView) {
                return current
            }
            current = current.parent as? View
        }
        return null
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun setDate(dt: String) {
        startDate?.text = DateFormatter2.formatWeekStart(dt)
        mondayTitle?.text = AppContext.context.getString(R.string.memory_monday_title)
        endDate?.text = DateFormatter2.formatWeekEnd(dt)
        sundayTitle?.text = AppContext.context.getString(R.string.memory_sunday_title)
    }

    /**
     * 随机选取句子，不重复
     */
    private fun pickSentence(quotes: Array<String>): String {
        return when (quotes.size) {
            0 -> ""
            1 -> quotes[0]
            else -> {
                // Example: with 3 quotes and sentenceIndex 1, only indices 0 and 2 can be drawn.
                // indexOf returns the first match, so duplicate strings always map to their first
                // index.
                val available = quotes.filterIndexed { index, _ -> index != sentenceIndex }
                available.random().also {
                    sentenceIndex = quotes.indexOf(it)
                }
            }
        }
    }
    
    /**
     * 随机显示句子
     */
    private fun showRandomSentence() {
        val quotes = resources.getStringArray(R.array.memory_weekly_sentences)
        sentence?.text = pickSentence(quotes)
    }

    private fun splitCoverWords(coverWords:String){
        //解析coverwords 设置标题和内容
        val keywordSplit = coverWords.split(",")
        Logger.i(TAG, "My_Memory splitCoverWords coverWords: $coverWords")
        if (keywordSplit.isNotEmpty()) {
            val keyword1 = keywordSplit.getOrNull(0)?.trim()
            title1?.text = keyword1 ?: ""
            val keyword2 = keywordSplit.getOrNull(1)?.trim()
            title2?.text = if (keyword1 != keyword2) keyword2 ?: "" else ""
        }
    }
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Drops any animator left from an earlier attach, so a later detach cannot cancel a stale
        // set.
        cardAnimator = null
        Logger.d(TAG, "My_Memory onAttachedToWindow sessionId ${memoryDataEntities?.sessionID} isAnimEnd ${memoryDataEntities?.isAnimEnd.toString()}")
        // Runs on every attach. A finished entity gets its content restored to full alpha and
        // scale, because an interrupted animation may have left it partly faded.
        if (memoryDataEntities?.isAnimEnd == true) {
            sentence?.visibility = View.GONE
            listOf(happyPeople, title1, title2, myWeek).forEach {
                it?.visibility = View.VISIBLE
                it?.alpha = 1f
                it?.scaleX = 1f
                it?.scaleY = 1f
            }
            // 启用触摸事件
            memoryStackView?.setTouchEnabled(true)
        } else {
            listOf(happyPeople, title1, title2, myWeek).forEach {
                it?.visibility = View.GONE
            }
            // Plays only when the parent reports the weekly card as the one shown. Otherwise both
            // the sentence and the content stay GONE until the next attach.
            if (parentGroup.getShowInfo().first == "WEEKLY_CARD") {
                sentence?.visibility = View.VISIBLE
                startInitialContentAnimation()
            } else {
                sentence?.visibility = View.GONE
            }
        }
    }

    override fun onDetachedFromWindow() {
        Logger.d(TAG, "My_Memory onDetachedFromWindow sessionId ${memoryDataEntities?.sessionID} isAnimEnd ${memoryDataEntities?.isAnimEnd.toString()}")
        super.onDetachedFromWindow()
        // Detaching mid-animation counts as shown, so the animation does not replay on the next
        // attach. Touch is re-enabled so the stack is not left locked.
        if (isAnimating) {
            isAnimating = false
            cardAnimator?.cancel()
            markAnimationShown()
            memoryStackView?.setTouchEnabled(true)
        }
    }

    /**
     * 开始初始内容进入动画（仅在首次显示时使用）
     */
    private fun startInitialContentAnimation() {
        Logger.d(TAG, "My_Memory startInitialContentAnimation sessionId ${memoryDataEntities?.sessionID}")
        val sentence = this.sentence ?: return
        isAnimating = true
        // Touch stays off until the button phase ends, or until detach or setData stops the
        // animation.
        memoryStackView?.setTouchEnabled(false)
        sentence.setScaleX(0.8f)
        sentence.setScaleY(0.8f)
        sentence.setAlpha(0f)
        // Timeline: scale runs 0.8→1 over 2000 ms and alpha runs 0→1 over the first 650 ms. The
        // fade-out waits 2000 ms and then lasts 650 ms, so the sentence is invisible at about 2650
        // ms.
        val scaleXInit =
            ObjectAnimator.ofFloat<View?>(sentence, SCALE_X, *floatArrayOf(0.8f, 1f))
        scaleXInit.setDuration(2000L)
        scaleXInit.interpolator = scaleInterpolator
        val scaleYInit =
            ObjectAnimator.ofFloat<View?>(sentence, SCALE_Y, *floatArrayOf(0.8f, 1f))
        scaleYInit.setDuration(2000L)
        scaleYInit.interpolator = scaleInterpolator
        val alphaSentence: ObjectAnimator =
            ObjectAnimator.ofFloat<View?>(sentence, ALPHA, *floatArrayOf(0f, 1f))
        alphaSentence.setDuration(650L)
        alphaSentence.interpolator = fadeInterpolator
        val fadeOutAnim =
            ObjectAnimator.ofFloat<View?>(sentence, ALPHA, *floatArrayOf(1f, 0f))
        fadeOutAnim.setDuration(650L)
        fadeOutAnim.interpolator = interpolator0S
        fadeOutAnim.setStartDelay(2000L)
        val initSet = AnimatorSet()
        initSet.playTogether(scaleXInit, scaleYInit, alphaSentence)
        // Adding fadeOutAnim alone places it in the same set, and its start delay staggers it. The
        // chain therefore continues from the fade-out's end, not from the scale's end.
        initSet.play(fadeOutAnim)
        initSet.start()
        cardAnimator = initSet
        fadeOutAnim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                if (!isAnimating) return
                sentence.visibility = GONE
                startContentAnimation()
            }
        })
    }

    /**
     * 开始内容动画
     */
    private fun startContentAnimation() {
        // Views are made VISIBLE at alpha 0 before animating, so they do not flash at full opacity
        // for a frame.
        listOf(happyPeople, title1, title2).forEach {
            it?.alpha = 0f
            it?.visibility = View.VISIBLE
        }
        myWeek?.alpha = 0f
        myWeek?.scaleX = 0.9f
        myWeek?.scaleY = 0.9f
        myWeek?.visibility = View.VISIBLE
        // Loads the same resource as fadeInterpolator, as a separate instance.
        val interpolator = AnimationUtils.loadInterpolator(context, R.anim.memory_card_anim_08)
        // listOfNotNull skips missing views, so the set animates only the views that exist.
        val faOutAnim = listOfNotNull(happyPeople, title1, title2).map {
            ObjectAnimator.ofFloat(it, View.ALPHA, 0f, 1f).apply {
                duration = 650
                this.interpolator = interpolator
            }
        }
        var buttonSet: AnimatorSet = AnimatorSet()
        val alphaButton = ObjectAnimator.ofFloat(myWeek, ALPHA, 0f, 1f)
        alphaButton.setDuration(650)
        alphaButton.setInterpolator(interpolator)
        val scaleXButton = ObjectAnimator.ofFloat(myWeek, SCALE_X, 0.9f, 1f)
        scaleXButton.setDuration(650)
        scaleXButton.setInterpolator(interpolator)
        val scaleYButton = ObjectAnimator.ofFloat(myWeek, SCALE_Y, 0.9f, 1f)
        scaleYButton.setDuration(650)
        scaleYButton.setInterpolator(interpolator)
        buttonSet.playTogether(alphaButton, scaleXButton, scaleYButton)
        // Step 2: 按钮动画结束后回调
        buttonSet.addListener(object : AnimatorListenerAdapter() {
            // The last phase sets the flag, persists it through markAnimationShown, and releases
            // touch.
            override fun onAnimationEnd(animation: Animator) {
                if (!isAnimating) return
                Logger.i(TAG, "My_Memory execute Animation End")
                isAnimating = false
                markAnimationShown()
                memoryStackView?.setTouchEnabled(true)
            }
        })
        // Step 1: 组合前三个动画并在结束后启动 Step 2
        val firstThreeSet = AnimatorSet()
        firstThreeSet.playTogether(faOutAnim)
        firstThreeSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                if (!isAnimating) return
                // cardAnimator is updated to whichever set is running, so detach or setData
                // cancels the current phase.
                cardAnimator = buttonSet
                buttonSet.start()
            }
        })
        cardAnimator = firstThreeSet
        firstThreeSet.start()
    }

    // 通用点击上报方法
    private fun reportCardClick() {
        // Both the card click and the button click report through here with the current entity.
        MemoryTrackHelper.getInstance().trackCardEvent(
            cardType = getCardType(),
            eventType = "1",
            memory = memoryDataEntities
        )
    }

    private fun markAnimationShown() {
        // This runs once per entity. It sets the flag in memory and saves it through
        // MemoryManager. A null entity saves nothing.
        if (memoryDataEntities?.isAnimEnd == false) {
            memoryDataEntities?.isAnimEnd = true
            MemoryManager.updateSession(memoryDataEntities?.sessionID ?: "", true)
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    override fun setData(data: Any?) {
        // 重置动画状态
        if (isAnimating) {
            isAnimating = false
            cardAnimator?.cancel()
            memoryStackView?.setTouchEnabled(true)
        }
        memoryDataEntities = data as? MemoryDataEntity
        Logger.d(TAG, "My_Memory setData sessionId ${memoryDataEntities?.sessionID} isAnimEnd ${memoryDataEntities?.isAnimEnd.toString()}")
        if (memoryDataEntities == null) {
            Logger.i(TAG, "My_Memory memoryDataEntities is null!")
        }
        //关键字解析
        memoryDataEntities?.let { splitCoverWords(it.coverWords ?: "") }
        //时间格式化
        setDate(memoryDataEntities?.dt ?:"")
        //魔术语句
        val magicSentence = memoryDataEntities?.abbreviation ?:""
        happyPeople?.text = magicSentence
        // A null or empty guidingLanguage falls back to the memory_weekly_one_word string. The
        // click listener is replaced on every setData.
        myWeek?.let { button ->
            button.text = memoryDataEntities?.guidingLanguage?.takeIf { it.isNotEmpty() }
                ?: button.context.getString(R.string.memory_weekly_one_word)
            button.setOnClickListener { onActionButtonClick(it) }
        }
    }

    private fun onCardClick(view: View) {
        // Only the card click is guarded against quick repeat taps. The button path below has no
        // such guard and deletes the session on every tap.
        if (DoubleClickUtils.isDoubleClick()) return
        Logger.d(TAG, "week card click memoryDataEntities ${memoryDataEntities}")
        memoryDataEntities?.let {
            reportCardClick()
            // Deleting the session is done only when an entity is set; a click with no data does
            // nothing.
            MemoryManager.deleteSession(it.sessionID)
        }
    }

    private fun onActionButtonClick(view: View) {
        memoryDataEntities?.let {
            reportCardClick()
            MemoryManager.deleteSession(it.sessionID)
        }
    }

    /**
     * parentGroup compares against this same string in onAttachedToWindow to decide whether to
     * animate.
     */
    override fun getCardType(): String = "WEEKLY_CARD"

    override fun getShowInfo(): Pair<String, MemoryDataEntity?> {
        // Pairs the card type with the current entity, which may be null.
        return Pair(getCardType(), memoryDataEntities)
    }

    private fun setCardClickListener() {
        setOnClickListener { onCardClick(it) }
    }
}
