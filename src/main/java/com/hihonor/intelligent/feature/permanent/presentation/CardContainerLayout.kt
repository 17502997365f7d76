/*
 * Hosts one permanent card and decides its measured height, its press animation, how its touches
 * are routed and what a click reports. Each touch passes through dispatchTouchEvent, which first
 * runs click tracking, the scale animation and recent-card saving, then may consume the release
 * for a recall card, and finally routes the event between scrollable card content and the
 * enclosing lists. setPermanent, setCardType and setBatteryLCard must be called before touches
 * arrive, because the routing and the tracked fields read the card they stored. Height comes from
 * sizeType, read from XML attributes, passed to CardHeightCalculator in onMeasure.
 */
package com.hihonor.intelligent.feature.permanent.presentation

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Point
import android.graphics.Rect
import android.text.TextPaint
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ListView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.hiboard.R
import com.hihonor.hos.api.appdownload.callback.IDownOrRecallCallback
import com.hihonor.intelligent.contract.permanent.IPermanent
import com.hihonor.intelligent.contract.permanent.IPermanentManager
import com.hihonor.intelligent.contract.permanent.config.JsCardScrollMode
import com.hihonor.intelligent.core.R.styleable
import com.hihonor.intelligent.feature.permanent.domain.model.PermanentTrackParams
import com.hihonor.intelligent.feature.permanent.domain.model.RecallCardsInfo
import com.hihonor.intelligent.recentcard.domain.model.RecentCardPermanent
import com.hihonor.servicecore.iconview.view.DownloadIconView
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.DensityUtils
import com.hihonor.servicecore.utils.HonorCardUtils
import com.hihonor.servicecore.utils.LogUtils
import com.hihonor.servicecore.utils.SPUtils
import com.hihonor.servicecore.utils.getObjectFiled
import com.hihonor.servicecore.utils.isRTL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance
import recall.AnimScene
import recall.AnimSceneProvider
import recall.BlurConfig
import recall.CardClickReporter
import recall.CardHeightCalculator
import recall.DebugLog
import recall.DisplayHelper
import recall.ExpandStateHolder
import com.hihonor.intelligent.contract.base.IPermanentStateDispatcher
import com.hihonor.intelligent.contract.tracker.ITrackerManager
import recall.QeVersionConfig
import recall.QuickExposureAware
import recall.RecallCardTracker
import recall.RecentCardRepository
import recall.SpringInterpolator
import recall.getAnimValue
import unnamed.globalContext
import kotlin.math.abs

/**
 * Acts as a DI-aware FrameLayout and as a QuickExposureAware item, so the exposure fields below
 * are read and written by the exposure logic rather than by this class.
 */
class CardContainerLayout : FrameLayout, DIAware, QuickExposureAware {
    /**
     * Resolved lazily from the application-wide globalContext, so every by instance() property
     * below is looked up through it on first access, not at construction.
     */
    override val di: DI by lazy { (globalContext as DIAware).di }
    private var permanent: IPermanent? = null
    /**
     * The layout position, decor inset and offset fields are written only while offsetTracking is
     * on, by onLayout and the offset overrides.
     */
    private var layoutTop = 0
    private var layoutLeft = 0
    /**
     * Last height computed by CardHeightCalculator; zero or less means the parent's height spec is
     * kept.
     */
    private var measuredSize = 0
    private var decorTop = 0
    private var decorLeft = 0
    private var offsetTop = 0
    private var offsetLeft = 0

    var exposureBindData: Any? = null
        set(value) {
            // Besides storing the value, the setter replaces the view's tag with exposureTag, so
            // any tag set earlier without an id is overwritten.
            tag = exposureTag
            field = value
        }
    /**
     * Opaque value stored by setAllowUpdateData and handed back unchanged by updateData.
     */
    private var allowUpdateData: Any? = null

    override var exposurePercent: Int? = null
    override var visiblePercent = 0
    override var maxVisiblePercent: Pair<View, Int>? = null
    override var position = 0
    override var visibilityFromDirection = 0
    override var exposureTime = 0L
    override var itemType: String? = null

    /**
     * Set on ACTION_DOWN to the RecyclerView under the finger, read on ACTION_MOVE for the battery
     * card case, and cleared on ACTION_UP or ACTION_CANCEL.
     */
    private var recyclerView: RecyclerView? = null
    private var elapsedTime: Long = 0

    /**
     * Wall-clock time of the last press, used by animateUp to give the release animation the same
     * length as the press so far.
     */
    private var animationStartTime = 0L

    /**
     * Switches on offset and layout bookkeeping plus its logging in onLayout, onMeasure and the
     * two offset overrides.
     */
    private var offsetTracking = false

    private var cardType: String? = null
    /**
     * Together with cardType "2" and hagCardScroll, this flag makes dispatchTouchEvent use the
     * custom routing instead of the plain FrameLayout dispatch.
     */
    private var batteryLCard = false
    private var hagCardScroll = false // js卡片是否支持可滚动上下文
    private var downX = 0f
    private var downY = 0f
    /**
     * Both hit flags are computed once on ACTION_DOWN and steer every later MOVE and UP of the
     * same gesture.
     */
    private var scrollableHit = false
    private var touchableHit = false

