/*
 * Shows a context menu over a long-pressed card on a blurred snapshot of the screen, follows the
 * finger while the menu is open, and animates everything back when it closes. showMenu validates
 * the views and builds the layers in order: a blurred background, a container of bitmap copies of
 * the cards, then the menu. It records where the first card sits and starts the open animation.
 * The hide, reset and drag methods share menuState, the drag anchor fields and the card lists, and
 * each close path ends in resetMenu, which reports the result and clears that state.
 */
package com.hihonor.intelligent.cardmenu.presentation

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.os.SystemClock
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.PopupWindow

import androidx.core.view.marginEnd
import androidx.core.view.marginStart
import androidx.core.view.marginTop

import com.hihonor.intelligent.libcardmenu.R
import com.hihonor.servicecore.utils.DensityUtils
import com.hihonor.servicecore.utils.isRTL
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.hweffect.engine.HwBlurEngine

import kotlin.math.abs

import unnamed.AppContext
import com.hihonor.intelligent.widget.mainMenu.WallPaperUtil
import unnamed.CardItem
import unnamed.CardMenuAnimator
import unnamed.HiBoardStatus
import unnamed.MainMenuManager
import unnamed.MenuPositioner
import unnamed.PageSlideAnimUtil
import unnamed.ReleasableHost
import unnamed.ShotResult
import unnamed.SystemBarHelper
import unnamed.dpToPx
import unnamed.getEnd
import unnamed.getStart
import unnamed.setEnd
import unnamed.setStart

class BgBlurMenuLayout : FrameLayout {
    /**
     * Parent that showMenu attaches this layout to; resetMenu removes the layout from it and
     * clears it.
     */
    private var parentView: ViewGroup? = null
    /**
     * Raw touch coordinates that drag deltas are measured from; showMenu moves them forward
     * through accumulateDrag.
     */
    private var downX = 0f
    private var downY = 0f
    /**
     * Finger movement since the last anchor, updated by onDragMove and folded into the anchor
     * fields by accumulateDrag.
     */
    private var dragDeltaX = 0f
    private var dragDeltaY = 0f
    /**
     * Running total of drag already applied before the menu opened; the out and reset animations
     * subtract it to bring cards back to their original place.
     */
    private var anchorDeltaX = 0f
    private var anchorDeltaY = 0f

    /**
     * Snapshot views shown in place of the real cards; index 0 is the card that is dragged and
     * measured, and a second entry exists only for multi-card menus.
     */
    private var cardViews = mutableListOf<View>()
    /**
     * Real card views hidden while the menu is up; they are made visible again the moment the menu
     * hides.
     */
    private var originalCardViews = mutableListOf<View>()
    var showMenuListener: ((Boolean) -> Unit)? = null
    private var menuView: MainMenuView? = null
    private var menuShown = false
    /**
     * Shared buffer for window locations; after showMenu's scan it holds the first card's
     * position, which onDragMove and the menu rectangle both read.
     */
    private val windowLocation = IntArray(2)

    /**
     * showMenu sets it to 2 once the menu is shown, close paths lower it to 1, and immediate or
     * drop-back hides set it to 0; most methods check it first.
     */
    private var menuState = 0

    private var bgView: View? = null
    /**
     * Vertical offset of the cards after the menu is placed: set to menuOffsetY plus the menu
     * bottom when the menu is built, and cleared by updateMenuPosition.
     */
    private var cardOffset = 0f
    private var cardScaleX = 1f
    /**
     * Per-card scale factors handed to CardMenuAnimator, with one last entry appended just before
     * the open animation starts.
     */
    private var cardScales = mutableListOf<Float>()
    private var useSecondCard = false
    private var centerDeltaX = 0f
    private var centerDeltaY = 0f
    var itemClickListener: ((CardItem?) -> Boolean)? = null
    private var selectItem: CardItem? = null
    /**
     * Stops closeMenuForDrag from running twice; only showMenu clears it.
     */
    private var closing = false
    /**
     * First card snapshot, or null when no menu has been built.
     */
    val dragView: View? get() = cardViews.getOrNull(0)
    /**
     * Set when showMenu starts and cleared by every hide, close and reposition call, so a menu
     * that is no longer wanted is dropped once it is built.
     */
    var needShow = false
    /**
     * Mode taken from the ShotResult width in showMenu; any positive value turns off the offset
     * reported by getCardOffsetY.
     */
    private var menuMode = 0
    /**
     * Result sink for showMenu: 1 once the menu opens, 2 for early exits or an unhandled
     * selection, 3 when itemClickListener returns true.
     */
    private var resultCallback: ((Int) -> Unit)? = null

