/*
 * Shows a one-time guide overlay on the scene page. It copies several children of the main list
 * into image views, lines those copies up with the originals, and plays a hint animation over a
 * dimmed background. onCutDone takes the snapshots and posts startGuideAfterCut. That corrects the
 * horizontal offsets and, 100 ms later, reaches showIfNeeded, which starts the guide only if the
 * saved flag and the config-change tracker allow it. The guide animation chains fade-out, reset
 * and re-entry; the re-entry slide triggers the exit animation, which ends in dismissGuide. Every
 * dismissal path goes through resetState, which clears the snapshots, saves the "shown" flags only
 * while the owner is RESUMED, and unregisters both lifecycle observers.
 */
package com.hihonor.intelligent.feature.multi.scene.presentation.view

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
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.hihonor.hiboard.feature_multi_scene.R
import com.hihonor.intelligent.contract.scene.ISceneMainPage
import com.hihonor.intelligent.feature.multi.scene.presentation.item.CardItemView
import com.hihonor.servicecore.utils.DensityUtils
import com.hihonor.servicecore.utils.LogUtils
import com.hihonor.servicecore.utils.SPUtils
import com.hihonor.uikit.hnmultistackview.widget.HnStackItemContainerView
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView
import java.text.NumberFormat
import java.util.Locale
import kotlin.math.abs
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance
import unnamed.AppContextHolder
import recall.ConfigChangeTracker
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.Logger
import unnamed.SceneEvent
import recall.SceneEventBus
import recall.SceneEventType
import recall.SceneGuideState
import recall.SceneLiveData
import recall.StackCardAdapter

/**
 * Acts both as the overlay view and as a lifecycle observer of the DI-provided owner. It registers
 * itself and a separate pause observer in init, and both are removed again in resetState.
 */
class HiBoardGuideView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : RelativeLayout(context, attributeSet, defStyle), DIAware, DefaultLifecycleObserver {

    /**
     * Resolved lazily from the application context; the hard cast throws ClassCastException if
     * that context is not DIAware. The init block reads lifecycleOwner, so DI must already be
     * ready when this view is constructed.
     */
    override val di: DI by lazy {
        (AppContextHolder.getContext() as DIAware).di
    }

    private val sceneMainPage: ISceneMainPage by instance()

    private val lifecycleOwner: LifecycleOwner by instance()

    /**
     * View.inflate with this as the root attaches the layout and returns the root, so guiderView
     * refers to this overlay itself, and the lookups below search its inflated children.
     */
    private val guiderView: View = inflate(context, R.layout.multi_layout_guard_multi, this)

    private val guideCutLayout = guiderView.findViewById<FrameLayout>(R.id.guide_cut)

    private val bgView = guiderView.findViewById<View>(R.id.view_bg)

    private val yoyoNumImage = guiderView.findViewById<HwImageView>(R.id.guide_yoyo_num)

    private val relativeLayout = guiderView.findViewById<RelativeLayout>(R.id.relativeView)

    private val yoyoBottomImage = guiderView.findViewById<HwImageView>(R.id.guide_yoyo_bottom)

    private val closeButton = guiderView.findViewById<HwImageView>(R.id.close_button)

    private val guideImage = guiderView.findViewById<HwImageView>(R.id.guide_image)

    private val guideText = guiderView.findViewById<HwTextView>(R.id.guide_text)

    private val firstView = guiderView.findViewById<ImageView>(R.id.firstView)

    private val secondView = guiderView.findViewById<ImageView>(R.id.secondView)

    /**
     * Card views from the main list whose snapshots fill firstView and secondView. They are set in
     * getCardView, read by checkViewLocations to compute offsets, and nulled in resetState.
     */
    private var firstCardView: View? = null

    private var secondCardView: View? = null

    /**
     * Only gates dismissal in onConfigurationChanged; it is set from outside through setIsStart.
     */
    private var isStart = false

    /**
     * A view that dismissal removes from the root group that getCardView hands to firstView.
     */
    private var guideChildView: View? = null

    private var dragOffset = 0.0f  // 抬起时相对按下的Y偏移

    private var touchDownY = 0.0f  // 按下的Y坐标

    private var pauseObserver: DefaultLifecycleObserver? = null

