/*
 * Shows a single feedback row with like and dislike buttons, and keeps their state in an
 * AiNegFeedbackLikeState that is loaded from and saved to MemoryRecordManager. Creating the view
 * holder loads that state, unless the record comes from history; in that case the title and hint
 * are hidden and the state is never loaded. Binding wires the click listeners. Each toggle flips
 * one flag, plays a Lottie animation tinted with the activated color, and clears the opposite flag
 * so the two are never set together. Every toggle then saves the state as JSON. Turning on dislike
 * also opens the feedback dialog activity with the session id.
 */
package com.hihonor.intelligent.feature.memory.view.detailpage

import android.animation.Animator
import android.content.Context
import android.content.Intent
import android.graphics.ColorFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.model.KeyPath
import com.airbnb.lottie.value.LottieValueCallback
import com.airbnb.lottie.SimpleColorFilter
import com.hihonor.hiboard.feature_memory.R
import com.hihonor.hiboard.feature_memory.databinding.ItemAiDeclarationBinding
import com.hihonor.intelligent.feature.memory.model.AiNegFeedbackLikeState
import unnamed.MemoryTrackHelper
import com.hihonor.intelligent.feature.memory.view.feedback.MemoryFeedBackDialogActivity
import unnamed.AppContext
import com.hihonor.servicecore.utils.DoubleClickUtils
import unnamed.Labeled
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.startActivitySafely
import com.hihonor.servicecore.utils.toJson

/**
 * MemoryFeedBackAdapter
 * 反馈
 */