    /**
     * 卡片尺寸类型，默认为M
     */
    var sizeType: String = "M"

    /**
     * 上滑标记
     */
    private var yMoved = false

    /**
     * permanentStateDispatcher
     */
    private val permanentStateDispatcher: IPermanentStateDispatcher by instance()

    /**
     * 普通按压动画名称
     */
    private val pressAnimName = "anim_hiboard_press_card"
    private val shadowLayoutClassName = "hnShadowLayoutImpl"
    private val pressCardKey = "pressCard"

    /**
     * permanentManager
     */
    private val permanentManager: IPermanentManager by instance()

    /**
     * Press animation scene; when it is null every value below falls back to its hard-coded
     * default.
     */
    private val scene by lazy { AnimSceneProvider.getScene(pressAnimName) }

    /**
     * Total shrink in dp applied to the card width on press; 12 when the scene lacks the value.
     */
    private val scaleDiff: Float by lazy {
        scene?.let {
            getAnimValue(it, shadowLayoutClassName, pressCardKey, "scaleDiff", AnimScene.ValueType.TYPE_FLOAT) as Float?
        } ?: 12f
    }

    /**
     * Press animation length in ms, 250 when missing; it also caps the release animation length.
     */
    private val duration: Long by lazy {
        (scene?.let {
            getAnimValue(it, shadowLayoutClassName, pressCardKey, "duration", AnimScene.ValueType.TYPE_INT) as Int?
        })?.toLong() ?: 250L
    }

    /**
     * Stiffness 410 and damping 38 are the defaults used when the scene does not supply them.
     */
    private val springInterpolator: SpringInterpolator by lazy {
        val stiffness = scene?.let {
            getAnimValue(it, shadowLayoutClassName, pressCardKey, "stiffness", AnimScene.ValueType.TYPE_FLOAT) as Float?
        } ?: 410f
        val damping = scene?.let {
            getAnimValue(it, shadowLayoutClassName, pressCardKey, "damping", AnimScene.ValueType.TYPE_FLOAT) as Float?
        } ?: 38f
        SpringInterpolator(stiffness, damping)
    }

    private val debugTextPaint: TextPaint by lazy {
        TextPaint(1).apply { textSize = 40f }
    }

    private val radius: Float by lazy {
        context.resources.getDimensionPixelOffset(R.dimen.magic_corner_radius_large).toFloat()
    }

    private val touchSlop: Int by lazy { ViewConfiguration.get(context).scaledTouchSlop }

    /**
     * Vertical element spacing, passed to CardHeightCalculator so the computed card height
     * accounts for it.
     */
    private val itemDecoration: Int by lazy {
        context.resources.getDimensionPixelSize(R.dimen.magic_dimens_element_vertical_large)
    }

    /**
     * 点击卡片监测到的埋点参数
     */
    private val trackParams = PermanentTrackParams()

    /**
     * trackerManager
     */
    private val trackerManager: ITrackerManager by instance()

    /**
     * 用来记录卡片打点数据的Map
     */
    private val trackMap = LinkedHashMap<String, String>()

    /**
     * 获取处理动画的核心类
     */
    private var animatorUp: AnimatorSet = AnimatorSet()

    /**
     * 获取处理动画的核心类
     */
    private var animatorDown: AnimatorSet = AnimatorSet()

    /**
     * Constructor used when creating this view directly in the code.
     */
    constructor(context: Context) : super(context) {
        // With no attributes readSizeTypeAttr does nothing, so sizeType stays "M" and no size tag
        // is set.
        readSizeTypeAttr(context, null)
    }