    /**
     * Construction order matters: observers are registered and everything starts hidden until
     * showGuideView makes the overlay visible.
     */
    init {
        lifecycleOwner.lifecycle.addObserver(this)
        guideText.visibility = INVISIBLE
        bgView.visibility = INVISIBLE
        visibility = INVISIBLE
        // The close button repeats dismissGuide's steps, but hides this overlay directly.
        closeButton.setOnClickListener {
            visibility = GONE
            SceneGuideState.setGuideShowing(false)
            Logger.d("%s closeButton onDestroy", TAG)
            resetState()
            // 移除动态添加的view
            guideChildView?.run {
                (firstView as? GuideImageView)?.getRootView()?.removeView(this)
            }
        }
        // A separate observer, so that the host pausing dismisses the guide, which abandons the
        // animation chain.
        pauseObserver = object : DefaultLifecycleObserver {
            override fun onPause(owner: LifecycleOwner) {
                super.onPause(owner)
                Logger.d("%s main page is pause,do cancel", TAG)
                dismissGuide()
            }

            override fun toString(): String {
                return "HiBoardGuideView:${this@HiBoardGuideView}-DefaultLifecycleObserver:${hashCode()}"
            }
        }
        pauseObserver?.let { lifecycleOwner.lifecycle.addObserver(it) }
    }

    /**
     * Only onConfigurationChanged reads this flag.
     */
    fun setIsStart(isStart: Boolean) {
        this.isStart = isStart
    }

    fun setView(view: View) {
        guideChildView = view
    }

    /**
     * Never intercepts, so the close button still gets its own clicks; other touches fall through
     * to onTouchEvent.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return false
    }

    /**
     * Keeps the parent from stealing the gesture and treats a downward swipe as dismissal.
     * dragOffset changes only on UP or CANCEL. Example: down at y=200 and up at y=230 gives 30 px.
     * At a density of 3, 8 dp is 24 px, so 30 > 24 dismisses the guide and posts
     * CLICK_TO_ANIMATION. An upward swipe gives a negative offset and is ignored.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        parent.requestDisallowInterceptTouchEvent(true)
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                touchDownY = event.y
            }
            MotionEvent.ACTION_MOVE -> {
            }
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                dragOffset = (event?.y ?: 0f) - touchDownY
            }
        }
        if (dragOffset > 0 && dragOffset > DensityUtils.dp2px(8f)) {
            dismissGuide()
            reportClickAnimation()
        }
        return true // 必须返回true才能收到后续事件
    }

    /**
     * 是否展示引导View
     */
    fun showIfNeeded() {
        // The flag defaults to false when it has never been saved, so a first run shows the guide.
        val context = AppContextHolder.getContext()
        val isShow = SPUtils.getBoolean(
            context,
            "sp_scene",
            "is_yoyo_guide_show",
            false
        )
        Logger.d("%s checkShowView", TAG)
        val configureChanged = ConfigChangeTracker.get(lifecycleOwner).isConfigChanged()
        Logger.d("%s checkShowView isGuideShown=%s configureChanged=%s", TAG, isShow, configureChanged)
        // The guide plays only if it was never recorded as shown and the tracker reports no
        // configuration change. The tracker is recorded right after starting; any other case
        // routes to dismissGuide.
        if (!isShow && !configureChanged) {
            //没有展示过，弹出引导
            adjustTopMargin()
            playGuideAnimation()
            ConfigChangeTracker.record(lifecycleOwner)
        } else {
            dismissGuide()
        }
    }

    /**
     * 隐藏引导View
     */
    fun dismissGuide() {
        guiderView.visibility = GONE
        SceneGuideState.setGuideShowing(false)
        Logger.d("%s guide show destroy", TAG)
        resetState()
        // 移除动态添加的view
        guideChildView?.run {
            (firstView as? GuideImageView)?.getRootView()?.removeView(this)
        }
    }