    /**
     * Worked number: at a density of 3, 6 dp is 18 px, so a drag longer than that on either axis
     * before the menu is built cancels it.
     */
    private val dismissThreshold: Float by lazy {
        // 判断卡片是否已被拖动的距离阈值
        DensityUtils.dp2px(6f).toFloat()
    }

    /**
     * Listeners collected by setDismissListener; each dismiss path calls them once and then clears
     * the list, so a later reset does not notify them again.
     */
    private val dismissListeners by lazy { mutableListOf<PopupWindow.OnDismissListener>() }
    /**
     * Gap kept between the menu and the screen edge when showMenu limits the menu width.
     */
    private val menuSafePadding by lazy { AppContext.globalContext.dpToPx(8f) }
    /**
     * Base corner radius for new card snapshots; showMenu scales it by the card's scaleX.
     */
    private val radius by lazy {
        context.resources.getDimensionPixelOffset(com.hihonor.uikit.hwresources.R.dimen.magic_corner_radius_large)
    }

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    private fun initView() {
        // Being clickable makes the layout consume the touches it receives, so taps on the blurred
        // background reach onTouchEvent and close the menu.
        isClickable = true
    }

    fun currentMenuState(): Int {
        return menuState
    }

    fun isMenuShown(): Boolean {
        return menuShown
    }

    fun setDismiss(state: Int) {
        menuState = state
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // The whole gesture is refused while the main menu manager shows a menu or more than one
        // pointer is down. Otherwise the parent is stopped from intercepting so the drag keeps
        // reaching this layout.
        if(MainMenuManager.instance.isMenuVisible() || HiBoardStatus.pointerCount > 1) {
            return false
        } else {
            // 禁止父布局拦截触摸事件
            parent.requestDisallowInterceptTouchEvent(true)
            return super.dispatchTouchEvent(ev)
        }
    }

    /**
     * 创建整体模糊背景图
     * @param container 要截图的容器
     * @param blurViews 截图前需要隐藏的视图(挂件卡片)
     */
    private fun createBlurBackground(container: ViewGroup, vararg blurViews: View) {
        // When animLevel is not 3 the snapshot is quarter size, for example 1080x2400 becomes
        // 270x600, to make blurring cheaper. Otherwise a full-size bitmap gets only the colour
        // layer and no blur.
        val width = if(PageSlideAnimUtil.animLevel != 3) container.width / 4 else container.width
        val height = if(PageSlideAnimUtil.animLevel != 3) container.height / 4 else container.height
        val blurBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(blurBitmap)
        canvas.density = context.resources.displayMetrics.densityDpi
        // Hides the real cards before drawing so they do not appear in the background; they stay
        // hidden until a hide path makes them visible again.
        blurViews.forEach { view -> view.visibility = View.INVISIBLE }
        if(PageSlideAnimUtil.animLevel != 3) {
            val bitmap = WallPaperUtil.getWallPaperBitmap2(context)
            // The wallpaper is stretched over the whole bitmap first. The canvas is then scaled by
            // 0.25 so the root view, drawn at full size, fits the quarter-size bitmap.
            canvas.drawBitmap(bitmap, (Rect(0, 0, bitmap.width, bitmap.height)), (Rect(0, 0, canvas.width, canvas.height)), null)
            canvas.scale(0.25f, 0.25f)
            val rootView = container.findViewWithTag<View>("TAG_MAIN_ROOT")
            if(rootView != null) {
                val bannerView: View? = rootView.findViewWithTag("banner_view")
                // The banner view is invalidated before the root view is drawn into the snapshot.
                bannerView?.invalidate()
            }
            rootView?.draw(canvas)
        }

        // The colour layer covers the snapshot before blurring, so it is blurred together with it.
        canvas.drawColor(context.getColor(R.color.menu_bg_layer))
        val blurImg = if(PageSlideAnimUtil.animLevel != 3) {
            HwBlurEngine.blur(blurBitmap, 21, 4)
        } else {
            blurBitmap
        }
        // The background view is the first child added, so the card container and the menu added
        // later in showMenu are drawn above it.
        this.bgView = View(context)
        val sizeParam = LayoutParams((-1), (-1))
        this.addView(this.bgView, sizeParam)
        this.bgView?.background = BitmapDrawable(context.resources, blurImg)
    }

