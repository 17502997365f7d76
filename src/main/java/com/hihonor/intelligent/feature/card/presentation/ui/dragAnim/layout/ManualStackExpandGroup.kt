/*
 * Wraps an expanded manual stack view in a full-screen frame that positions the stack, keeps
 * touches from reaching views beneath it, and paints a blurred wallpaper background behind it. A
 * caller computes the first card's target rect with getRectForFirstFullItem, then attachStackView
 * anchors the stack inside stackContainer at that rect. Later, correctContainerMargin recenters it
 * vertically through calculateExpandMargin, which also writes heightForOpenState back onto the
 * stack. The stackView reference is shared by touch, sizing and closing logic, so those paths fall
 * back to zero sizes or do nothing until attachStackView has run.
 */
package com.hihonor.intelligent.feature.card.presentation.ui.dragAnim.layout

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import com.hihonor.hiboard.R
import com.hihonor.intelligent.feature.card.presentation.ui.stackView.HiBoardManualStackView
import com.hihonor.servicecore.utils.DensityUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.extension.getScreenHeight
import com.hihonor.servicecore.utils.extension.getScreenWidth
import com.hihonor.servicecore.utils.isRTL
import com.hihonor.uikit.hnmanualstackview.widget.HnManualStackViewLayoutManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AppContext
import unnamed.BlurUtil
import unnamed.CardMenuView
import unnamed.DeviceConfig
import unnamed.DispatcherHolder
import unnamed.MainMenuManager
import unnamed.MainThreadUtils3
import unnamed.StackViewUtils
import unnamed.SystemBarHelper
import com.hihonor.intelligent.widget.mainMenu.WallPaperUtil

/**
 * ManualStackView展开时包装的布局，可以控制动画的原点坐标
 *
 */