    /**
     * Constructor used when inflating this view from a layout.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        readSizeTypeAttr(context, attrs)
    }

    /**
     * Constructor used when creating this view by inflating a layout where the main style of the
     * widget is set by setting `android:style="@style/XXX"` in the layout element.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        readSizeTypeAttr(context, attrs)
    }

    /**
     * 手指抬起时保存最近使用的卡片
     *
     * @param ev ev
     */
    fun saveRecentCard(ev: MotionEvent) {
        // 手指抬起
        if (ev.action == MotionEvent.ACTION_UP) {
            // A card being dragged has this tag set to "true"; only a plain release counts as use
            // of the card.
            if ("true" != getTag(R.id.tag_dragging_view)) {
                // Copies the field before launching, so the coroutine saves the card that was
                // touched even if setPermanent runs again meanwhile; a null card yields empty ids.
                val permanent = permanent
                GlobalScope.launch(Dispatchers.IO) {
                    val recentCard = RecentCardPermanent(
                        permanent?.cardId() ?: "",
                        "",
                        permanent?.serviceId() ?: "",
                        permanent?.type()?.toInt(),
                        null,
                        permanent?.size(),
                        permanent?.serviceName(),
                        permanent?.brief(),
                        permanent?.showImgUrl(),
                        permanent?.packageName(),
                        permanent?.className(),
                        permanent?.showUrl(),
                        permanent?.versionCode(),
                        permanent?.rpkDownloadUrl(),
                        permanent?.minPlatformVersion(),
                        permanent?.cardName(),
                        permanent?.appName(),
                        0,
                        permanent?.pState(),
                        null,
                        null,
                        permanent?.classifyInfo()
                    )
                    // Marks where the recent entry came from before it is stored.
                    recentCard.fromType = "3"
                    RecentCardRepository.saveRecentCard(recentCard)
                    // For cards with source 1 the tip is also marked as clicked in preferences and
                    // a removal event is posted so any shown tip is dismissed.
                    if (permanent?.cardSource() == 1) {
                        SPUtils.save(
                            globalContext,
                            "alipay_card_show_tips",
                            "alipay_card_show_tips_click",
                            true
                        )
                        LiveEventBus.get("TIPS_REMOVE_EVENT", Boolean::class.java).post(true)
                    }
                }
            }
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // A card is a recall card when its id is a key in the manager's recall map.
        val allRecallCards = permanentManager.getRecallCardIds()
        val isRecall = allRecallCards.containsKey(permanent?.cardId())

        // These three run before the recall interception below, so click tracking, the release
        // animation and recent-card saving still happen when the recall path consumes the event.
        handleTouchUp(ev, isRecall)
        updateScaleAnimation(ev)
        saveRecentCard(ev)
        // Interception applies only to a plain release of a recall card; a drag or any other
        // action falls through to the routing below.
        if (isRecall && ev.action == MotionEvent.ACTION_UP && "true" != getTag(R.id.tag_dragging_view)) {
            LogUtils.i("recall_recommendPermanent current clicked card ${permanent?.cardId()} is recallCards")
            val recallCardInfo = allRecallCards[permanent?.cardId()]
            //需要拦截第几个
            val index = recallCardInfo?.recallOR()?.isNeedInterceptClickEvent()?.second ?: 0
            // The recall object names which entry to act on; without that answer entry 0 is used,
            // and an out-of-range index yields no app.
            val appInfo =
                recallCardInfo?.recallOR()?.recallList?.recallList?.getOrNull(index)
            // recallType "0" takes the package from the preload info, any other type from the
            // updater info.
            val pkgName = if (appInfo != null) {
                if (appInfo.recallType == "0") {
                    appInfo.appInfoForPreload?.appPackName
                } else {
                    appInfo.appInfoForUpdater?.appPackName
                }
            } else null
            //判断卡片上报ha包名是否已经存在
            val isExist = HonorCardUtils.isExistOfApp(context, pkgName)
            // When the app is already installed the release falls through to normal dispatch, so
            // the card's own click handling runs.
            if (!isExist) {
                val checkResult =
                    recallCardInfo?.recallOR()
                        ?.checkAppDownOrRecallAbility(
                        ) // 建议点击之前,检查回收车能力是否存在
                LogUtils.i("recall_recommendPermanent checkResult = $checkResult \n recallOR == null ${recallCardInfo?.recallOR() == null}")
                RecallCardTracker.checkAppDownOrRecallAbility(checkResult, permanent, trackerManager)
                // Only result code 200 opens the download or recall page; any other code is logged
                // and the card is still deregistered below.
                if (checkResult == 200) {
                    recallCardInfo?.recallOR()?.openAppDownOrRecallPage(
                        object : IDownOrRecallCallback {
                            override fun onResult(code: Int?, msg: String?, data: String?) {
                                LogUtils.d("recall_recommendPermanent -> downloadOperationService onResult code: $code data is: $data msg is:$msg")
                                // 上报回调结果
                                RecallCardTracker.openAppDownOrRecallPage(
                                    code,
                                    data,
                                    permanent,
                                    trackerManager
                                )
                            }
                        }
                    )
                    RecallCardTracker.feedTrackRecallIntelligent(recallCardInfo?.recallOR())
                } else {
                    LogUtils.i("recall_recommendPermanent checkAppDownOrRecallAbility failed $checkResult")
                }
                //触发回收后,移除监听
                permanentManager.deleteCurrentCardId(permanent?.cardId() ?: "")
                // 找到并移除特定视图
                var downloadIcon: View? = null
                // The first child tagged as the recall marker is removed; if none is found
                // removeView receives null.
                for (child in this.children) {
                    val tag = child.getTag(R.id.tag_is_recall_card)
                    if (tag == true) {
                        downloadIcon = child
                        break
                    }
                }
                LogUtils.d("recall_recommendPermanent: permanent remove downloadIcon = $downloadIcon")
                this.removeView(downloadIcon)
                // Returning true consumes the release, so children never see it and the card does
                // not perform its usual click.
                return true
            }

        }

        // hag js卡支持上下文时，走自定义滑动逻辑
        if (cardType != "2" && !batteryLCard && !hagCardScroll) {
            // Plain cards clear the container focus and use ordinary dispatch; everything below
            // applies only to cardType "2", battery cards and scrollable JS cards.
            permanentStateDispatcher.setCardContainerLayoutFocus(false)
            return super.dispatchTouchEvent(ev)
        }
        // Local to this call, so it is only filled on ACTION_DOWN; MOVE and UP rely on the flags
        // computed then.
        var rvContainer: ViewGroup? = null
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                permanentStateDispatcher.setCardContainerLayoutFocus(false)
                downX = ev.x
                downY = ev.y
                //在卡片被按下的时候获取滑动控件
                LogUtils.i("ACTION_DOWN isBatteryLCard $batteryLCard")
                yMoved = false
                // With one child or none, no content view exists and both hit flags keep their
                // previous values.
                if (childCount > 1) {
                    // 卡片内容区域为下标1的子视图
                    (getChildAt(1) as? ViewGroup)?.let {
                        rvContainer = it
                    }
                }
                rvContainer?.let {
                    // Any touchable view anywhere in the content makes the card touchable,
                    // wherever the finger landed.
                    touchableHit = it.touchables.size > 0
                    // Scrollable JS cards count as scrollable everywhere; other cards test whether
                    // the raw touch point falls on a scrollable list.
                    scrollableHit =
                        if (hagCardScroll) true else isHitOnScrollable(
                            it,
                            Point(ev.rawX.toInt(), ev.rawY.toInt())
                        )
                    DebugLog.log("hit on scrollable $scrollableHit, on touchable $touchableHit")

                    recyclerView =
                        findRecyclerViewAt(it, Point(ev.rawX.toInt(), ev.rawY.toInt()))
                    permanentStateDispatcher.setCardContainerLayoutFocus(scrollableHit)
                    // ViewGroup passes this request up the whole parent chain, so the first call
                    // stops every ancestor from intercepting and the second re-enables
                    // interception from the grandparent upward, leaving only the direct parent
                    // blocked.
                    if (scrollableHit) {
                        this.requestDisallowInterceptTouchEvent(true)
                        this.parent?.parent?.requestDisallowInterceptTouchEvent(false)
                    }
                }
            }

            MotionEvent.ACTION_MOVE -> {
                // Example with a touch slop of 24 px: a move of 30 px sideways and 10 px down
                // gives isDx true and isDy false; isSlopTime turns true once 200 ms have passed
                // since the press.
                val isDx = abs(ev.x - downX) > touchSlop
                val isDy = abs(ev.y - downY) > touchSlop
                val isSlopTime: Boolean = ((ev.eventTime - ev.downTime) > 200)
                // Latches once true, so an early vertical move still blocks the long-press release
                // later in the gesture.
                if (!yMoved) {
                    yMoved = isDy
                }
                LogUtils.d("ACTION_MOVE isBatteryLCard isDx $isDx and isDy $isDy isSlopTime  $isSlopTime and batteryView?.scrollState ${recyclerView?.scrollState}")

                if (scrollableHit) {
                    // A battery card keeps the parent from intercepting while its RecyclerView is
                    // scrolling or the finger moved sideways past the slop; for other cards only
                    // vertical movement does.
                    if (recyclerView != null && batteryLCard && (recyclerView?.scrollState != RecyclerView.SCROLL_STATE_IDLE || isDx)) {
                        this.parent?.requestDisallowInterceptTouchEvent(true)
                    } else if (isDy) {
                        this.parent?.requestDisallowInterceptTouchEvent(true)
                    } else if (isSlopTime) {
                        // After 200 ms without vertical movement the gesture is treated as a long
                        // press, so the parent may intercept it again, for example to start a
                        // drag.
                        if (!yMoved) {
                            // 只有在时间阈值到达且未发生滑动时，才认为是长按
                            permanentStateDispatcher.setCardContainerLayoutFocus(false)
                            this.parent?.requestDisallowInterceptTouchEvent(false)
                            LogUtils.i("move isDx:$isDx and isDy:$isDy isSlopTime:$isSlopTime ")
                        }
                    }
                } else if (touchableHit && (isDy || isDx || isSlopTime)) {
                    // Over touchable but not scrollable content, any movement or the time limit
                    // hands the gesture back to the parent.
                    permanentStateDispatcher.setCardContainerLayoutFocus(false)
                    this.parent?.requestDisallowInterceptTouchEvent(false)
                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Releases the intercept lock taken during the gesture and resets the per-gesture
                // state for the next press.
                if (scrollableHit || touchableHit) {
                    this.parent?.requestDisallowInterceptTouchEvent(false)
                }
                recyclerView = null
                downY = 0f
                downX = 0f
            }
        }
        val result = super.dispatchTouchEvent(ev)
        DebugLog.log("dispatchTouchEvent result=$result")
        return result
    }