class MemoryFeedbackAdapter(
    private val context: Context,
    private val memoryRecordManager: MemoryRecordManager,
    private val pageType: Int? = 113,
    private val scene: String? = "declaration"
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), DetailPageLifecycle, Labeled {

    companion object {
        private const val TAG = "MemoryFeedBackAdapter"
    }

    /**
     * The label is the scene passed in, "declaration" unless set otherwise, or null.
     */
    override fun getLabel(): String? = scene

    /**
     * Holds the views of the most recently created holder. Every icon update and click handler
     * works through this single reference.
     */
    private var binding: ItemAiDeclarationBinding? = null
    /**
     * Assigned only in initFeedbackState, so it stays uninitialized in history mode and both
     * toggles return early.
     */
    lateinit var aiNegFeedbackLikeState: AiNegFeedbackLikeState

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_ai_declaration, parent, false)
        binding = ItemAiDeclarationBinding.bind(view)
        // History records show only the buttons; they get no saved state and no icon setup.
        if (memoryRecordManager.isFromHistory) {
            binding?.titleView?.visibility = View.GONE
            binding?.hintView?.visibility = View.GONE
        } else {
            initFeedbackState()
        }
        // The non-null assertion holds because binding was assigned from the inflated view two
        // lines earlier.
        return object : RecyclerView.ViewHolder(binding?.root!!) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The single row has nothing position-dependent, so binding just reattaches the click
        // handlers.
        setFunctionBtnClick()
    }

    private fun setFunctionBtnClick() {
        Logger.d(TAG, "setFunctionBtnClick")
        binding?.let {
            it.likeButton.setOnClickListener {
                // Repeated taps in quick succession are ignored, so one tap toggles the state
                // once.
                if (DoubleClickUtils.isDoubleClick()) return@setOnClickListener
                toggleLike()
            }
            it.dislikeButton.setOnClickListener {
                if (DoubleClickUtils.isDoubleClick()) return@setOnClickListener
                toggleDislike()
            }
        }
    }

    /**
     * The adapter always exposes exactly one row.
     */
    override fun getItemCount(): Int {
        return 1
    }

    override fun onDestroy() {
        super<DetailPageLifecycle>.onDestroy()
    }

    /**
     * clickDislike 点击反馈，toggle 取反
     */
    private fun toggleDislike() {
        // Without loaded state, nothing changes and nothing is saved.
        if (!this::aiNegFeedbackLikeState.isInitialized) return
        Logger.d(TAG, "clickDislike ${aiNegFeedbackLikeState.isDislike}")
        aiNegFeedbackLikeState.isDislike = !aiNegFeedbackLikeState.isDislike
        binding?.let {
            if (aiNegFeedbackLikeState.isDislike) {
                // The like button is disabled until the dislike animation ends or is cancelled, so
                // a like cannot start halfway through it.
                it.likeButton.isEnabled = false
                it.dislikeAnim.visibility = View.VISIBLE
                it.dislikeAnim.setAnimation(R.raw.dislike_light)
                applyAnimationColor(it.dislikeAnim, com.hihonor.hiboard.R.color.magic_activated)
                // Earlier listeners on the same view are removed first, so only this one runs.
                it.dislikeAnim.removeAllAnimatorListeners()
                it.dislikeAnim.addAnimatorListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                        it.dislikeButton.visibility = View.INVISIBLE
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        updateDislikeIcon(aiNegFeedbackLikeState.isDislike)
                        it.likeButton.isEnabled = true
                    }

                    override fun onAnimationCancel(animation: Animator) {
                        updateDislikeIcon(aiNegFeedbackLikeState.isDislike)
                        it.likeButton.isEnabled = true
                    }

                    override fun onAnimationRepeat(animation: Animator) {
                    }
                })
                // The dialog is started before the animation plays; both are triggered on this
                // same tap.
                openFeedbackDialog()
                it.dislikeAnim.playAnimation()
                // Keeps like and dislike from both being set: turning dislike on clears like and
                // resets its icon.
                if (aiNegFeedbackLikeState.isLike) {
                    aiNegFeedbackLikeState.isLike = false
                    updateLikeIcon(aiNegFeedbackLikeState.isLike)
                }
            } else {//取消反馈
                // An empty session id is sent when memoryData or its session id is null.
                MemoryTrackHelper.getInstance().trackButtonClick(memoryRecordManager.memoryData?.sessionId
                    ?: "", "cancelDislike")
                updateDislikeIcon(aiNegFeedbackLikeState.isDislike)
            }
        }
        // The state is saved after every toggle, even when binding is null and no icon changed.
        memoryRecordManager.updateFeedbackState(aiNegFeedbackLikeState.toJson(AiNegFeedbackLikeState::class.java))
    }

    /**
     * clickLike toggle
     */
    private fun toggleLike() {
        if (!this::aiNegFeedbackLikeState.isInitialized) return
        Logger.d(TAG, "clickLike ${aiNegFeedbackLikeState.isLike}")
        aiNegFeedbackLikeState.isLike = !aiNegFeedbackLikeState.isLike
        binding?.let {
            if (aiNegFeedbackLikeState.isLike) {
                MemoryTrackHelper.getInstance().trackButtonClick(memoryRecordManager.memoryData?.sessionId
                    ?: "", "follow")
                it.likeAnim.visibility = View.VISIBLE
                it.likeAnim.setAnimation(R.raw.like_light)
                applyAnimationColor(it.likeAnim, com.hihonor.hiboard.R.color.magic_activated)
                // Clears listeners from an earlier like tap, because they hold the old binding and
                // would otherwise fire again.
                it.likeAnim.removeAllAnimatorListeners()
                it.likeAnim.addAnimatorListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                        it.likeButton.visibility = View.INVISIBLE
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        updateLikeIcon(aiNegFeedbackLikeState.isLike)
                    }

                    override fun onAnimationCancel(animation: Animator) {
                        updateLikeIcon(aiNegFeedbackLikeState.isLike)
                    }

                    override fun onAnimationRepeat(animation: Animator) {
                    }
                })
                it.likeAnim.playAnimation()
                // The mirror of the dislike path: turning like on clears dislike.
                if (aiNegFeedbackLikeState.isDislike) {
                    aiNegFeedbackLikeState.isDislike = false
                    updateDislikeIcon(aiNegFeedbackLikeState.isDislike)
                }
            } else {
                MemoryTrackHelper.getInstance().trackButtonClick(memoryRecordManager.memoryData?.sessionId
                    ?: "", "cancelFollow")
                updateLikeIcon(aiNegFeedbackLikeState.isLike)
            }
        }
        memoryRecordManager.updateFeedbackState(aiNegFeedbackLikeState.toJson(AiNegFeedbackLikeState::class.java))
    }

    /**
     * 初始化反馈状态
     */
    private fun initFeedbackState() {
        // Loads the saved state and draws the static icons, so the Lottie views start hidden.
        aiNegFeedbackLikeState = memoryRecordManager.getFeedbackLikeState()
        Logger.d(TAG, "initFeedBackState aiNegFeedbackLikeState $aiNegFeedbackLikeState")
        updateLikeIcon(aiNegFeedbackLikeState.isLike)
        updateDislikeIcon(aiNegFeedbackLikeState.isDislike)
    }

    /**
     * 更新 Dislike 图标
     */
    private fun updateDislikeIcon(state: Boolean) {
        // Hides and cancels the Lottie view before showing the static button, so only one of the
        // two is visible.
        binding?.dislikeAnim?.clearAnimation()
        binding?.dislikeAnim?.visibility = View.GONE
        binding?.dislikeAnim?.cancelAnimation()
        binding?.dislikeButton?.apply {
            // Only the bold, unset icon has its color filter cleared; the filled icon keeps
            // whatever filter it has.
            if (state) {
                setImageResource(R.drawable.ic_memory_thumsdown_filled)
            } else {
                setImageResource(R.drawable.ic_memory_thumsdown_bold)
                clearColorFilter()
            }
            visibility = View.VISIBLE
        }
    }

    /**
     * 更新 Like 图标
     */
    private fun updateLikeIcon(state: Boolean) {
        binding?.likeAnim?.clearAnimation()
        binding?.likeAnim?.visibility = View.GONE
        binding?.likeAnim?.cancelAnimation()
        binding?.likeButton?.apply {
            if (state) {
                setImageResource(R.drawable.ic_memory_thumsup_filled)
            } else {
                setImageResource(R.drawable.ic_memory_thumsup_bold)
                clearColorFilter()
            }
            visibility = View.VISIBLE
        }
    }

    /**
     * 设置动画颜色
     */
    private fun applyAnimationColor(lottieView: LottieAnimationView, @ColorRes colorId: Int) {
        // Resolves the color without a theme, using the view's context resources.
        val color = lottieView.context.resources.getColor(colorId)
        val colorFilter = SimpleColorFilter(color)
        // The "**" key path matches every layer, so the whole animation is drawn in the given
        // color.
        val keyPath = KeyPath("**")
        val callback = LottieValueCallback<ColorFilter>(colorFilter)
        lottieView.addValueCallback(keyPath, LottieProperty.COLOR_FILTER, callback)
    }

    /**
     * openFeedbackDialog
     */
    private fun openFeedbackDialog() {
        val intent = Intent(context, MemoryFeedBackDialogActivity::class.java)
        // NEW_TASK allows starting from the non-activity global context, and CLEAR_TASK clears the
        // target task before the dialog starts.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        // The extra is null when there is no memoryData or session id.
        intent.putExtra("session_id", memoryRecordManager.memoryData?.sessionId)
        AppContext.getGlobalContext().startActivitySafely(intent)
    }
}