class ManualStackExpandGroup @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    /**
     * Set only by attachStackView; null before that.
     */
    private var stackView: HiBoardManualStackView? = null
    /**
     * Holds the first non-null root passed to updateBg and is used as the fallback when later
     * calls pass null.
     */
    private var rootView: ViewGroup? = null
    /**
     * Sits inside an inner FrameLayout built by addContainerLayout; its margins and width are
     * rewritten by attachStackView and correctContainerMargin.
     */
    val stackContainer = ManualStackExpandContainer(AppContext.globalContext)
    /**
     * Blurred background view, inserted at index 0 so it draws beneath the stack container.
     */
    var bgView: View? = null
        private set
    /**
     * Local coordinates of the last ACTION_DOWN, recorded only when closing was allowed for that
     * gesture.
     */
    var actionDownPosition = 0f to 0f
        private set
    /**
     * Last size seen by onSizeChanged; zero means no size has been recorded since the view was
     * attached.
     */
    var lastWidth = 0
    var lastHeight = 0

    private val topSafePadding: Int by lazy { DensityUtils.dp2px(EXPAND_GROUP_TOP_PADDING) }
    private val bottomSafePadding: Int by lazy { DensityUtils.dp2px(EXPAND_GROUP_BOTTOM_PADDING) }
    /**
     * Recomputed on every ACTION_DOWN and read by the click listener and onTouchEvent for the rest
     * of the gesture.
     */
    private var closeAllowed = false

    private val mainMenuManager: CardMenuView by lazy {
        MainMenuManager.getInstance()
    }

    init {
        // View flags, the container child and the click listener are all set inside runOnMain.
        MainThreadUtils3.runOnMain {
            isClickable = true
            clipChildren = false
            clipToPadding = true
            tag = TAG_EXPAND_STACK_VIEW
            addContainerLayout()
            setOnClickListener {
                // A tap on the area outside the cards closes the stack, but only when closing is
                // allowed and the stack is fully OPEN.
                if (!closeAllowed) {
                    Logger.d(TAG, "hiboard_drag onClick in expandGroup, not allow close")
                    return@setOnClickListener
                }
                if (stackView?.state == HnManualStackViewLayoutManager.State.OPEN) {
                    Logger.d(TAG, "hiboard_drag click expandGroup to closeManualStack")
                    stackView?.closeManualStack()
                } else {
                    Logger.d(TAG, "click expandGroup but not open state")
                }
            }
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // The parent is told not to intercept before anything else, so even a blocked gesture
        // stays with this view.
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            //在这里拦截touch事件，不让父布局看到touch事件
            parent.requestDisallowInterceptTouchEvent(true)
            // A null stackView counts as allowed: null != false is true and !(false) is true. A
            // stack that reports collapsed, or that does not support item operations, blocks
            // closing.
            closeAllowed = stackView?.let { StackViewUtils.isSupportItemsOp(it) } != false &&
                    !(stackView?.let { StackViewUtils.isCollapsed(it) } ?: false)
            if (!closeAllowed) {
                Logger.d(TAG, "hiboard_drag stackView not allow close")
                // Returning true without calling super consumes the down event, so children and
                // the click listener see nothing of this gesture.
                return true
            }

            actionDownPosition = ev.x to ev.y
            stackView?.setClipToOutlineDisabled(false)
            // The menu manager gets the down event before normal dispatch to children.
            mainMenuManager.dispatchTouchEvent(ev)
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * 添加承载堆叠视图的容器布局
     */
    fun addContainerLayout() {
        // Top padding equal to the status bar height plus these margins places stackContainer just
        // below the status bar and the top safe padding.
        val params = MarginLayoutParams(MATCH_PARENT, MATCH_PARENT)
        params.topMargin = topSafePadding
        params.bottomMargin = bottomSafePadding
        val container = FrameLayout(AppContext.globalContext)
        container.clipChildren = false
        container.addView(
            stackContainer, params
        )
        container.setPadding(0, SystemBarHelper.getStatusBarHeight(), 0, 0)
        addView(
            container, LayoutParams(
                MATCH_PARENT, MATCH_PARENT
            )
        )
    }

    /**
     * 获得第一张卡片在屏幕中的坐标和大小，用于动画的定位
     */
    @SuppressLint("NumberDetector")
    fun getRectForFirstFullItem(): Rect {
        val margin = calculateExpandMargin()
        // A missing stack or a start Y of 0 both fall back to CARD_START_Y converted to pixels.
        val cardStartY = (stackView?.getInitStartY(stackView?.heightForOpenState ?: 0)?.toInt() ?: 0).let {
            if (it == 0) DensityUtils.dp2px(CARD_START_Y) else it
        }
        // Example: status bar 100, top padding 36, margin 200 and card start 120 give a top of 456
        // px.
        val startY = SystemBarHelper.getStatusBarHeight() + topSafePadding + margin + cardStartY

        //默认屏幕中心
        var screenCenterX = AppContext.globalContext.getScreenWidth() / 2

        // With multi-line layout the center moves to three quarters of the width. For example, a
        // 1600 px screen gives 800 + 400 = 1200.
        if (DeviceConfig.isShowMultiLine()) {
            val padWidth = screenCenterX
            screenCenterX += padWidth / 2
        }

        val width = stackView?.hnStackInfo?.openStateCardWidth ?: 0
        val height = stackView?.hnStackInfo?.openStateCardHeight ?: 0
        // The rect is centered horizontally on screenCenterX. A card width of 600 at center 1200
        // spans 900 to 1500.
        val left = screenCenterX - width / 2
        val right = screenCenterX + width / 2
        val top = startY
        val bottom = top + height
        return Rect(left, top, right, bottom)
    }

    fun attachStackView(manualStack: HiBoardManualStackView, originRect: Rect) {
        stackView = manualStack
        // The animation origin's Y is the card top made relative to the container, which already
        // sits below the status bar and top padding; X is 0.
        manualStack.setAnimationCenterPoint(0, originRect.top - (topSafePadding + SystemBarHelper.getStatusBarHeight()))

        val params = MarginLayoutParams(MATCH_PARENT, MATCH_PARENT)
        // Any previous stack is removed, so the container holds one stack at a time.
        stackContainer.removeAllViews()
        stackContainer.addView(
            manualStack, params
        )

        val marginLayoutParams: MarginLayoutParams = stackContainer.layoutParams as? MarginLayoutParams
            ?: FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
        val hnStackInfo = manualStack.hnStackInfo
        // Open-state width adds one spacing on each side of the open card width.
        manualStack.widthForOpenState = hnStackInfo.openStateCardWidth + 2 * hnStackInfo.spacing
        // The container is as wide as a closed card, so it covers the collapsed card's footprint
        // at originRect.
        marginLayoutParams.width = hnStackInfo.closeStateCardWidth

        val screenWidth = AppContext.globalContext.getScreenWidth()

        // In RTL the container is anchored by its end margin. For example, screen width 1080 and
        // originRect.right 1000 give an end margin of 80.
        if (isRTL()) {
            marginLayoutParams.setMargins(
                0,
                topSafePadding,
                screenWidth - originRect.right,
                bottomSafePadding
            )
        } else {
            marginLayoutParams.setMargins(
                originRect.left,
                topSafePadding,
                0,
                bottomSafePadding
            )
        }
        stackContainer.layoutParams = marginLayoutParams
    }

    /**
     * 计算展开时，各个卡片在container中的上下间隔
     */
    fun calculateExpandMargin(): Int {
        // With no stack the margin is 0, and heightForOpenState is left untouched.
        if (stackView == null || stackView?.hnStackInfo == null) {
            Logger.e(TAG, "hiboard_drag calculateExpandMargin fail, stackView or stackInfo is null")
            return 0
        }

        val hnStackInfo = stackView!!.hnStackInfo
        val cardClipHeight = hnStackInfo.openStateCardHeight
        // The adapter's original view count is preferred; the current child count is used only
        // when that is unavailable.
        val cardNum = stackView!!.adapter?.originStackViews?.size ?: stackView!!.childCount
        // Example: maxItemCountInScreen 5 and 7 cards show min(3, 7) = 3 cards.
        val displayCardNum = (hnStackInfo.maxItemCountInScreen - 2).coerceAtMost(cardNum)
        // Example: 3 cards of 400 px with a 24 px gap, and 40 dp resolving to 120 px, give 1200 +
        // 48 + 240 = 1488 px.
        val cardTotalHeight =
                (displayCardNum * cardClipHeight + hnStackInfo.cardGap * (displayCardNum - 1)
                         + DensityUtils.dp2px(CARD_START_Y) * 2)
        stackView?.heightForOpenState = cardTotalHeight
        // The leftover space is split evenly above and below. With 2000 px available and 1488 px
        // of cards the margin is 256; it goes negative if the cards exceed the space.
        val verticalMargin: Int = (getContainerMaxSpace() - cardTotalHeight) / 2
        Logger.d(TAG, "hiboard_drag calculateExpandMargin cardNum=%s, verticalMargin=%s", cardNum, verticalMargin)
        return verticalMargin
    }

    private fun getContainerMaxSpace(): Int {
        // Available height is the screen height minus the status bar and both safe paddings.
        return AppContext.globalContext.getScreenHeight() - topSafePadding - SystemBarHelper.getStatusBarHeight() - bottomSafePadding
    }

    fun removeBgView() {
        bgView?.let { removeView(it) }
        // Cleared even when no view was attached, so a later updateBg starts fresh.
        bgView = null
    }

    fun closeForSizeChange() {
        // An open stack is closed at once. One that is still expanding has its close handed to
        // scheduleCloseTask, and the close runs there without animation.
        if (stackView?.let { StackViewUtils.isOpen(it) } == true) {
            Logger.w(TAG, "hiboard_drag closeForSizeChange, stackView is open")
            stackView?.closeManualStackNoAnim()
        } else if (stackView?.let { StackViewUtils.isExpanded(it) } == true) {
            Logger.w(TAG, "hiboard_drag closeForSizeChange, stackView is expanding")
            stackView?.let { StackViewUtils.scheduleCloseTask(it) { stackView?.closeManualStackNoAnim() } }
        }
    }

    fun correctContainerMargin() {
        val margin = calculateExpandMargin()
        val layoutParams = (stackContainer.layoutParams as? MarginLayoutParams)
        if (layoutParams == null) {
            Logger.e(TAG, "hiboard_drag layoutParams is null when correctContainerMargin")
            return
        }
        // Only the vertical margins change; width and the horizontal anchor set by attachStackView
        // are kept.
        layoutParams.topMargin = topSafePadding + margin
        layoutParams.bottomMargin = margin + bottomSafePadding
        stackContainer.layoutParams = layoutParams
    }

    /**
     * 背景采用图片模糊
     */
    fun updateBg(newRootView: ViewGroup?) {
        // The local rootView shadows the field, so newRootView wins when given, and the field is
        // filled only the first time.
        val rootView = newRootView ?: rootView
        if (this.rootView == null) {
            this.rootView = newRootView
        }
        if (rootView == null) {
            Logger.e(TAG, "hiboard_drag updateBg fail, rootView is null!")
            return
        }

        // The old background is detached from whatever parent it has before a new view replaces
        // it.
        val parent = bgView?.parent as? ViewGroup
        parent?.removeView(bgView)

        bgView = View(AppContext.globalContext)
        Logger.d(TAG, "hiboard_drag updateBgView begin")
        // Each call starts its own coroutine scope on the default dispatcher; drawing then
        // switches to delayDispatcher.
        CoroutineScope(DispatcherHolder.defaultDispatcher).launch {
            val wallpaperBitmap = WallPaperUtil.getWallPaperBitmap2(this@ManualStackExpandGroup.context)
            val drawBitmap: Bitmap
            // The bitmap is a quarter of the root size, for example 270x600 for a 1080x2400 root.
            // A zero-sized root makes createBitmap throw, which ends the update.
            try {
                // 0.25:Bitmap Image blurring processing parameters
                drawBitmap = Bitmap.createBitmap(
                    rootView.width / 4,
                    rootView.height / 4,
                    Bitmap.Config.ARGB_4444
                )
            } catch (e: Exception) {
                Logger.e(TAG, "hiboard_drag updateBgView get bitmap fail, e=$e")
                return@launch
            }
            withContext(DispatcherHolder.delayDispatcher) {
                try {
                    // The wallpaper is stretched to fill the whole small bitmap. The later scale
                    // does not limit drawColor, which tints the entire canvas.
                    val canvas = Canvas(drawBitmap)
                    canvas.drawBitmap(
                        wallpaperBitmap, Rect(0, 0, wallpaperBitmap.width, wallpaperBitmap.height),
                        Rect(0, 0, canvas.width, canvas.height), null
                    )
                    // 0.25: Canvas Drawing size ratio
                    canvas.scale(
                        0.25f,
                        0.25f
                    )
                    canvas.drawColor(this@ManualStackExpandGroup.context.getColor(R.color.menu_bg_cover))
                    // 21:Image blur parameters
                    val bitmapBlur = BlurUtil.blur(
                        drawBitmap,
                        21
                    )
                    // The blurred result becomes the background of bgView, which is added at index
                    // 0 behind the container.
                    bgView?.background = BitmapDrawable(rootView.context.resources, bitmapBlur)
                    addView(bgView, 0, LayoutParams(MATCH_PARENT, MATCH_PARENT))
                    Logger.d(TAG, "hiboard_drag updateBgView end")
                } catch (e: Exception) {
                    Logger.e(TAG, "hiboard_drag updateBgView draw wallPaper fail, e=$e")
                }
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Clearing the stored size on attach keeps the first size after attaching from counting as
        // a change.
        lastWidth = 0
        lastHeight = 0
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // A change counts only when both the old and new values are non-zero and differ. The first
        // 0 to 1080 is ignored, while 1080 to 2000 triggers.
        val sizeHeightChanged = lastHeight != 0 && h != 0 && lastHeight != h
        if ((lastWidth != 0 && w != 0 && lastWidth != w) || sizeHeightChanged) {
            Logger.d(
                TAG,
                "hiboard_drag sizeChange in expandGroup, state=%s, newSize=(%s, %s), oldSize=(%s, %s)",
                stackView?.state,
                w,
                h,
                lastWidth,
                lastHeight
            )
            if (stackView?.let { StackViewUtils.isExpanded(it) } == true) {
                // The close is posted so it runs after the current layout pass rather than inside
                // onSizeChanged.
                post {
                    closeForSizeChange()
                }
            }
        }
        lastWidth = w
        lastHeight = h
    }

    /**
     * 消费掉touch事件的下发，防止直接下层消费
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // While closing is blocked every event is consumed here, so views underneath never receive
        // it and the click listener never fires.
        if (!closeAllowed) {
            return true
        }
        return super.onTouchEvent(event)
    }

    companion object {
        private const val TAG = "ManualStackExpandGroup"
        private const val TAG_EXPAND_STACK_VIEW = "TAG_EXPAND_STACK_VIEW"
        /**
         * These values are in dp and are converted to pixels with dp2px where they are used.
         */
        private const val CARD_START_Y = 40f
        private const val EXPAND_GROUP_TOP_PADDING = 12f
        private const val EXPAND_GROUP_BOTTOM_PADDING = 24f
    }
}