    /**
     * 修改偏移量
     */
    fun checkViewLocations() {
        // Each offset is the snapshot's screen x minus the original's screen x, passed to
        // setHorizontalOffset. If a tagged child is missing, getViewLocation returns [0, 0] for
        // it. Any exception is only logged, and no offset is applied after the failing step.
        try {
            setHorizontalOffset(
                getViewLocation(yoyoNumImage, "tag_card_number")[0] -
                    getViewLocation(findChildByTag("tag_card_number"), "tag_card_number")[0],
                yoyoNumImage
            )
            setHorizontalOffset(
                getViewLocation(yoyoBottomImage, "tag_touch_bar")[0] -
                    getViewLocation(findChildByTag("tag_touch_bar"), "tag_touch_bar")[0],
                yoyoBottomImage
            )

            relativeLayout.run {
                // The card group's offset adds the first card's difference to the second card's
                // difference. The second term counts only when getCardView found a second card.
                // Example: firstView x=110, first card x=100, secondView x=300, second card x=305
                // gives 10 + (-5) = 5.
                setHorizontalOffset(
                    getViewLocation(firstView, "TAG_SCENE_GROUP")[0] -
                        getViewLocation(firstCardView, "TAG_SCENE_GROUP")[0] +
                        (if (secondCardView != null)
                            getViewLocation(secondView, "TAG_SCENE_GROUP")[0] -
                                getViewLocation(secondCardView, "TAG_SCENE_GROUP")[0]
                        else 0),
                    this
                )
            }
            requestLayout()
        } catch (e: Exception) {
            Logger.e("checkLocation error")
        }
    }

    /**
     * Cut完成动画
     */
    fun onCutDone() {
        Logger.d("%s doCutDone", TAG)
        cutViewToImage(yoyoNumImage, "tag_card_number")
        cutViewToImage(firstView, "TAG_SCENE_GROUP")
        cutViewToImage(yoyoBottomImage, "tag_touch_bar")
        guideImage.visibility = VISIBLE
        closeButton.visibility = VISIBLE
        Logger.d("%s finish cut", TAG)
        post { startGuideAfterCut() }
    }

    /**
     * 截取完成开始引导动画
     */
    private fun startGuideAfterCut() {
        checkViewLocations()
        // The extra 100 ms delay lets the padding changes from checkViewLocations settle before
        // the overlay becomes visible.
        relativeLayout.postDelayed({ showGuideView() }, 100)
    }

    /**
     * 真实展示引导动画
     */
    private fun showGuideView() {
        // Visibility is set before showIfNeeded, which may immediately hide the overlay again
        // through dismissGuide.
        visibility = VISIBLE
        showIfNeeded()
    }

