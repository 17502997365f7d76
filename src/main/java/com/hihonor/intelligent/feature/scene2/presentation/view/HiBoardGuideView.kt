/*
 * Shows an overlay that copies three tagged items of the main list into bitmaps and plays a
 * drag-down hint over them. onCutDone takes the snapshots, and 100 ms later checkShowGuide either
 * dismisses at once or runs a chain of animators. The chain moves and fades in the hint, fades it
 * out, snaps it back, then replays the move until its progress rounds to 1, when the hint and
 * background fade and dismissGuide runs. dismissGuide is also reached from the close button, a
 * downward drag, a pause of the shared lifecycle owner and a configuration change while isStart is
 * set. It clears the bitmaps, saves the shown flags when the owner is resumed and unregisters the
 * pause observer.
 */
package com.hihonor.intelligent.feature.scene2.presentation.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.view.children
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.bumptech.glide.Glide
import com.hihonor.hiboard.feature_scene.R
import com.hihonor.servicecore.utils.DensityUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.SPUtils
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView
import java.text.NumberFormat
import java.util.Locale
import kotlin.math.abs
import unnamed.AppContext
import unnamed.CardAnimationEvent
import unnamed.DebugLogUtils
import unnamed.DeviceConfig
import unnamed.EventPayload
import unnamed.GuideManager
import unnamed.HiBoardSceneLogger
import unnamed.HiBoardState
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import unnamed.SceneDiRegistry
import unnamed.SceneManager
import unnamed.StatusParams2
import unnamed.ViewParams

class HiBoardGuideView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), DefaultLifecycleObserver {

    companion object {
        private const val TAG = "HiBoardGuideView"
        /**
         * Prefix passed as the first format argument in the guide's debug and log messages.
         */
        private const val GUIDE_TAG = "HIBOARD_SCENE_GUIDE"
    }

    private val bgView: View
    private val numImage: HwImageView
    private val cardImage: ImageView
    private val bottomImage: HwImageView
    /**
     * External view that is detached from the card image's root view group when the guide is
     * dismissed; it is set through setView.
     */
    private var view: View? = null
    private val closeButton: HwImageView
    /**
     * Only decides whether a configuration change dismisses the guide; it is set through
     * setIsStart.
     */
    private var isStart = false
    /**
     * Holds what inflate returns when this is passed as the parent, which is this view itself, so
     * hiding it hides the whole overlay.
     */
    private val guardView:View

    private val guideText: HwTextView
    private val guideImage: HwImageView

    private val cutLayout: FrameLayout
    /**
     * Y of the last ACTION_DOWN, shared by the intercept and touch handlers.
     */
    private var touchDownY = 0f
    /**
     * Set only on up or cancel, so between gestures it keeps the delta of the last finished
     * gesture.
     */
    private var touchDeltaY = 0f
    /**
     * Separate observer that dismisses the guide on pause; it is kept in a field so
     * resetGuideState can unregister it.
     */
    private var pauseObserver: DefaultLifecycleObserver? = null


    @SuppressLint("Recycle")
    private fun startTranslateAnimation(view: ImageView): ObjectAnimator {
        // Travel equals the gap between the hint image's sides, e.g. 300x100 px gives 200 px; on
        // tablets and pads the row height is subtracted when the gap exceeds it.
        var animYEnd = abs(guideImage.width - guideImage.height).toFloat()
        if (DeviceConfig.isTablet() || DeviceConfig.isPad()) {
            if (animYEnd > ViewParams.rowHeightDp48) {
                animYEnd -= ViewParams.rowHeightDp48
            }
        }
        val animator = ObjectAnimator.ofFloat(view, "translationY", 0f, animYEnd)
        animator.duration = 1200
        animator.interpolator = FastOutSlowInInterpolator()
        animator.start()
        return animator
    }

    @SuppressLint("Recycle")
    private fun startTranslationWithProgress(view: ImageView): Animator {
        var animYEnd = abs(guideImage.width - guideImage.height).toFloat()
        if (DeviceConfig.isTablet() || DeviceConfig.isPad()) {
            if (animYEnd > ViewParams.rowHeightDp48) {
                animYEnd -= ViewParams.rowHeightDp48
            }
        }
        var animator = ObjectAnimator.ofFloat(view, "translationY", 0f, animYEnd)
        animator.interpolator = FastOutSlowInInterpolator()
        animator.duration = 1200
        animator.start()
        // Once the translation reaches its end, fade out and close the guide
        var dismissStarted = false
        // Progress is value divided by travel, or the animated fraction when travel is 0 so
        // nothing is divided by zero. round keeps three decimals, so 199.95 of 200 gives 0.99975,
        // which rounds to 1.0 and starts the dismissal just before the end. The flag makes it fire
        // once even though later frames also round to 1.
        animator.addUpdateListener { animation ->
            val tempValue = if (animYEnd == 0f) {
                animation.animatedFraction
            } else {
                (animation.animatedValue ?: 1.0F) as Float / animYEnd
            }
            if (!dismissStarted && round(tempValue.toDouble()) == 1.0) {
                dismissStarted = true
                fadeOutAndDismiss()
            }
        }


        return animator
    }