    /**
     * getDownloadIcon
     *
     * @return
     */
    fun getDownloadIcon(): View {
        // Starts as MATCH_PARENT but is resized to a 24 dp square before use.
        val layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        )
        // 创建一个新的FrameLayout作为容器
        val downloadLayout = FrameLayout(globalContext).apply {
            // Inside this apply the local val shadows the view's own layoutParams property, so the
            // square params are built from the local object and then assigned to the container.
            val imageLayout = layoutParams.apply {
                width = DensityUtils.dp2px(24F)
                height = DensityUtils.dp2px(24F)
            }
            val topMargin =
                globalContext
                    .resources
                    .getDimensionPixelSize(R.dimen.magic_dimens_element_vertical_middle)

            val rightMargin =
                globalContext
                    .resources
                    .getDimensionPixelSize(R.dimen.magic_dimens_element_vertical_middle)
            imageLayout.setMargins( 0, topMargin, rightMargin, 0)
            // 根据当前语言环境设置右上角对齐
            imageLayout.gravity =
                if (isRTL()) Gravity.START else Gravity.END
            // The container itself carries the square size, margins and corner gravity, so it sits
            // in a top corner of the card rather than filling it.
            this.layoutParams = imageLayout
        }

        // 添加DownloadIconView
        val downloadIconView = DownloadIconView(globalContext).apply {
            // Blur is enabled only when blur is on in config and the display does not restrict it.
            setIsBlur(
                BlurConfig.isBlurEnabled() &&
                        !DisplayHelper.isBlurRestricted()
            )
        }
        downloadLayout.addView(downloadIconView)
        return downloadLayout
    }


    /**
     * isScrollableCard
     *
     * @param iPermanent
     */
    fun isScrollableCard(iPermanent: IPermanent): Boolean {
        // Only type "3" cards can scroll; they qualify when their package is on the scroll list or
        // their scroll flag is 2 or 3, otherwise they do not.
        if (iPermanent.type() != "3") return false
        if (JsCardScrollMode.scrollPackageList().indexOf(iPermanent.packageName()) > -1) {
            return true
        }
        val scrollFlag = iPermanent.scrollFlag()
        if (!(scrollFlag == 2 || scrollFlag == 3)) {
            return false
        }
        return true
    }

    /**
     * 向下的动画
     */
    fun animateDown() {
        // Cancels a running release first, so the press always starts from whatever scale the card
        // currently has.
        animatorUp.removeAllListeners()
        animatorUp.cancel()
        animationStartTime = System.currentTimeMillis()
        // Example: width 1000 px and a 12 dp diff that dp2px turns into 36 px gives (1000 - 36) /
        // 1000 = 0.964 on both axes.
        val scale = (width.toFloat() - DensityUtils.dp2px(scaleDiff)) / width
        val scaleXAnimator = ObjectAnimator.ofFloat(this, "scaleX", scaleX, scale)
        val scaleYAnimator = ObjectAnimator.ofFloat(this, "scaleY", scaleY, scale)
        animatorDown.removeAllListeners()
        animatorDown.cancel()
        // Each press builds a fresh AnimatorSet after removing the old listeners, so callbacks
        // from a cancelled set do not fire.
        animatorDown = AnimatorSet().apply {
            play(scaleXAnimator).with(scaleYAnimator)
            interpolator = springInterpolator
            duration = this@CardContainerLayout.duration
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {
                    LogUtils.d("CardContainerLayout animatorDown onAnimationStart ${permanent?.cardId()}")
                }

                override fun onAnimationEnd(animator: Animator) {
                    LogUtils.d("CardContainerLayout animatorDown onAnimationEnd ${permanent?.cardId()}")
                }

                override fun onAnimationCancel(animator: Animator) {
                    LogUtils.d("CardContainerLayout animatorDown onAnimationCancel ${permanent?.cardId()}")
                }

                override fun onAnimationRepeat(animator: Animator) {
                    LogUtils.d("CardContainerLayout animatorDown onAnimationRepeat ${permanent?.cardId()}")
                }
            })
            start()
        }
    }

    /**
     * 向上的动画
     */
    fun animateUp() {
        // Example: released 100 ms after the press gives a 100 ms return; held 600 ms gives the
        // 250 ms cap.
        elapsedTime = elapsedSince(animationStartTime)
        if (elapsedTime > duration) {
            elapsedTime = duration
        }
        LogUtils.d("CardContainerLayout animatorDown onAnimationEnded $elapsedTime")
        animatorDown.removeAllListeners()
        animatorDown.cancel()

        // 创建恢复原状的动画
        val scaleXAnimatorBack =
            ObjectAnimator.ofFloat(this, "scaleX", scaleX, 1f)
        val scaleYAnimatorBack =
            ObjectAnimator.ofFloat(this, "scaleY", scaleY, 1f)
        animatorUp.removeAllListeners()
        animatorUp.cancel()
        // Animates from the current scale, which may be partway down, back to 1 on both axes.
        animatorUp = AnimatorSet().apply {
            play(scaleXAnimatorBack).with(scaleYAnimatorBack)
            interpolator = springInterpolator
            // Release length mirrors press length, so a quick tap returns as quickly as it shrank.
            duration = elapsedTime
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {
                    LogUtils.d("CardContainerLayout animatorUp onAnimationStart ${permanent?.cardId()}")
                }

                override fun onAnimationEnd(animator: Animator) {
                    LogUtils.d("CardContainerLayout animatorUp onAnimationEnd ${permanent?.cardId()}")
                }

                override fun onAnimationCancel(animator: Animator) {
                    LogUtils.d("CardContainerLayout animatorUp onAnimationCancel ${permanent?.cardId()}")
                }

                override fun onAnimationRepeat(animator: Animator) {
                    LogUtils.d("CardContainerLayout animatorUp onAnimationRepeat ${permanent?.cardId()}")
                }
            })
            start()
        }
    }

    /**
     * updateScaleAnimation
     *
     * @param ev
     *          * 按住阴影不回弹增加场景permanentStateDispatcher.isShadowHeld()
     */
    fun updateScaleAnimation(ev: MotionEvent) {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                animateDown()
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // While the shadow is held the card stays pressed; a later release or cancel is
                // needed to restore it.
                if (!permanentStateDispatcher.isShadowHeld()) animateUp()
            }

            MotionEvent.ACTION_MOVE -> {
                val parent = this.parent
                // When the list's item animator runs during a move and the card is not dragged,
                // any leftover shrink is undone at once.
                if (parent is RecyclerView && parent.itemAnimator?.isRunning == true) {
                    if ("true" != getTag(R.id.tag_dragging_view) && (scaleX < 1f || scaleY < 1f)) {
                        animateUp() // 接触后动画未完成，立刻完成动画
                    }
                }
            }
        }
    }

    override fun offsetLeftAndRight(offset: Int) {
        super.offsetLeftAndRight(offset)
        if (offsetTracking) {
            // Offsets are summed since the last layout; onLayout resets both sums to zero.
            offsetLeft += offset
            permanent?.let {
                LogUtils.d("${it.serviceName()}_${it.cardName()} ${::offsetLeftAndRight.name} $offset")
            }
            invalidate()
        }
    }

    override fun offsetTopAndBottom(offset: Int) {
        super.offsetTopAndBottom(offset)
        if (offsetTracking) {
            offsetTop += offset
            permanent?.let {
                LogUtils.d("${it.serviceName()}_${it.cardName()} ${::offsetTopAndBottom.name} $offset")
            }
            invalidate()
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Assumes the card sits in a RecyclerView, since its params are cast to
        // RecyclerView.LayoutParams.
        if (offsetTracking) {
            // 直接获取 LayoutParams 并转换为 RecyclerView$LayoutParams
            val layoutParams = this.layoutParams as RecyclerView.LayoutParams

            // 获取 mDecorInsets 字段
            val decorInsets = layoutParams.getObjectFiled(
                Class.forName("androidx.recyclerview.widget.RecyclerView\$LayoutParams"),
                "mDecorInsets"
            ) as? Rect

            permanent?.let {
                LogUtils.d("${it.serviceName()}_${it.cardName()} ${::onLayout.name} changed:$changed, left:$left, top:$top, right:$right, bottom:$bottom, decorInsets:$decorInsets")
            }
            // Stores the new position and decor insets from getObjectFiled, defaulting missing
            // insets to 0, and clears the offset sums.
            layoutTop = top
            layoutLeft = left
            decorTop = decorInsets?.top ?: 0
            decorLeft = decorInsets?.left ?: 0
            offsetTop = 0
            offsetLeft = 0
            invalidate()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        // Height depends only on sizeType, the offered width, the item spacing and the layout
        // mode, never on the children.
        measuredSize = CardHeightCalculator.cardHeight(
            sizeType,
            width,
            itemDecoration,
            DisplayHelper.layoutMode()
        )
        var heightSpec = heightMeasureSpec
        // A positive height replaces the parent's spec with an EXACTLY spec, so children are
        // measured against the fixed card height.
        if (measuredSize > 0) {
            heightSpec = MeasureSpec.makeMeasureSpec(
                measuredSize,
                MeasureSpec.EXACTLY
            )
        }
        super.onMeasure(widthMeasureSpec, heightSpec)

        if (offsetTracking) {
            permanent?.let {
                LogUtils.d("${it.serviceName()}_${it.cardName()} ${::onMeasure.name} sizeType:$sizeType, width:${MeasureSpec.getSize(widthMeasureSpec)}, height:${MeasureSpec.getSize(heightSpec)}")
            }
        }
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
    }

    /**
     * 处理触摸动作（DispatchTouchEvent：ACTION_UP），拖拽中不处理
     *
     * @param ev 触摸事件
     * @param isRecall 是否是回收卡
     */
    @SuppressLint("SuspiciousIndentation")
    fun handleTouchUp(ev: MotionEvent, isRecall: Boolean) {
        // 手指抬起
        if (ev.action == MotionEvent.ACTION_UP) {
            if ("true" != getTag(R.id.tag_dragging_view)) {
                // shouldTrackClick returns false for every recall card and for most others, so the
                // recall click event is sent unless the card is a non-recall type "3" card with
                // the switch value 1.
                if (!shouldTrackClick((isRecall))) {
                    trackRecallCardClick(null)
                }
                trackCardClick()
                clickHosUuidEvent()
            }
        }
    }

    /**
     * 上报卡片点击
     *
     * @param qeClick qe_click参数
     */
    fun trackRecallCardClick(qeClick: String? = null) {
        // The cast leaves recallCardInfo null when the card is not in the recall map, which drops
        // the recall_types entry.
        val allRecallCards = permanentManager.getRecallCardIds()
        val recallCardInfo = allRecallCards[permanent?.cardId()] as? RecallCardsInfo
        // The map is shared, so it is cleared first to drop keys from the previous report.
        trackMap.clear()
        putCommonTrackParams(permanent, recallCardInfo)
        trackMap["event_type"] = "1"
        qeClick?.let {
            trackMap["qe_click"] = it
        }
        putLandingParams()
        trackerManager.trackEvent(
            0,
            "880501103",
            trackMap
        )
    }

    /**
     * 将下面公共的参数放入到trackMap
     */
    fun putCommonTrackParams(permanent: IPermanent?, recallCardInfo: RecallCardsInfo?) {
        trackMap["tp_id"] = trackParams.tpId
        trackMap["tp_name"] = trackParams.tpName
        trackMap["floor"] = "3"
        trackMap["card_id"] = permanent?.cardId().orEmpty()
        trackMap["card_name"] = permanent?.cardName().orEmpty()
        trackMap["card_type"] = cardType.orEmpty()
        trackMap["card_size"] = permanent?.size().orEmpty()
        trackMap["service_id"] = permanent?.serviceId().orEmpty()
        trackMap["service_name"] = permanent?.serviceName().orEmpty()
        trackMap["card_source"] = (permanent?.cardSource() ?: 0).toString()
        trackMap["qe_ver"] = QeVersionConfig.getInstance().getVersion()
        if (recallCardInfo != null) {
            val index = recallCardInfo.recallOR()?.isNeedInterceptClickEvent()
                ?.second ?: 0
            LogUtils.d("recall_recommendPermanent permanent setCommonTrackHa [${recallCardInfo.cardId()}, index = $index]")
            // Stores the type of the same entry chosen in dispatchTouchEvent; a missing entry is
            // written as the text null.
            trackMap["recall_types"] =
                recallCardInfo.recallOR()?.recallList?.recallList?.getOrNull(
                    index
                )?.recallType.toString()
        }

        // Reports "0" only when expansion is both enabled and currently expanded, otherwise "1".
        val collapseStatus = if (ExpandStateHolder.expandLiveData().value == true && ExpandStateHolder
                .isExpandEnabled()
        ) {
            EXPAND_STATUS
        } else {
            COLLAPSE_STATUS
        }
        trackMap["collapse_status"] = collapseStatus
    }

    /**
     * 统一设置详情页打点参数
     */
    fun putLandingParams() {
        val type = permanent?.type()
        // Type "2" takes the distribution package from the card's package name, other types from
        // getDistPkgName; an empty result adds no landing keys.
        if (type == "3") {
            // type为3时不上报
            return
        }
        //目的，判断类型
        val distPkg: CharSequence =
            (if (type == "2") permanent?.packageName() else permanent?.getDistPkgName()) ?: ""
        if (distPkg.isEmpty()) {
            return
        }
        // 目的应用
        trackMap["dist_pkg"] = distPkg.toString()
        // 归因应用
        trackMap["media_pkg"] = globalContext.packageName
        // 详情/货架页模式
        trackMap["landing_page"] = "1"
    }

    /**
     * findRecyclerViewAt
     *
     * @param rootView
     * @param point
     */
    fun findRecyclerViewAt(rootView: ViewGroup, point: Point): RecyclerView? {
        // Children are checked in drawing order and each hit overwrites rv, so the last visible
        // child containing the point decides the result, recursing into nested groups.
        var rv: RecyclerView? = null
        try {
            for (i in 0 until rootView.childCount) {
                val child = rootView.getChildAt(i)
                if (child.visibility == View.VISIBLE) {
                    val rect = Rect()
                    child.getGlobalVisibleRect(rect)
                    if (rect.contains(point.x, point.y)) {
                        rv = when (child) {
                            is RecyclerView -> child
                            is ViewGroup -> findRecyclerViewAt(child, point)
                            else -> null
                        }
                    }
                }
            }
        } catch (e: Exception) {
            LogUtils.d("getRecyclerView exception:$e")
        }
        return rv
    }

    /**
     * 检查点击点是否在cardView的可滚动窗口范围内
     *
     * @param rootView 卡片的布局
     * @param point    单点触控时手指位置
     * @return 在滑动窗口范围内返回true，不在则返回false
     */
    fun isHitOnScrollable(rootView: ViewGroup, point: Point): Boolean {
        try {
            for (i in 0 until rootView.childCount) {
                val child = rootView.getChildAt(i)
                if (child.visibility == View.VISIBLE) {
                    val rect = Rect()
                    child.getGlobalVisibleRect(rect)
                    if (rect.contains(point.x, point.y)) {
                        // Stops at the first visible child under the point; a RecyclerView counts
                        // as scrollable only with more than WIDG_OF_ONE_PAGE items, other leaf
                        // views never.
                        return when (child) {
                            is ListView -> isListViewScrollable(child)
                            is RecyclerView -> (child.adapter?.itemCount ?: 0) > WIDG_OF_ONE_PAGE
                            is ViewGroup -> isHitOnScrollable(child, point)
                            else -> false
                        }
                    }
                }
            }
        } catch (e: Exception) {
            LogUtils.d("hitOnListViewOfWidget exception:$e")
        }
        return false
    }

    /**
     * 从卡片属性中读取卡片高度类型（大中小）
     *
     * @param context
     * @param attrs
     */
    fun readSizeTypeAttr(context: Context, attrs: AttributeSet?) {
        // Index 0 of the styleable array is the size type; a missing value keeps "M" and the value
        // is also stored as a view tag for others to read.
        if (attrs != null) {
            var typedArray: TypedArray? = null
            try {
                typedArray =
                    context.obtainStyledAttributes(attrs, styleable.CardContainerLayout)
                sizeType = typedArray.getString(0) ?: "M"
                setTag(R.id.view_tag_size_type, sizeType)
            } catch (t: Exception) {
                // 捕获异常
                LogUtils.e(t)
            } finally {
                typedArray?.recycle()
            }
        }
    }

    /**
     * getPermanent
     *
     */
    fun getPermanent(): IPermanent? {
        return permanent
    }

    /**
     * setPermanent
     *
     * @param permanent
     */
    fun setPermanent(permanent: IPermanent) {
        // Also stored as a view tag and used to recompute whether the card gets the scrollable-JS
        // routing.
        this.permanent = permanent
        setTag(R.id.view_tag_permanent, permanent)
        setHagCardScrollStatus(permanent)
    }

    /**
     * getCardType
     *
     */
    fun getCardType(): String? {
        return cardType
    }

    /**
     * setCardType
     *
     * @param type
     */
    fun setCardType(type: String?) {
        cardType = type
    }

    /**
     * isListViewScrollable
     *
     * @param lv
     */
    fun isListViewScrollable(lv: ListView): Boolean {
        try {
            // An empty list has no children and is not scrollable; otherwise it is scrollable when
            // content spills past either edge or not every item has a view, for example 10 items
            // with 6 visible children.
            val lastVisibleChild = lv.getChildAt(lv.childCount - 1) ?: return false
            val firstVisibleChild = lv.getChildAt(0) ?: return false
            if (lastVisibleChild.bottom > lv.height
                || firstVisibleChild.top < 0
                || lv.childCount != lv.count
            ) {
                return true
            }
        } catch (e: Exception) {
            LogUtils.d("isScrollable exception:$e")
            return false
        }
        return false
    }

    /**
     * 不上报的判断依据
     * @param isRecall Boolean
     */
    fun shouldTrackClick(isRecall: Boolean): Boolean {
        // Returns true only for a non-recall type "3" card when the switch value is 1; in that
        // case handleTouchUp skips the recall click report.
        return if (isRecall) {
            false
        } else if (permanent?.type() == "3"
            && 1 == (QeVersionConfig.getInstance().getSwitchValue() as Number).toInt()
        ) {
            true
        } else {
            false
        }
    }

    /**
     * 上报卡片点击
     */
    fun trackCardClick() {
        // Sent for every non-drag release, in addition to the recall click report.
        CardClickReporter.reportClick(
            "1",
            trackParams.tpId,
            permanent?.serviceId(),
            permanent?.cardId(),
            permanent?.classifyInfo(),
            null
        )
    }

    /**
     * setBatteryLCard
     *
     * @param value
     */
    fun setBatteryLCard(value: Boolean) {
        batteryLCard = value
    }

    fun setAllowUpdateData(value: Any?) {
        allowUpdateData = value
    }

    /**
     * setHagCardScrollStatus
     *
     * @param permanent
     */
    private fun setHagCardScrollStatus(permanent: IPermanent) {
        // Refreshed on every setPermanent, so the routing follows the card currently bound.
        hagCardScroll = isScrollableCard(permanent)
    }

    /**
     * Clamps to zero when the clock reads earlier than the start, so animateUp never gets a
     * negative duration.
     */
    fun elapsedSince(animatorStartTime: Long): Long {
        val difference = System.currentTimeMillis() - animatorStartTime
        return if (difference > 0) difference else 0
    }

    /**
     * 上报点击事件
     */
    fun clickHosUuidEvent() {
        // Runs on the IO dispatcher; the card fields are captured at the moment of the click.
        val permanent = permanent
        val cardType = getCardType()
        GlobalScope.launch(Dispatchers.IO) {
            val map = LinkedHashMap<String, String>()
            map["tp_id"] = trackParams.tpId
            map["floor"] = "3"
            map["card_id"] = permanent?.cardId().orEmpty()
            map["card_name"] = permanent?.cardName().orEmpty()
            map["card_type"] = cardType.orEmpty()
            map["card_size"] = permanent?.size().orEmpty()
            map["service_id"] = permanent?.serviceId().orEmpty()
            map["event_type"] = "1"
            map["exposure_duration"] = ""
            map["exp_group_id"] = ""
            map["algo_id"] = ""
            map["algo_trace_id"] = ""
            map["subject_id"] = ""
            trackerManager.trackHosEvent(0, "880501157", map)
        }
    }

    companion object {
        /**
         * Item count a RecyclerView must exceed before a touch on it is treated as scrolling
         * content.
         */
        private const val WIDG_OF_ONE_PAGE = 6

        private const val EXPAND_STATUS = "0"

        private const val COLLAPSE_STATUS = "1"
    }

    /**
     * Both interface methods return the values stored by the exposureBindData setter and
     * setAllowUpdateData.
     */
    override fun exposureData(): Any? = exposureBindData

    override fun updateData(): Any? = allowUpdateData
}