    private fun cancelTouch(view: View) {
        val uptimeMillis = SystemClock.uptimeMillis()
        // A synthetic ACTION_CANCEL, so the card drops the press it was tracking before its
        // snapshot replaces it.
        view.dispatchTouchEvent(MotionEvent.obtain(uptimeMillis, uptimeMillis, MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0))
    }

    //执行完退菜单，恢复初始状态
    fun resetMenu() {
        // Selection callbacks run before any state is cleared, because itemClickListener and
        // selectItem are nulled below. A missing listener or a null selection gives result 2.
        selectItem?.onSelected()
        val closeMenu = itemClickListener?.invoke(selectItem)
        if(closeMenu == true) {
            resultCallback?.invoke(3)
        } else {
            resultCallback?.invoke(2)
        }
        // Teardown detaches the layout, drops every child and card reference and notifies the
        // dismiss listeners. After it the layout can be reused by a new showMenu.
        parentView?.removeView(this)
        parentView = null
        removeAllViews()
        cardViews.clear()
        cardScales.clear()
        menuView = null
        bgView = null
        originalCardViews.clear()
        itemClickListener = null
        selectItem = null
        menuShown = false
        dismissListeners.forEach { it.onDismiss() }
        dismissListeners.clear()
        useSecondCard = false
    }

    fun getCardOffsetY(): Float {
        // menuMode大于0时，卡片无需偏移
        return if (menuMode > 0) {
            0f
        } else {
            cardOffset
        }
    }

    fun closeMenuForDrag() {
        if(closing) {
            return
        }
        this.closing = true
        needShow = false
        // Only acts on an open menu, moving it to state 1. The host passed to the animator
        // overrides nothing, unlike the other out animations whose host calls resetMenu.
        if(menuState > 1 && cardViews.isNotEmpty()) {
            menuState = 1
            bgView?.visibility = View.INVISIBLE
            val me = menuView
            val bv = bgView
            // 处理菜单逻辑
            if(me != null && bv != null) {
                val cv = cardViews[0]
                CardMenuAnimator.startMenuOutAnim(cv, me, bv, object : ReleasableHost {})
            } else {
                Logger.e("BgBlurMenuLayout", "closeMenuForDrag, menuView or bgView is null")
            }
        }
    }

    /**
     * 拖动时更新卡片位置
     */
    fun onDragMove(e: MotionEvent, position: Pair<Float, Float>? = null) {
        // Runs for ACTION_MOVE events, or for any event when an explicit position is given, and
        // that position overrides the event's raw coordinates. Deltas are always stored, even
        // before the menu is shown, so showMenu can spot a drag that happened while it was
        // building.
        if (e.action == MotionEvent.ACTION_MOVE || position != null) {
            dragDeltaX = (position?.first ?: e.rawX) - downX
            dragDeltaY = (position?.second ?: e.rawY) - downY
            if(!menuShown) {
                return
            }
            val childAt = cardViews.getOrNull(0)
            val layoutParams = childAt?.layoutParams as LayoutParams
            // Change in top margin for this move. For example, with the card at window y 500, an
            // old margin of 520 and dragDeltaY 40, the margin becomes 540 and the change is 20.
            val newTopMargin = windowLocation[1] + dragDeltaY.toInt() - layoutParams.topMargin
            layoutParams.topMargin = windowLocation[1] + dragDeltaY.toInt()
            layoutParams.bottomMargin = 0
            // The start inset of the card's parent is subtracted, so the margin is in this
            // layout's coordinates and not in the card's own parent's.
            val cardInset = (childAt?.parent as? View)?.marginStart ?: 0
            // Under RTL, marginStart is measured from the right edge, so the horizontal drag is
            // subtracted instead of added.
            val newStartMargin = if (isRTL()) {
                windowLocation[0] - dragDeltaX.toInt() - cardInset - layoutParams.marginStart //marginStart当为RTL时，对应marginRight
            } else {
                windowLocation[0] + dragDeltaX.toInt() - cardInset - layoutParams.marginStart
            }
            if (isRTL()) {
                layoutParams.marginStart = windowLocation[0] - dragDeltaX.toInt() - cardInset //marginStart当为RTL时，对应marginRight
            } else {
                layoutParams.marginStart = windowLocation[0] + dragDeltaX.toInt() - cardInset
            }
            layoutParams.marginEnd = 0
            cardViews.getOrNull(0)?.layoutParams = layoutParams

            // Cards are positioned by margins here, not translation, so the margin deltas computed
            // above can be added to the second card.
            if (cardViews.size < 2) {
                // 普通卡片只用调整自身位置
                return
            }
            val secondLayoutParams = (cardViews.getOrNull(1)?.layoutParams as? LayoutParams) ?: return
            // The second card gets the same change in margins as the first, so the pair moves as
            // one block.
            secondLayoutParams.topMargin += newTopMargin
            secondLayoutParams.bottomMargin = 0
            secondLayoutParams.marginStart += newStartMargin
            secondLayoutParams.marginEnd = 0
            cardViews.getOrNull(1)?.layoutParams = secondLayoutParams
        }
    }