    @SuppressLint("Recycle")
    private fun fadeOut(view: View): Animator {
        // Ends at 0.1 rather than 0, so the view stays faintly visible until dismissGuide hides
        // the whole overlay.
        val animator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0.1f)
        animator.duration = 300
        animator.start()
        return animator
    }

    @SuppressLint("Recycle")
    private fun fadeInAndRestore(view: View): ObjectAnimator {
        val animator = ObjectAnimator.ofFloat(view, "alpha", 0.1f, 1f)
        animator.duration = 150

        animator.interpolator = AccelerateInterpolator()
        animator.start()
        // The listener pins alpha to 1 when the animation ends, which is also reported after a
        // cancel, so the background does not stay partly faded.
        animator.addListener(ViewAlphaRestoreListener(view))
        return animator
    }

    private class ViewAlphaRestoreListener(private val view: View) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            view.alpha = 1f
        }
    }

    @SuppressLint("Recycle")
    private fun fadeOutImage(view: ImageView): Animator {
        val animator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0.1f)
        animator.duration = 300
        animator.start()
        return animator
    }

    @SuppressLint("Recycle")
    private fun fadeInImage(view: ImageView): ObjectAnimator {
        val animator = ObjectAnimator.ofFloat(view, "alpha", 0.1f, 1f)
        animator.duration = 250
        animator.start()
        return animator
    }

    /**
     * Last step of the chain: fades the hint and background together and, once both finish,
     * dismisses the guide.
     */
    private fun fadeOutAndDismiss() {
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(fadeOutImage(guideImage), fadeOut(bgView))
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                dismissGuide()
            }
        })
        animatorSet.start()
    }

    /**
     * The hint restarts from alpha 0.1 and becomes visible when the set starts; it then moves and
     * fades in while the progress listener watches for completion.
     */
    private fun showGuideAnimation() {
        guideImage.alpha = 0.1f
        clearAnimation()
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(fadeInImage(guideImage), startTranslationWithProgress(guideImage))
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                this@HiBoardGuideView.guideImage.visibility = VISIBLE
            }
        })
        animatorSet.start()
    }

    /**
     * Entry of the animation chain. When this set ends, fadeOutCard takes over, which leads to
     * animateCardBack and then showGuideAnimation.
     */
    private fun playGuideSequence() {
        // 第一组动画：下移引导图，同时淡入背景与引导图
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(
            startTranslateAnimation(this.guideImage),
            fadeInAndRestore(this.bgView),
            fadeInImage(this.guideImage)
        )
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                HiBoardSceneLogger.debugGuide("animator second start")
                fadeOutCard(this@HiBoardGuideView.guideImage)
            }
        })

        HiBoardSceneLogger.debugGuide("animator first start")
        animatorSet.start()
    }

    @SuppressLint("Recycle")
    fun fadeOutCard(view: ImageView) {
        val animator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f).apply {
            duration = 300
            start()
        }

        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                this@HiBoardGuideView.guideImage.visibility = INVISIBLE
                this@HiBoardGuideView.animateCardBack()
            }
        })
    }

    /**
     * The hint is shown only when the stored shown flag is false and GuideManager reports no
     * configuration change; otherwise the overlay is dismissed without animating. The shown state
     * is saved as soon as the sequence starts.
     */
    private fun checkShowGuide() {
        val isShow: Boolean = SPUtils.getBoolean(
            AppContext.globalContext,
            "sp_scene",
            "is_yoyo_guide_show",
            false
        )
        val isConfigureChanged =
            GuideManager.getOrCreate(SceneDiRegistry.hiboardLifecycleOwner).isConfigurationChanged()
        DebugLogUtils.d(
            "%s checkShowView isGuideShown=%s configureChanged=%s", GUIDE_TAG, isShow,
            isConfigureChanged,
        )
        if (isShow || isConfigureChanged) {
            dismissGuide()
        } else {
            updateTopMargin()
            playGuideSequence()
            GuideManager.saveGuideShown()
        }
    }


    init {
        guardView = inflate(context, R.layout.layout_guard, this)
        SceneDiRegistry.hiboardLifecycleOwner.lifecycle.addObserver(this)
        cutLayout = guardView.findViewById(R.id.guide_cut)
        bgView = guardView.findViewById(R.id.view_bg)
        numImage = guardView.findViewById(R.id.guide_yoyo_num)
        cardImage = guardView.findViewById(R.id.guide_yoyo_card)
        bottomImage = guardView.findViewById(R.id.guide_yoyo_bottom)
        closeButton = guardView.findViewById(R.id.close_button)
        guideImage = guardView.findViewById(R.id.guide_image)
        guideText = guardView.findViewById(R.id.guide_text)
        // The guide text and background start invisible. The background appears once a snapshot is
        // placed, and the text appears when updateTopMargin runs.
        this.guideText.visibility = INVISIBLE
        this.bgView.visibility = INVISIBLE

        closeButton.setOnClickListener(::onCloseClick)

        // Dismisses the guide whenever the shared lifecycle owner pauses; the observer is removed
        // again in resetGuideState.
        pauseObserver = object : DefaultLifecycleObserver {
            override fun onPause(owner: LifecycleOwner) {
                super.onPause(owner)
                HiBoardSceneLogger.debugGuide("main page is pause,do cancel")
                dismissGuide()
            }

            override fun toString(): String {
                return "HiBoardGuideView:${this@HiBoardGuideView}-DefaultLifecycleObserver:${hashCode()}"
            }
        }
        pauseObserver?.let { SceneDiRegistry.hiboardLifecycleOwner.lifecycle.addObserver(it) }
    }

    override fun toString(): String {
        return "HiBoardGuideView:${hashCode()}-DefaultLifecycleObserver:${hashCode()}"
    }

    fun setIsStart(isStart: Boolean) {
        this.isStart = isStart
    }

    fun setView(view: View) {
        this.view = view
    }

    /**
     * Besides hiding the overlay, this clears the global animation-playing flag. When the card
     * image is a GuideImageView, it also removes the view given to setView from the root group set
     * in setGuideImage.
     */
    fun dismissGuide() {
        guardView.visibility = GONE
        StatusParams2.isGuideAnimationPlaying = false
        DebugLogUtils.d("%s guide show destroy", GUIDE_TAG)
        resetGuideState()
        view?.let {
            (cardImage as? GuideImageView)?.rootViewGroup?.removeView(it)
        }
    }

    /**
     * The list items must already be laid out, because a snapshot of a zero-sized child fails. The
     * check is posted to run 100 ms after the three snapshots are set.
     */
    fun onCutDone() {
        HiBoardSceneLogger.debugGuide("doCutDone")
        setGuideImage(numImage, "tag_card_number")

        setGuideImage(cardImage, "TAG_SCENE_GROUP")

        setGuideImage(bottomImage, "tag_touch_bar")
        this.guideImage.visibility = VISIBLE
        closeButton.visibility = VISIBLE

        guardView.postDelayed({
            checkShowGuide()
        }, 100)
    }

    /**
     * Draws the list child tagged tagName into a bitmap of the same size and places view at the
     * child's top offset, centered horizontally. The scene-group snapshot is loaded through Glide
     * with 16 dp rounded corners. A missing child leaves view untouched; a child with zero width
     * or height makes Bitmap.createBitmap throw, which is caught and logged.
     */
    private fun setGuideImage(view: ImageView, tagName: String) {
        try {
            val itemImageView = findChildByTag(tagName)
            Logger.d(
                TAG,
                "%s setImageView itemImageView tag=%s width=%s height=%s",
                GUIDE_TAG,
                itemImageView?.tag as? String,
                itemImageView?.width,
                itemImageView?.height,
            )
            if (itemImageView != null) {
                (cardImage as? GuideImageView)?.apply {
                    rootViewGroup = itemImageView.rootView as? ViewGroup
                    lifecycleOwner = SceneDiRegistry.hiboardLifecycleOwner
                }
                val bitmap = Bitmap.createBitmap(
                    itemImageView.width,
                    itemImageView.height,
                    Bitmap.Config.ARGB_8888
                )

                itemImageView.draw(Canvas(bitmap))

                val params = LayoutParams(bitmap.width, bitmap.height)
                Logger.d(
                    TAG,
                    "%s setImageView bitmap tag=%s width=%s height=%s",
                    GUIDE_TAG,
                    itemImageView.tag as? String,
                    bitmap.width,
                    bitmap.height
                )
                params.setMargins(0, itemImageView.top, 0, 0)
                params.addRule(CENTER_HORIZONTAL)
                view.layoutParams = params
                if (tagName == "TAG_SCENE_GROUP") {
                    Glide.with(context).let {
                        it.load(bitmap)
                            .apply(
                                RequestOptions.bitmapTransform(
                                    RoundedCorners(DensityUtils.dp2px(16f))
                                )
                            )
                            .into(view)
                    }
                } else {
                    view.setImageBitmap(bitmap)
                }
                // The background is revealed only after at least one snapshot has been placed.
                this.bgView.visibility = VISIBLE
            }
        } catch (e: Exception) {
            Logger.e(TAG, e)
        }
    }

    /**
     * Flags are saved only while the owner is resumed; otherwise they keep their stored values, so
     * checkShowGuide can show the guide again.
     */
    private fun resetGuideState() {
        numImage.setImageBitmap(null)
        bottomImage.setImageBitmap(null)
        cardImage.setImageBitmap(null)

        val isShow = SceneDiRegistry.hiboardLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED
        HiBoardSceneLogger.debugGuide("second animatorEnd isShow=$isShow")
        if (isShow) {
            SPUtils.save(AppContext.globalContext,
                "sp_scene", "is_yoyo_guide_show", true
            )
            SPUtils.save(
                AppContext.globalContext,
                "sp_scene",
                "is_yoyo_guide_finish", true
            )
        }
        HiBoardState.yoGuideViewStatus.value = false
        pauseObserver?.let { SceneDiRegistry.hiboardLifecycleOwner.lifecycle.removeObserver(it) }
    }

    @SuppressLint("Recycle")
    fun animateCardBack() {
        // Moves the hint from the full gap back to 0 in 100 ms. On end the hint is hidden and
        // showGuideAnimation replays the move.
        val animYEnd = abs(guideImage.width - guideImage.height).toFloat()
        ObjectAnimator.ofFloat(guideImage, "translationY", animYEnd, 0f)
            .apply {
                duration = 100
                start()
            }
            .addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    this@HiBoardGuideView.guideImage.visibility = INVISIBLE
                    this@HiBoardGuideView.clearAnimation()
                    this@HiBoardGuideView.showGuideAnimation()
                }
            })
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        HiBoardSceneLogger.debugGuide("onConfigurationChanged")
        // Configuration changes dismiss the guide only after setIsStart(true).
        if (isStart) {
            dismissGuide()
        }

    }

    /**
     * Downward drags are routed to onTouchEvent below; taps still reach the children.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // Returns true once the finger is more than 8 dp below the down point, e.g. 25 px at a
        // density of 3. This hands the rest of the gesture to onTouchEvent, while upward or
        // smaller moves keep reaching the children.
        when (ev?.action) {
            MotionEvent.ACTION_DOWN -> touchDownY = ev.y
            MotionEvent.ACTION_MOVE -> return ev.y - touchDownY > DensityUtils.dp2px(8f)
        }
        return false
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Keeps ancestors from taking over the gesture while the guide consumes it.
        getParent().requestDisallowInterceptTouchEvent(true)
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> touchDownY = event.y
            MotionEvent.ACTION_MOVE -> {
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                touchDeltaY = event.y - touchDownY
            }
        }
        // Evaluated on every event, but touchDeltaY changes only on up or cancel. A release more
        // than 8 dp below the down point dismisses the guide and posts the click event, e.g. 100
        // to 140 px when 8 dp is 24 px.
        if (touchDeltaY > 0) {
            val distance = touchDeltaY

            if (distance > DensityUtils.dp2px(8f)) {
                dismissGuide()
                postClickEvent()
            }
        }
        return true
    }

    /**
     * Sends CLICK_TO_ANIMATION through SceneManager after a drag dismisses the guide.
     */
    private fun postClickEvent() {
        val payload = EventPayload(CardAnimationEvent.CLICK_TO_ANIMATION)
        SceneManager.dispatchEvent(payload)
    }

    /**
     * Searches only the direct children of the main list and returns the first with an equal tag,
     * or null when the list is absent or no child matches.
     */
    fun findChildByTag(tag: String): View? {
        val mainRv = SceneDiRegistry.sceneMainPage.mainRv
        if (mainRv != null) {
            for (itemView in mainRv.children) {
                if (itemView.tag == tag) {
                    return itemView
                }
            }
        }
        return null
    }

    private fun onCloseClick(view: View) {
        dismissGuide()
    }

    fun round(value: Double): Double {
        return try {
            val nf = NumberFormat.getNumberInstance(Locale.ROOT)
            nf.maximumFractionDigits = 3
            nf.format(value)

            val bigDecimal = nf.format(value)

           return bigDecimal.toDouble()
        } catch (e: Exception) {
            Logger.e(TAG, e)
            0.0
        }
    }

    /**
     * Places the guide text at the hint's travel distance and then shows it. The tablet reduction
     * here uses itemHeightDp36 instead of rowHeightDp48, and params without margins leave the text
     * where it is.
     */
    private fun updateTopMargin() {
        var translateY = abs(guideImage.width - guideImage.height)
        if (DeviceConfig.isTablet() || DeviceConfig.isPad()) {
            if (translateY > ViewParams.itemHeightDp36) {
                translateY -= ViewParams.itemHeightDp36
            }
        }
        val layoutParams = this.guideText.layoutParams as? ViewGroup.MarginLayoutParams
        layoutParams?.let { params ->
            params.topMargin = translateY
            this.guideText.layoutParams = params
        }
        this.guideText.visibility = VISIBLE
    }

}
