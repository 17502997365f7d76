/*
 * Shows a monthly memory card in a stack and plays a one-time intro before its content appears.
 * setData fills the date, title, description, cover words and button from a MemoryDataEntity. On
 * attach the card either shows its finished layout, when the entity's animation already ended, or
 * hides the content. If the parent group reports the monthly type, it then chains a sentence
 * grow-and-fade, a text fade-in and a button fade-and-scale. Stack touches stay disabled while the
 * chain runs, and detach or new data cancels it; completion marks the entity and session, and
 * clicks report the click and then delete the session.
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
import android.view.animation.Interpolator
import android.widget.FrameLayout
import com.hihonor.hiboard.feature_memory.R
import com.hihonor.intelligent.feature.memory.data.dataBase.MemoryDataEntity
import com.hihonor.intelligent.feature.memory.view.MemoryCard
import com.hihonor.servicecore.utils.DoubleClickUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.phone.hwbutton.widget.HwButton
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView
import unnamed.DateFormatter2
import unnamed.MemoryManager
import unnamed.MemoryMonthViewBinding
import unnamed.MemoryTrackHelper

/**
 * parentGroup is consulted only for its show info, which decides whether the intro sentence plays
 * when the card is attached.
 */
class MemoryMonthlyCard(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    private val parentGroup: MemoryCard
) : FrameLayout(context, attrs, defStyleAttr), MemoryCard {
    /**
     * Null until setData receives a MemoryDataEntity; the session update, click reporting and
     * deletion are all skipped while it is null.
     */
    private var memoryDataEntity: MemoryDataEntity? = null
    private var titleView: HwTextView? = null
    private var descView: HwTextView? = null
    private var firstCoverWordView: HwTextView? = null
    private var secondCoverWordView: HwTextView? = null
    private var dateView: HwTextView? = null
    private var sentenceView: HwTextView? = null
    private var actionButton: HwButton? = null
    /**
     * Holds whichever stage of the animation chain is currently running, reassigned as the chain
     * advances so a cancel reaches the active stage.
     */
    private var animatorSet: AnimatorSet? = null
    /**
     * True from the start of the intro until its last stage ends or it is cancelled. Listeners
     * check it because AnimatorSet.cancel also delivers onAnimationEnd, and without the check a
     * cancelled stage would start the next one.
     */
    private var initialAnimRunning = false
    /**
     * -1 means no sentence has been chosen yet, so every index is eligible on the first pick.
     */
    private var lastSentenceIndex: Int = -1

    private val scaleInterpolator: Interpolator = AnimationUtils.loadInterpolator(context, R.anim.memory_card_anim_04)
    private val alphaInterpolator: Interpolator = AnimationUtils.loadInterpolator(context, R.anim.memory_card_anim_08)
    /**
     * Loaded on first use, when the sentence fade-out is built.
     */
    private val interpolator0S: Interpolator by lazy { AnimationUtils.loadInterpolator(context, R.anim.memory_card_anim_bezier) }

    /**
     * Resolved once on first access by climbing from the direct parent; the result, null included,
     * is cached for the view's lifetime.
     */
    private val memoryStackView: MemoryStackView? by lazy {
        parent.let { it as? ViewGroup }?.let(::findStackView)
    }

    init {
        // Attaches the inflated layout to this FrameLayout, so the bound views are children of the
        // card.
        val binding = MemoryMonthViewBinding.inflate(LayoutInflater.from(context), this, true)
        titleView = binding.memoryDesTitle
        descView = binding.memory05DesSecond
        firstCoverWordView = binding.memoryOneDes
        secondCoverWordView = binding.memoryTwoDes
        dateView = binding.memoryDate
        sentenceView = binding.memorySentence
        actionButton = binding.memory05Icon
        tag = "month"
        setupClickListener()
        showRandomSentence()
    }

    /**
     * Checks the given group itself first, then each ancestor in turn, returning the nearest
     * MemoryStackView or null once the root is passed.
     */
    private fun findStackView(viewGroup: ViewGroup): MemoryStackView? {
        var view: View? = viewGroup
        while (view != null) {
            if (view is MemoryStackView) return view
            view = (view.parent as? View)
        }
        return null
    }

    /**
     * An empty array yields an empty string, and a single entry is returned without updating
     * lastSentenceIndex.
     */
    private fun pickSentence(sentences: Array<String>): String {
        if (sentences.isEmpty()) return ""
        if (sentences.size == 1) return sentences[0]
        // 避免与上一次显示的句子重复
        val sentence = sentences.filterIndexed { index, _ -> index != lastSentenceIndex }.random()
        // indexOf returns the first equal entry, so if the array held the same text twice, the
        // stored index would be that first position. Example: with three sentences and
        // lastSentenceIndex 1, the previous line picks randomly between indexes 0 and 2.
        lastSentenceIndex = sentences.indexOf(sentence)
        return sentence
    }

    /**
     * Only init calls this, so each card instance keeps the one sentence picked at construction.
     */
    private fun showRandomSentence() {
        val arr = resources.getStringArray(R.array.memory_monthly_sentences)
        val sentence = pickSentence(arr)
        sentenceView?.text = sentence
    }

    /**
     * Uses the first two comma-separated entries, trimmed. Example: "sea, sea" shows "sea" and
     * clears the second view because both match; "sea" alone leaves the second empty; "sea, hill,
     * sky" shows "sea" and "hill" and ignores "sky".
     */
    private fun showCoverWords(coverWords: String) {
        val words = coverWords.split(",")
        Logger.i("MemoryMonthCard", "My_Memory splitCoverWords coverWords: $coverWords")
        if (words.isEmpty()) return
        val firstWord = words.getOrNull(0)?.trim()
        firstCoverWordView?.text = firstWord ?: ""
        val secondWord: String? = words.getOrNull(1)?.trim()
        secondCoverWordView?.text = if (firstWord != secondWord) secondWord ?: "" else ""
    }

    /**
     * Runs on every attach, so the visible state is rebuilt from the entity each time the stack
     * re-adds the card.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Drops the reference from a previous attach; a new intro sets it again.
        animatorSet = null
        val sessionId = memoryDataEntity?.sessionID
        val isAnimEnd = memoryDataEntity?.isAnimEnd
        Logger.d("MemoryMonthCard","My_Memory onAttachedToWindow sessionId $sessionId isAnimEnd $isAnimEnd")
        // A finished entity gets the final layout at full opacity and scale, overriding any values
        // the intro left behind, and the stack becomes touchable again.
        if (memoryDataEntity?.isAnimEnd == true) {
            sentenceView?.visibility = View.GONE
            listOf<View?>(descView, firstCoverWordView, secondCoverWordView, actionButton)
                .forEach{
                    it?.visibility = View.VISIBLE
                    it?.alpha = 1f
                    it?.scaleX = 1f
                    it?.scaleY = 1f
                }
            memoryStackView?.setTouchEnabled(true)
            return
        }
        // Content stays hidden until the intro reveals it; when the parent group is not showing
        // the monthly type, nothing starts here and the content remains hidden.
        listOf<View?>(descView, firstCoverWordView, secondCoverWordView, actionButton)
            .forEach{ it?.visibility = View.GONE }
        if (parentGroup.getShowInfo().first == "MONTHLY_CARD") {
            sentenceView?.visibility = View.VISIBLE
            startInitialContentAnimation()
        } else {
            sentenceView?.visibility = View.GONE
        }
    }

    override fun onDetachedFromWindow() {
        val sessionId = memoryDataEntity?.sessionID
        val isAnimEnd = memoryDataEntity?.isAnimEnd
        Logger.d("MemoryMonthCard", "My_Memory onDetachedFromWindow sessionId $sessionId isAnimEnd $isAnimEnd")
        super.onDetachedFromWindow()
        // A detach in the middle of the intro counts as completed. The flag is cleared before
        // cancel so the end listeners return early, and markAnimationEnd records the session so
        // the next attach shows the final layout.
        if (initialAnimRunning) {
            initialAnimRunning = false
            animatorSet?.cancel()
            markAnimationEnd()
            memoryStackView?.setTouchEnabled(true)
        }
    }

    private fun startInitialContentAnimation() {
        Logger.d("MemoryMonthCard", "My_Memory startInitialContentAnimation sessionId ${memoryDataEntity?.sessionID}")
        val tempTextView = sentenceView ?: return
        initialAnimRunning = true
        // Touch on the stack stays blocked until the last stage ends or the chain is cancelled.
        memoryStackView?.setTouchEnabled(false)
        // Timeline: the sentence scales from 0.8 to 1 over 2000 ms and fades in over the first 650
        // ms, all starting at 0 ms.
        tempTextView.scaleX = 0.8f
        tempTextView.scaleY = 0.8f
        tempTextView.alpha = 0f
        val anim1X = ObjectAnimator.ofFloat(tempTextView, View.SCALE_X, 0.8f, 1f).apply {
            duration = 2000
            interpolator = scaleInterpolator
        }
        val anim1Y = ObjectAnimator.ofFloat(tempTextView, View.SCALE_Y, 0.8f, 1f).apply {
            duration = 2000
            interpolator = scaleInterpolator
        }
        val anim2 = ObjectAnimator.ofFloat(tempTextView, View.ALPHA, 0f, 1f).apply {
            duration = 650
            interpolator = alphaInterpolator
        }
        val anim3 = ObjectAnimator.ofFloat(tempTextView, View.ALPHA, 1f, 0f).apply {
            duration = 650
            interpolator = interpolator0S
            startDelay = 2000
        }
        val set0 = AnimatorSet().apply {
            playTogether(anim1X, anim1Y, anim2)
            // play(anim3) adds anim3 without an ordering rule, so it starts with the others. Only
            // its startDelay of 2000 ms places the fade-out between 2000 and 2650 ms, right after
            // the scale finishes.
            play(anim3)
        }
        set0.start()
        animatorSet = set0
        // Added after start, it still fires because anim3 ends about 2650 ms later; the flag check
        // stops a cancelled set from moving on.
        anim3.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                if (!initialAnimRunning) return
                tempTextView.visibility = View.GONE
                startContentAnimation()
            }
        })
    }

    /**
     * The three text views fade in together over 650 ms. Then animSet1's end listener starts
     * animSet2, which fades the button in and scales it from 0.9 to 1 over another 650 ms.
     */
    private fun startContentAnimation() {
        listOf<HwTextView?>(descView, firstCoverWordView, secondCoverWordView)
            .forEach {
                it?.alpha = 0f
                it?.visibility = View.VISIBLE
            }
        // These starting values match the animators below, so the first frame shows no jump.
        actionButton?.alpha = 0f
        actionButton?.scaleX = 0.9f
        actionButton?.scaleY = 0.9f
        actionButton?.visibility = View.VISIBLE

        //全部显示
        val interpolator = AnimationUtils.loadInterpolator(context, R.anim.memory_card_anim_08)
        // Null views are dropped, so the first stage animates only the views that exist.
        val animators: MutableList<Animator> = listOf<HwTextView?>(descView, firstCoverWordView, secondCoverWordView)
            .filterNotNull()
            .map { textView ->
                ObjectAnimator.ofFloat(textView, View.ALPHA, 0f, 1f).apply {
                    duration = 650
                    this.interpolator = interpolator
                }
            }
            .toMutableList()

        val iconAlpha = ObjectAnimator.ofFloat(actionButton, View.ALPHA, 0f, 1f).apply {
            duration = 650
            this.interpolator = interpolator
        }
        val iconScaleX = ObjectAnimator.ofFloat(actionButton, View.SCALE_X, 0.9f, 1f).apply {
            duration = 650
            this.interpolator = interpolator
        }
        val iconScaleY = ObjectAnimator.ofFloat(actionButton, View.SCALE_Y, 0.9f, 1f).apply {
            duration = 650
            this.interpolator = interpolator
        }

        val animSet2 = AnimatorSet().apply {
            playTogether(iconAlpha, iconScaleX, iconScaleY)
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    if (!initialAnimRunning) return
                    Logger.i("MemoryMonthCard", "My_Memory execute Animation End")
                    markAnimationEnd()
                    initialAnimRunning = false
                    memoryStackView?.setTouchEnabled(true)
                }
            })
        }

        val animSet1 = AnimatorSet().apply {
            playTogether(animators)
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    if (!initialAnimRunning) return
                    // animatorSet switches to the button stage so a later cancel reaches it.
                    animatorSet = animSet2
                    animSet2.start()
                }
            })
        }
        animatorSet = animSet1
        animSet1.start()
    }

    private fun reportClick() {
        MemoryTrackHelper.getInstance()
            .trackCardEvent(getCardType(), "1", null, memoryDataEntity)
    }

    private fun markAnimationEnd() {
        // Idempotent, so the session is updated at most once per entity, and never without one.
        if (memoryDataEntity?.isAnimEnd != false) return
        // Setting the flag on the entity before the session update makes a repeat call return
        // early and lets onAttachedToWindow choose the final layout.
        memoryDataEntity?.isAnimEnd = true
        val sessionId = memoryDataEntity?.sessionID ?: ""
        MemoryManager.updateSession(sessionId, true)
    }

    /**
     * New data cancels a running intro and re-enables touch. Unlike detach, it does not mark the
     * animation ended, so the new entity's own isAnimEnd decides what the next attach shows.
     */
    override fun setData(data: Any?) {
        memoryDataEntity = data as? MemoryDataEntity
        if (initialAnimRunning) {
            initialAnimRunning = false
            animatorSet?.cancel()
            memoryStackView?.setTouchEnabled(true)
        }
        val sessionId = memoryDataEntity?.sessionID
        val isAnimEnd = memoryDataEntity?.isAnimEnd
        Logger.d("MemoryMonthCard","My_Memory setData sessionId $sessionId isAnimEnd $isAnimEnd")

        if (memoryDataEntity == null) {
            Logger.i("MemoryMonthCard", "My_Memory memoryDataEntities is null!")
        }

        memoryDataEntity?.let {
            showCoverWords(it.coverWords ?: "")
        }
        // A missing date is passed as an empty string, and a null result from the formatter
        // becomes empty text.
        dateView?.text = DateFormatter2.formatYear(memoryDataEntity?.dt ?: "") ?: ""
        titleView?.text = DateFormatter2.formatMonth(memoryDataEntity?.dt ?: "", false) ?: ""
        descView?.text = memoryDataEntity?.abbreviation ?: ""
        actionButton?.apply {
            val guiding = memoryDataEntity?.guidingLanguage
            // Empty or missing guiding text falls back to the monthly string resource.
            val hasText = guiding?.isNotEmpty() == true
            text = if (hasText) guiding else context.getString(R.string.memory_monthly_one_word)
            // Reports the click and deletes the session like the card click, but without the
            // double-click check.
            setOnClickListener {
                memoryDataEntity?.let {
                    reportClick()
                    MemoryManager.deleteSession(it.sessionID)
                }
            }
        }
    }

    /**
     * This type string is also what onAttachedToWindow compares against the parent group's show
     * info.
     */
    override fun getCardType() = "MONTHLY_CARD"
    override fun getShowInfo() = Pair(getCardType(), memoryDataEntity)

    private fun setupClickListener() {
        setOnClickListener {
            // Rapid repeat clicks are ignored, so one double tap reports the click once.
            if (DoubleClickUtils.isDoubleClick()) return@setOnClickListener
            Logger.d("MemoryMonthCard", "My_Memory month card click memoryDataEntities $memoryDataEntity")
            memoryDataEntity?.let {
                reportClick()
                MemoryManager.deleteSession(it.sessionID)
            }
        }
    }

    companion object {

    }
}