    //抬手后，直接恢复原始位置
    fun hideMenuWithoutCard() {
        // Drop-back path: the snapshots and background vanish at once, the real cards reappear,
        // and resetMenu runs when the out animation calls release on its host.
        needShow = false
        cardViews.size
        if(menuState > 0 && cardViews.isNotEmpty()) {
            menuState = 0
            // 已有偏移时，记录卡片当前的纵向位移
            if(cardOffset != 0f) {
                cardOffset = cardViews.getOrNull(0)?.translationY ?: 0f
            }
            cardViews.forEachIndexed { _, v ->
                v.visibility = View.INVISIBLE
            }
            bgView?.visibility = View.INVISIBLE

            originalCardViews.forEach {
                // 隐藏菜单瞬间，立即显示原始卡片
                it.visibility = View.VISIBLE
            }

            val me = menuView
            val bv = bgView
            // 处理菜单逻辑
            if(me != null && bv != null) {
                // With useSecondCard, the second snapshot drives the out animation instead of the
                // first.
                if (useSecondCard) {
                    CardMenuAnimator.startMenuOutAnim(cardViews[1], me, bv, object : ReleasableHost {
                        override fun release() {
                            resetMenu()
                        }
                    })
                } else {
                    CardMenuAnimator.startMenuOutAnim(cardViews[0], me, bv, object : ReleasableHost {
                        override fun release() {
                            resetMenu()
                        }
                    })
                }
            } else {
                Logger.e("BgBlurMenuLayout", "hideMenuWithoutCard, menuView or bgView is null")
                // With no menu or background to animate, the state is reset straight away so the
                // caller still gets its result.
                resetMenu()
            }
        }
    }

    fun hideMenu(flag: Boolean = false) {
        needShow = false
        // A shown menu is torn down through hideMenuImmediately, which first makes the real cards
        // visible again. A menu not yet shown is reset only when flag is true.
        if(menuShown) {
            hideMenuImmediately()
        } else if (flag) {
            resetMenu()
        }
    }