    /**
     * Starts the entry phase: the hint image slides and brightens while the background brightens.
     * When the set ends, fadeOutImage begins the chain of fade, reset, re-entry, slide and exit.
     */
    fun playGuideAnimation() {
        val animator = AnimatorSet()
        animator.playTogether(
            createTranslateAnimator(guideImage),
            createBrightenAnimator(bgView),
            createBrightenImageAnimator(guideImage)
        )
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                Logger.d("%s animator second start", TAG)
                fadeOutImage(guideImage)
            }
        })
        Logger.d("%s animator first start", TAG)
        animator.start()
    }

    /**
     * 播放退出动画
     */
    fun playExitAnimation() {
        // Dims the hint image and the background to alpha 0.1 over 300 ms; dismissGuide runs only
        // after the set ends.
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(
            createDimImageAnimator(guideImage),
            createDimAnimator(bgView)
        )

        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                dismissGuide()
            }
        })

        animatorSet.start()
    }

    /**
     * 移出屏幕后再移入视线的动画
     */
    private fun playEnterAnimation() {
        // Starting from alpha 0.1 avoids a jump when the image is shown in onAnimationStart. The
        // slide animator created here later starts the exit animation.
        guideImage.alpha = 0.1f
        clearAnimation()
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(
            createBrightenImageAnimator(guideImage),
            createSlideAnimator(guideImage)
        )
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                guideImage.visibility = VISIBLE
            }
        })

        animatorSet.start()
    }

    /**
     * 下滑动画
     */
    @SuppressLint("Recycle")
    fun createSlideAnimator(view: ImageView): Animator {
        // The travel distance is |width - height| of guideImage. On foldables and tablets the
        // image offset is subtracted only when the distance is larger than it. Example: a 400x600
        // image gives 200; an offset of 40 leaves 160.
        var maxTranslateY = abs(guideImage.width - guideImage.height).toFloat()
        if ((DeviceUtils.isFoldable() || DeviceUtils.isTablet()) && maxTranslateY > GuideDimens.getImageOffset()) {
            maxTranslateY -= GuideDimens.getImageOffset()
        }

        // The local flag makes sure the exit animation starts once, even if several frames round
        // to a ratio of 1.0.
        var exitStarted = false
        return ObjectAnimator.ofFloat(view, "translationY", 0f, maxTranslateY).apply {
            interpolator = FastOutSlowInInterpolator()
            duration = 1200L
            start()
            addUpdateListener {
                val value = (it?.animatedValue ?: 1f) as Float
                // The ratio is rounded to 3 decimals, so 0.99961 becomes 1.0 and the exit can
                // begin just before the last frame.
                val ratio = formatRatio((value / maxTranslateY).toDouble())
                if (ratio == 1.0 && !exitStarted) {
                    exitStarted = true
                    playExitAnimation()
                }
            }
        }
    }

    fun adjustTopMargin() {
        // Uses the same |width - height| distance as the slide, reduced by the text offset on
        // foldables and tablets. Example: 200 - 30 = 170 px top margin.
        var value = abs(guideImage.width - guideImage.height)
        if (DeviceUtils.isFoldable() || DeviceUtils.isTablet()) {
            if (value > GuideDimens.getTextOffset()) {
                value -= GuideDimens.getTextOffset()
            }
        }
        (guideText.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
            topMargin = value
            guideText.layoutParams = this
        }
        guideText.visibility = VISIBLE
    }

    @SuppressLint("Recycle")
    fun fadeOutImage(view: ImageView) {
        // A 300 ms fade to alpha 0. When it ends, the image is hidden and resetGuideImage moves it
        // back for the re-entry.
        ObjectAnimator.ofFloat(view, "alpha", 1f, 0f).apply {
            duration = 300L
            start()
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    guideImage.visibility = INVISIBLE
                    resetGuideImage()
                }
            })
        }
    }

    @SuppressLint("Recycle")
    fun createDimAnimator(view: View): Animator {
        return ObjectAnimator.ofFloat(view, "alpha", 1f, 0.1f).apply {
            duration = 300L
            start()
        }
    }

    @SuppressLint("Recycle")
    fun createBrightenAnimator(view: View): ObjectAnimator {
        // AlphaResetListener leaves the view fully opaque at the end even if this animator is
        // cancelled partway.
        return ObjectAnimator.ofFloat(view, "alpha", 0.1f, 1f).apply {
            duration = 150L
            interpolator = AccelerateInterpolator()
            start()
            addListener(AlphaResetListener(view))
        }
    }

    @SuppressLint("Recycle")
    fun createDimImageAnimator(view: ImageView): Animator {
        return ObjectAnimator.ofFloat(view, "alpha", 1f, 0.1f).apply {
            duration = 300L
            start()
        }
    }

    @SuppressLint("Recycle")
    fun createBrightenImageAnimator(view: ImageView): ObjectAnimator {
        return ObjectAnimator.ofFloat(view, "alpha", 0.1f, 1f).apply {
            duration = 250L
            start()
        }
    }

    @SuppressLint("Recycle")
    fun createTranslateAnimator(view: ImageView): ObjectAnimator {
        // Computes the same distance as createSlideAnimator, so entry and re-entry end at the same
        // translation.
        var translateYValue = abs(guideImage.width - guideImage.height).toFloat()
        if (DeviceUtils.isFoldable() || DeviceUtils.isTablet()) {
            if (translateYValue > GuideDimens.getImageOffset()) {
                translateYValue -= GuideDimens.getImageOffset()
            }
        }

        return ObjectAnimator.ofFloat(view, "translationY", 0f, translateYValue).apply {
            duration = 1200L
            interpolator = FastOutSlowInInterpolator()
            start()
        }
    }

    fun cutViewToImage(view: ImageView, viewTAG: String) {
        try {
            // Returns silently when the main list has no child with this tag. A child with zero
            // width or height makes createBitmap throw, which the catch below only logs.
            val target = findChildByTag(viewTAG) ?: return

            val bitmap = Bitmap.createBitmap(
                target.width,
                target.height,
                Bitmap.Config.ARGB_8888
            )
            Logger.d("%s bitmapWidth:%s  bitmapHeight:%s", TAG, bitmap.width, bitmap.height)
            target.draw(Canvas(bitmap))

            // The copy takes the original's pixel size, its top offset within the list, and
            // horizontal centring.
            val layoutParams = RelativeLayout.LayoutParams(
                bitmap.width,
                bitmap.height
            )

            layoutParams.setMargins(0, target.top, 0, 0)
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
            view.setLayoutParams(layoutParams)

            // For the card group, the same layout params object is given to relativeLayout, and
            // the card snapshots come from getCardView instead of this bitmap.
            if (viewTAG == "TAG_SCENE_GROUP") {
                Logger.d(
                    "%s layoutParamsWidth:%s  layoutParamsHeight:%s",
                    TAG,
                    this.layoutParams.width,
                    this.layoutParams.height
                )
                relativeLayout.setLayoutParams(layoutParams)
                getCardView()
            } else {
                view.setImageBitmap(bitmap)
            }
            bgView.visibility = VISIBLE
        } catch (e: Exception) {
            LogUtils.e(e)
        }
    }

    /**
     * 获取组件在屏幕上的精确坐标（包含系统状态栏）
     */
    fun getViewLocation(view: View?, viewTAG: String): IntArray {
        // A null view leaves the array at [0, 0]. The coordinates are absolute screen positions,
        // so both sides of each offset share one reference frame.
        val location = IntArray(2)
        view?.getLocationOnScreen(location)
        Logger.d("%s locationX:%s  locationY:%s", TAG, location[0], location[1])
        return location
    }

    /**
     * Only direct children of the main list are searched, and the first one whose tag equals the
     * string wins. With no list available, the result is null.
     */
    fun findChildByTag(viewTAG: String): View? {
        val scene = sceneMainPage.getMainRv()
        if (scene != null) {
            return scene.children.firstOrNull { it.tag == viewTAG }
        } else {
            return null
        }
    }

    private fun getCardView() {
        //是否多卡片
        val group =
            sceneMainPage.getMainRv()?.children?.firstOrNull { it.tag == "TAG_SCENE_GROUP" } as SceneContainer
        // These hard casts throw if the group or stack child is missing or of another type;
        // cutViewToImage's catch absorbs the failure.
        val stackView =
            group.children.firstOrNull { it.tag == "TAG_SCENE_RV" } as HiBoardStackView
        val adapter = stackView.adapter
        // Without an adapter, no card snapshots are made.
        val size = adapter?.itemCount ?: return
        Logger.d("%s getCardView size %s", TAG, size)
        // The card at the last adapter position is treated as the first card. With itemCount 3,
        // the first card is position 2 and a second card is position 1.
        val firstPosition = size - 1
        val firstCardView = getCardViewAt(firstPosition, adapter)
        // The guide counts as multi-card only when the first card's stack item has a sub item.
        val isMultiCard = firstCardView?.hiBoardStackItem?.getSubItem() != null
        Logger.d("%s getCardView isMultiCard:%s", TAG, isMultiCard)
        // firstView receives the card's root group and the lifecycle owner when it is a
        // GuideImageView.
        firstCardView?.let { it ->
            this@HiBoardGuideView.firstCardView = firstCardView
            (firstView as? GuideImageView)?.run {
                setRootView(it.rootView as? ViewGroup)
            }
            (firstView as? GuideImageView)?.run {
                lifecycleOwner = this@HiBoardGuideView.lifecycleOwner
            }
            // The card is rendered at its current size into a bitmap, placed at the left edge, and
            // loaded through Glide with 16 dp rounded corners.
            Bitmap.createBitmap(it.getWidth(), it.getHeight(), Bitmap.Config.ARGB_8888).apply {
                it.draw(Canvas(this))
            }.also { bitmap ->
                RelativeLayout.LayoutParams(it.getWidth(), it.getHeight()).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                    firstView.layoutParams = this
                }
                Glide.with(context).load(bitmap).apply(
                    RequestOptions.bitmapTransform(RoundedCorners(DensityUtils.dp2px(16f)))
                ).into(firstView)
            }
        } ?: kotlin.run {
            Logger.e("getCardView firstCardView")
        }
        if (isMultiCard) {
            val secondPosition = size - 2
            val secondCardView = getCardViewAt(secondPosition, adapter)
            // secondView becomes visible even when no second card view is found at position size -
            // 2. The snapshot is aligned right.
            secondView.visibility = VISIBLE
            secondCardView?.let {
                this@HiBoardGuideView.secondCardView = secondCardView
                Bitmap.createBitmap(it.getWidth(), it.getHeight(), Bitmap.Config.ARGB_8888).apply {
                    it.draw(Canvas(this))
                }.also { bitmap ->
                    RelativeLayout.LayoutParams(it.getWidth(), it.getHeight()).apply {
                        addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                        secondView.layoutParams = this
                    }
                    Glide.with(context).load(bitmap).apply(
                        RequestOptions.bitmapTransform(RoundedCorners(DensityUtils.dp2px(16f)))
                    ).into(secondView)
                }
            } ?: kotlin.run {
                runCatching { Logger.e("getCardView secondCardView") }
            }
        }
    }

    /**
     * Returns the first child of the adapter's item container when it is a CardItemView; any other
     * shape returns null.
     */
    fun getCardViewAt(position: Int, adapter: StackCardAdapter): CardItemView? {
        val container = adapter.getItemView(position) as? HnStackItemContainerView as? ViewGroup
        container ?: return null
        return container.getChildAt(0) as? CardItemView
    }

    /**
     * A positive offset becomes right padding and a negative one becomes left padding of the same
     * size; for example, -15 gives 15 px on the left. Either case replaces all four paddings. Zero
     * leaves the existing padding untouched.
     */
    fun setHorizontalOffset(offset: Int, view: View) {
        if (offset == 0) {
            return
        }
        if (offset > 0) {
            view.setPadding(0, 0, offset, 0)
        } else if (offset < 0) {
            view.setPadding(kotlin.math.abs(offset), 0, 0, 0)
        }
    }

    fun reportClickAnimation() {
        val key = SceneEvent(
            SceneEventType.CLICK_TO_ANIMATION
        )
        SceneEventBus.post(key)
    }

    /**
     * Called on every dismissal path. The flags are saved only while the owner is RESUMED. During
     * the pause callback the lifecycle already reports STARTED, so a dismissal caused by pausing
     * does not mark the guide as shown.
     */
    fun resetState() {
        yoyoNumImage.setImageBitmap(null)
        yoyoBottomImage.setImageBitmap(null)
        firstView.setImageBitmap(null)
        secondView.setImageBitmap(null)
        firstCardView = null
        secondCardView = null
        val isShow = lifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED
        Logger.d("%s second animatorEnd isShow=$isShow", TAG)
        if (isShow) {
            val context = AppContextHolder.getContext()
            SPUtils.save(context,
                "sp_scene",
                "is_yoyo_guide_show",
                true)
            SPUtils.save(context,
                "sp_scene",
                "is_yoyo_guide_finish",
                true)
        }
        SceneLiveData.getGuideShowing().value = false
        // Both observers are removed, so later pauses or config-driven callbacks from this owner
        // no longer reach the guide.
        lifecycleOwner.lifecycle.removeObserver(this)
        pauseObserver?.let { lifecycleOwner.lifecycle.removeObserver(it) }
    }

    @SuppressLint("Recycle")
    fun resetGuideImage() {
        // Moves back from the unreduced |width - height| distance. On foldables and tablets this
        // can be farther than where the entry animation stopped.
        val target = abs(guideImage.width - guideImage.height).toFloat()

        // 创建平移动画（从下方回到原位）
        val animator = ObjectAnimator.ofFloat(guideImage, "translationY", target, 0f).apply {
            duration = 100
            start()
        }

        // 动画结束后立即隐藏
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // 隐藏控件
                guideImage.visibility = INVISIBLE
                clearAnimation()
                // Re-entry starts only after the image has returned to translation 0 and been
                // hidden.
                playEnterAnimation()
            }
        })
    }

    /**
     * 处理配置变更（如屏幕旋转）
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Logger.d("%s onConfigurationChanged", TAG)
        // 配置变更时立即终止所有正在进行的引导相关操作
        if (isStart) {
            dismissGuide()
        }
    }

    fun formatRatio(number: Double): Double {
        return try {
            val format = NumberFormat.getNumberInstance(Locale.ROOT).apply {
                maximumFractionDigits = 3
            }
            format.format(number)
            format.format(number).toDouble()
        } catch (e: Exception) {
            LogUtils.e(e)
            0.0
        }
    }

    override fun toString(): String {
        return "HiBoardGuideView:${hashCode()}-DefaultLifecycleObserver:${hashCode()}"
    }

    companion object {
        private const val TAG = "HIBOARD_SCENE_GUIDE"
    }
}