    fun hideViewWithAnim() {
        needShow = false
        // Only an open menu (state above 1) animates out; it drops to state 1 first so the
        // hideMenuImmediately call at the end passes its state check.
        if (menuState > 1) {
            menuState = 1
            val me = menuView
            val bv = bgView
            if(me != null && bv != null) {
                // The opposite of the live drag plus the drag already folded into the anchor, so
                // the cards travel back to their original place.
                val moveX = -dragDeltaX - anchorDeltaX
                val moveY = -dragDeltaY - anchorDeltaY
                CardMenuAnimator.startMenuOutMoveAnim(cardViews, me, bv, object : ReleasableHost {
                    override fun release() {
                        hideMenuImmediately()
                    }
                }, moveX, moveY, useSecondCard, cardScales)
            } else {
                Logger.e("BgBlurMenuLayout", "hideViewWithAnim, menuView or bgView is null")
                hideMenuImmediately()
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        // A press on the layout itself, meaning on the blurred background, starts the animated
        // close. Touches on the menu are handled by the menu's own children.
        if(ev != null && ev.action == MotionEvent.ACTION_DOWN) {
            hideViewWithAnim()
        }
        return super.onTouchEvent(ev)
    }

    // 将拖动距离累计到锚点位置
    fun accumulateDrag() {
        // Worked number: downX 100 with dragDeltaX 10 becomes 110, anchorDeltaX grows by 10, and
        // the live delta restarts at 0. The finger has not moved relative to the new anchor, and
        // the offset is kept for the return animation.
        downX += dragDeltaX
        downY += dragDeltaY
        anchorDeltaX += dragDeltaX
        anchorDeltaY += dragDeltaY
        dragDeltaX = 0f
        dragDeltaY = 0f
    }

    // 重置锚点位置
    fun setDragOrigin(
        originX: Float,
        originY: Float,
        overlapX: Float,
        overlapY: Float,
        statusBarHeight: Int
    ) {
        // Makes the given point the drag anchor. The anchor offset is the distance from the
        // overlap point, with the status bar height added vertically.
        downX = originX
        downY = originY
        dragDeltaX = 0f
        dragDeltaY = 0f
        anchorDeltaX = originX - overlapX
        anchorDeltaY = originY - overlapY + statusBarHeight
    }

    fun setDismissListener(onDismissListener: PopupWindow.OnDismissListener) {
        // Listeners are kept until the next dismiss path calls and then clears them.
        dismissListeners.add(onDismissListener)
    }

    fun hideMenuImmediately() {
        // The state check makes repeated calls harmless: after the first call the state is 0 and
        // resetMenu is not run again.
        if(menuState <= 0) {
            return
        }
        originalCardViews.forEach {
            // 隐藏菜单瞬间，立即显示原始卡片
            it.visibility = View.VISIBLE
        }
        menuState = 0
        resetMenu()
    }

    fun updateMenuPosition() {
        // The reset animation runs only while the menu is open. cardOffset is cleared in every
        // case, so getCardOffsetY reports 0 afterwards.
        needShow = false
        if(cardViews.isEmpty()) {
            cardOffset = 0f
            return
        }
        if(menuState > 1) {
            val moveX = -dragDeltaX - anchorDeltaX
            // Like the close animation, but the vertical target also includes cardOffset, the
            // distance the cards were moved by menu placement.
            val moveY = cardOffset - dragDeltaY - anchorDeltaY
            CardMenuAnimator.animateCardsReset(cardViews, cardScaleX, moveX, moveY, cardScales, useSecondCard, centerDeltaX, centerDeltaY)
        }
        cardOffset = 0f
    }

    fun showMenu(
        parentView: ViewGroup,
        currentViews: Array<View>,
        mItemData: List<CardItem>,
        cardMargin: Float,
        menuPosition: ShotResult?,
        floats: List<Boolean>?,
        openSecondaryImmed: Boolean,
        m_callback: ((Int) -> Unit)?
    ) {
        this.useSecondCard = openSecondaryImmed
        this.resultCallback = m_callback
        // A parent or card with no size yet cannot be snapshotted, so the caller gets result 2 and
        // nothing is built.
        if (parentView.width <= 0 || parentView.height <= 0) {
            Logger.e("BgBlurMenuLayout", "showMenu parentView width or height invalid")
            m_callback?.invoke(2)
            return
        }
        if (currentViews.any { it.width <= 0 || it.height <= 0 }) {
            Logger.e("BgBlurMenuLayout", "showMenu currentView width or height invalid")
            m_callback?.invoke(2)
            return
        }
        // The ShotResult width is read as a mode and its height as a bar height. Mode 2 uses that
        // height as a bottom margin, mode 3 as the top inset, and any other mode uses the status
        // bar height.
        val mode = menuPosition?.width ?: 0
        var topBarHeight = menuPosition?.height ?: 0

        menuShown = false
        needShow = true
        closing = false
        cardOffset = 0f
        // An empty array returns here, after the flags above have been reset.
        if (currentViews.isEmpty()) {
            return
        }
        this.originalCardViews.clear()
        //取消卡片上的触摸事件
        cancelTouch(currentViews[0])
        //菜单整体位置
        val menuItemRect = Rect()
        val startMenuRect = Rect()

        val bottomMargin = if (mode == 2) {
            topBarHeight
        } else {
            0
        }
        topBarHeight = if (mode == 3) {
            topBarHeight
        } else {
            SystemBarHelper.getStatusBarHeight()
        }
        menuItemRect.top = 0
        // Worked number: a 2400 px parent with an 80 px top inset and no bottom margin leaves 2320
        // px for placing the card and menu vertically.
        menuItemRect.bottom = parentView.height - topBarHeight - bottomMargin
        menuItemRect.setEnd(0)
        menuItemRect.setStart(parentView.width)
        startMenuRect.top = 0
        // The rectangle used to place the menu always subtracts the status bar height, whatever
        // the mode.
        startMenuRect.bottom = parentView.height - SystemBarHelper.getStatusBarHeight()
        startMenuRect.setEnd(0)
        startMenuRect.setStart(parentView.width)

        //菜单
        val mainMenuView = MainMenuView(context)
        menuView = mainMenuView
        mainMenuView.setItemData(mItemData)
        // The menu is measured unconstrained here, so its measured width can be limited against
        // the space left later.
        mainMenuView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val moveX = abs(dragDeltaX)
        val dismissThreshold = dismissThreshold // 本地缓存，避免多次读取委托属性
        // The three checks below drop the menu after it was built if the finger moved beyond the
        // threshold on either axis, or if needShow was cleared. Each runs the same
        // notify-and-clear steps and reports 2.
        if (moveX > dismissThreshold) {
            Logger.w("BgBlurMenuLayout", "has moved, dismiss when menu generated")
            this.menuView = null
            dismissListeners.forEach { it.onDismiss() }
            dismissListeners.clear()
            showMenuListener?.invoke(false)
            showMenuListener = null
            m_callback?.invoke(2)
            return
        }
        if (abs(dragDeltaY) > dismissThreshold) {
            Logger.w("BgBlurMenuLayout", "has moved, dismiss when menu generated")
            this.menuView = null
            dismissListeners.forEach { it.onDismiss() }
            dismissListeners.clear()
            showMenuListener?.invoke(false)
            showMenuListener = null
            m_callback?.invoke(2)
            return

        }
        // 已不需要展示时，取消菜单展示
        if (!needShow) {
            Logger.w("BgBlurMenuLayout", "has moved, dismiss when menu generated")
            this.menuView = null
            dismissListeners.forEach { it.onDismiss() }
            dismissListeners.clear()
            showMenuListener?.invoke(false)
            showMenuListener = null
            m_callback?.invoke(2)
            return
        }
        this.menuMode = mode
        this.parentView = parentView
        //每次生成菜单后，给downX的值加上拖动距离
        accumulateDrag()

        // Half the extra size from scaling about the centre. For a 300 px wide card at scaleX 1.1
        // this is 300 × 0.1 / 2 = 15 px, the amount the scaled card extends past its layout edge.
        val float25 = (currentViews[0].width * (currentViews[0].scaleX - 1)) / 2f
        val float255 = (currentViews[0].height * (currentViews[0].scaleY - 1)) / 2f
        var childLeft = Int.MAX_VALUE
        //计算cardView左侧最小值
        for (i in currentViews.size - 1 downTo 0) {
            currentViews[i].getLocationInWindow(windowLocation)
            windowLocation[1] = windowLocation[1] - topBarHeight // 状态栏高度需要减去
            if (isRTL()) {
                // Mirrors x for RTL. For example, with parent 1080, card 300, window x 100 and
                // float25 15, the result is 1080 − 300 − 100 − 30 = 650.
                windowLocation[0] = (parentView.width - currentViews[i].width - windowLocation[0] - float25 * 2).toInt()
                if (i == 0) {
                    if (childLeft > this.windowLocation[0]) {
                        childLeft = this.windowLocation[0]
                    }
                } else {
                    if (childLeft > this.windowLocation[0] + float25) {
                        childLeft = (this.windowLocation[0] + float25).toInt()
                    }
                }
            } else {
                if (i == 0) {
                    if (childLeft > this.windowLocation[0]) {
                        childLeft = this.windowLocation[0]
                    }
                } else {
                    if (childLeft > this.windowLocation[0] - float25) {
                        childLeft = (this.windowLocation[0] - float25).toInt()
                    }
                }
            }
        }
        // This also hides the real cards; the layout is then attached over the whole parent.
        createBlurBackground(parentView, *currentViews)
        //添加模糊容器
        parentView.addView(this, LayoutParams((-1), (-1)))

        // For modes above 1, the container is a CardMenuLayout whose start and end margins match
        // the card column. Other modes use a plain FrameLayout inset only by the top and bottom
        // bars.
        val container: FrameLayout = if (mode > 1) {
            val cardMenuLayout = CardMenuLayout(context)
            val layoutParams = LayoutParams(-1, -1)
            val startMargin = (childLeft + float25).toInt()
            val itemWidth: Int? = if (currentViews.size > 1) {
                // With several cards, the width is taken from the grandparent minus its margins
                // and padding; with one card, from its direct parent.
                val itemParent = currentViews[0].parent.parent as? View
                if (itemParent != null) {
                    val itemMargin = itemParent.marginStart + itemParent.marginEnd
                    val itemPadding = itemParent.paddingStart + itemParent.paddingEnd
                    itemParent.width - itemMargin - itemPadding
                } else {
                    null
                }
            } else {
                (currentViews[0].parent as? View)?.width
            }
            // Worked number: parent 1080, start margin 40, float25 15 and item width 1000 give an
            // end margin of 25.
            val endMargin = parentView.width - startMargin - float25.toInt() - (itemWidth ?: 0)
            layoutParams.marginStart = startMargin
            layoutParams.marginEnd = endMargin
            layoutParams.topMargin = topBarHeight
            layoutParams.bottomMargin = bottomMargin
            this.addView(cardMenuLayout, layoutParams)
            cardMenuLayout
        } else {
            val frameLayout = FrameLayout(context)
            val layoutParams = LayoutParams(-1, -1)
            layoutParams.setMargins(0, topBarHeight, 0, bottomMargin)
            addView(frameLayout, layoutParams)
            frameLayout
        }


        // 逐个截取卡片并添加到容器中
        if (openSecondaryImmed) {
            currentViews.forEachIndexed { aimIndex, currentView ->

                originalCardViews.add(currentView)

                val width = currentView.width
                val height = currentView.height
                // The bitmap uses the unscaled width and height. The layout params below size the
                // snapshot by the scaled dimensions, so the copy covers the same area as the
                // scaled card.
                val cardBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                val cardBitmapCanvas = Canvas(cardBitmap)
                cardBitmapCanvas.density = context.resources.displayMetrics.densityDpi
                currentView.draw(cardBitmapCanvas)

                val offsetX = currentView.width * (currentView.scaleX - 1) / 2f
                val p: IntArray = IntArray(2)

                currentView.getLocationInWindow(p)
                p[1] = p[1] - topBarHeight
                if (isRTL()) {
                    p[0] = (parentView.width - currentView.width - p[0] - offsetX * 2).toInt()
                }
                val blurView = FrameLayout(context)
                blurView.setBackground(BitmapDrawable(blurView.getContext().resources, cardBitmap))

                // Snapshots are placed inside the container, so the container's start margin is
                // taken off the window x.
                val sm = p[0] - container.marginStart
                val sc = (currentView.width * currentView.scaleX).toInt()
                val sr = (currentView.height * currentView.scaleY).toInt()
                val surfaceParams = LayoutParams(sc, sr).apply {
                    this.topMargin = p[1]
                    this.bottomMargin = 0
                    this.marginStart = sm
                    marginEnd = 0
                }
                container.addView(blurView, surfaceParams)

                this.cardScaleX = currentView.scaleX
                this.cardViews.add(blurView)
                // cardScaleX was just set from this card, so index 1 gets the inverse of its own
                // scale. Other cards get (width + margin) / width; for example 300 px with a 12 px
                // margin gives 1.04.
                val scaleFactor: Float = if (aimIndex == 1) {
                    1f / cardScaleX
                } else {
                    (currentView.width.toFloat() + DensityUtils.dp2px(cardMargin)) / currentView.width
                }
                cardScales.add(scaleFactor)
            }
        } else {
            currentViews.forEachIndexed { codeIndex, currentView ->
                this.originalCardViews.add(currentView)
                val cardBitmap = Bitmap.createBitmap(currentView.width, currentView.height, Bitmap.Config.ARGB_8888)
                val cardBitmapCanvas = Canvas(cardBitmap)
                cardBitmapCanvas.density = context.resources.displayMetrics.densityDpi
                currentView.draw(cardBitmapCanvas)

                val offsetX = currentView.width * (currentView.scaleX - 1) / 2f
                val p: IntArray = IntArray(2)
                currentView.getLocationInWindow(p)
                p[1] = p[1] - topBarHeight
                if (isRTL()) {
                    p[0] = (parentView.width - currentView.width - p[0] - offsetX * 2).toInt()
                }
                val curWidth = currentView.width
                val curScaleX = currentView.scaleX
                val curScaleY = currentView.scaleY
                // 优先使用已缓存的卡片视图
                val blurView = menuPosition?.shotMap?.get(currentView)
                    ?: CardMenuLayout(context).apply {
                        // 圆角随卡片缩放
                        setRadius(radius * currentView.scaleX)
                    }.also { blur ->
                        if (floats?.getOrNull(codeIndex) == true) {
                            blur.apply { freezeBackground() }
                        }
                        blur.background = BitmapDrawable(blur.context.resources, cardBitmap)
                    }
                val sm = (p[0] - container.marginStart)
                val sc = (curWidth * curScaleX).toInt()
                val sr = (currentView.height * curScaleY).toInt()
                val surfaceParams = LayoutParams(sc, sr).apply {
                    this.topMargin = p[1]
                    this.bottomMargin = 0
                    this.marginStart = sm
                    marginEnd = 0
                }
                container.addView(blurView, surfaceParams)
                this.cardScaleX = currentView.scaleX
                this.cardViews.add(blurView)
            }
        }

        var marginStart = container.marginStart
        var marginEnd = container.marginEnd
        // In multi-card layouts above mode 1 the container margins are left out of the card
        // rectangle and the menu margins below.
        if (mode > 1 && currentViews.size > 1) {
            marginEnd = 0
            marginStart = 0
        }

        val cardRect = Rect()
        // The first card's rectangle, grown by the scaling overflow and moved back by the anchor
        // offset, so the menu is placed against the card's original spot. It is then shifted
        // vertically by the amount MenuPositioner computes.
        cardRect.top = (windowLocation[1] + float255).toInt() - anchorDeltaY.toInt()
        cardRect.bottom = (windowLocation[1] + currentViews[0].height + float255).toInt() - anchorDeltaY.toInt()
        cardRect.setEnd((windowLocation[0] + float25).toInt() - anchorDeltaX.toInt() - marginStart)
        cardRect.setStart((windowLocation[0] + currentViews[0].width + float25).toInt() - anchorDeltaX.toInt() - marginEnd)
        val menuOffsetY = MenuPositioner.computeVerticalShift(cardRect, menuItemRect, bottomMargin > 0)
        cardRect.top += menuOffsetY
        cardRect.bottom += menuOffsetY
        //菜单生成
        val menu = menuView
        if (menu != null) {
            val menuFinalRect = MenuPositioner.computeMenuRect(cardRect, startMenuRect, menu)
            // The menu width is limited to the space left after its start position, the start
            // margin and the safe padding. abs keeps the width positive whichever way start and
            // end map onto left and right.
            val maxMenuWidth = abs(startMenuRect.width()) - menuFinalRect.getEnd() - marginStart - menuSafePadding
            val actualMenuWidth = menu.measuredWidth.coerceAtMost(maxMenuWidth)
            val menuSurfaceParams = LayoutParams(actualMenuWidth, menu.measuredHeight).apply {
                this.topMargin = menuFinalRect.top + container.marginTop
                this.bottomMargin = 0
                this.marginStart = menuFinalRect.getEnd() + marginStart
                this.marginEnd = menuFinalRect.getStart() + marginEnd
            }
            // A pivotY of 0 on the menu sets reverse to true.
            if (menu.pivotY == 0f) {
                menu.reverse = true
            }

            // The menu is added last, so it is drawn above the background and the card container.
            addView(menu, menuSurfaceParams)

            // A tap on an item records the selection and starts the animated close. resetMenu
            // later passes that item to itemClickListener.
            menu.itemClickListener = { popMenuModel ->
                selectItem = popMenuModel
                hideViewWithAnim()
            }

            // The total vertical shift given to the open animation and later to the reset
            // animation.
            cardOffset = (menuOffsetY + menuFinalRect.bottom).toFloat()
        }

        if (openSecondaryImmed) {
            // The second card's centre, taken from its left and top, relative to the first card's
            // half size; the secondary animations use it.
            centerDeltaX = (currentViews[1].left + (currentViews[1].width / 2f)) - (currentViews[0].width / 2f)
            centerDeltaY = (currentViews[1].top + (currentViews[1].height / 2f)) - (currentViews[0].height / 2f)
        }

        val me = menuView
        val bv = bgView
        if ((me != null) && (bv != null)) {
            val cardsMargin = DensityUtils.dp2px(cardMargin)
            // A final scale entry, for example (300 + 12) / (300 × 1.1) ≈ 0.945: the card width
            // plus margin over its scaled width.
            val addWidth = currentViews[0].width + cardsMargin
            val fullWidth = currentViews[0].width * currentViews[0].scaleX
            cardScales.add(addWidth / fullWidth)
            CardMenuAnimator.startMenuInitMoveAnim(cardViews, me, bv, cardOffset, cardScales, useSecondCard, centerDeltaX, centerDeltaY)

            // The menu counts as shown only here, so early exits leave menuShown false and
            // menuState unchanged.
            menuShown = true
            menuState = 2
            // 菜单展开后通知监听者
            parentView.post {
                showMenuListener?.invoke(true)
                showMenuListener = null
            }
            m_callback?.invoke(1)
        }

    }

    companion object
}
