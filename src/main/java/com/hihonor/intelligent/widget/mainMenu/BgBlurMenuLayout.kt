/*
 * Shows a long-press menu over a host view: a blurred snapshot of the parent fills the background,
 * a bitmap copy of the pressed view acts as the animated card, and the menu is placed beside it
 * inside the screen bounds. showMenu measures the menu on a background coroutine, then on the main
 * thread attaches this layout full size to the parent and runs the card-in animation. Dismissal
 * runs through collapseToCard, resetIfShown or a downward drag ending in restoreOriginalView and
 * dismiss. dismissLevel records progress: 2 while shown, 1 while collapsing, 0 once reset.
 */
package com.hihonor.intelligent.widget.mainMenu

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.os.SystemClock
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.PopupWindow
import androidx.core.graphics.applyCanvas
import androidx.core.view.marginEnd
import androidx.core.view.marginStart
import androidx.core.view.marginTop
import com.hihonor.intelligent.widget.R
import com.hihonor.servicecore.utils.DensityUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.extension.dp2px
import com.hihonor.servicecore.utils.isRTL
import com.hihonor.uikit.hweffect.engine.HwBlurEngine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AnimSceneVibratorUtils
import unnamed.CardAnimator
import unnamed.ItemInfo
import unnamed.MenuPositioner
import unnamed.PageSlideAnimUtil
import unnamed.getEndEdge
import unnamed.getStartEdge
import unnamed.setEndEdge
import unnamed.setStartEdge
import unnamed.globalContext
import unnamed.getStatusBarHeight
import kotlin.math.abs

class BgBlurMenuLayout : FrameLayout {

    companion object

    /**
     * Set only after the show actually proceeds; dismiss removes this layout from it.
     */
    private var parentView: ViewGroup? = null
    private var cardView: View? = null
    private var menuView: MainMenuView? = null
    private var backgroundView: View? = null
    /**
     * The pressed view, made INVISIBLE while the menu is up and made VISIBLE again in
     * restoreOriginalView.
     */
    private var hiddenView: View? = null
    /**
     * Vertical offset of the card from the menu, set when the menu is laid out and used by
     * cancelDrag to put the card back.
     */
    private var cardOffset = 0f

    /**
     * Called once with true when the menu appears or false when the show is aborted, then cleared.
     */
    var showMenuListener: ((Boolean) -> Unit)? = null

    // 下滑手势消失程度
    @set:JvmName("setDismiss")
    var dismissLevel = 0

    // 大于1时菜单放入卡片容器
    private var menuCount: Int = 0

    // 展开菜单时手指按住的位置
    private var anchorX = 0f
    private var anchorY = 0f

    private val dismissListeners: MutableList<PopupWindow.OnDismissListener> by lazy {
        mutableListOf()
    }

    // 卡片点击事件
    var itemClickListener: ((ItemInfo?) -> Unit)? = null

    /**
     * Zero whenever menuCount is positive, otherwise the stored cardOffset.
     */
    val cardOffsetY: Float
        get() {
            return if (menuCount > 0) 0f else cardOffset
        }

    // 点击项或null
    private var popMenuModel: ItemInfo? = null

    // 是否显示菜单
    private var menuShown = false

    // 是否展示卡片, 动画还未执行结束时，不可点击和切换
    private var animating = false

    // 经调整后展开位置, 如果碰边让展开位置相应偏移，分多步调整时进行累加
    private var dragDeltaX: Float = 0f
    private var dragDeltaY: Float = 0f
    private var offsetX: Float = 0f
    private var offsetY: Float = 0f

    /**
     * Blur radius, plus the factor by which the background snapshot is shrunk before blurring.
     */
    private val blurRadius = 21
    private val blurDownsample = 4
    /**
     * The pressed view's scaleX, captured in showMenu and passed to CardAnimator.resetCard.
     */
    private var scale = 1f
    /**
     * Reused buffer for getLocationInWindow, adjusted for topInset and RTL before use.
     */
    private var location = IntArray(2)

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    init {
        makeClickable()
    }

    /**
     * Clears every view reference and fires the dismiss listeners once, so the same instance can
     * serve a later showMenu call.
     */
    fun dismiss() {
        Logger.d("dismiss menu ${dismissListeners.size}")
        // Runs even when no item was picked, so the listener can receive null.
        itemClickListener?.invoke(popMenuModel)
        parentView?.removeView(this)
        removeAllViews()
        parentView = null
        cardView = null
        menuView = null
        backgroundView = null
        hiddenView = null
        itemClickListener = null
        popMenuModel = null

        menuShown = false
        // Listeners are cleared after firing, so each registered listener is notified at most
        // once.
        dismissListeners.forEach {
            it.onDismiss()
        }
        dismissListeners.clear()
    }

    /**
     * 下滑手势消失
     */
    fun resetIfShown() {
        // Clearing animating also makes an in-flight showMenu abort when it reaches the main
        // thread.
        animating = false
        Logger.d("showMenu $menuShown yPos ${-dragDeltaY - offsetY}")
        if (menuShown) {
            dismissLevel = 0
            restoreOriginalView()
        }
    }

    /**
     * 收起菜单，展开为卡片
     */
    fun collapseToCard() {
        animating = false
        Logger.d("collapseToCard $dismissLevel yPos ${-dragDeltaY - offsetY}")
        // Runs only while the menu is fully shown (level 2), so repeated taps during the collapse
        // animation are ignored.
        if (dismissLevel > 1) {
            dismissLevel = 1
            // The negated offsets move the card back toward where the pressed view sits before the
            // layout is removed.
            CardAnimator.animateCardOut(
                cardView!!, menuView!!, backgroundView!!, { restoreOriginalView() },
                - dragDeltaX - offsetX, - dragDeltaY - offsetY
            )
        }
    }

    /**
     * 背景点击
     */
    private fun makeClickable() {
        isClickable = true
    }

    /**
     * 调整后将位置更新
     */
    private fun commitOffset() {
        // Folds pending drag deltas into the anchor and offsets. Example: offsetX 100 and
        // dragDeltaX 4 give offsetX 104, and the delta is reset to 0.
        anchorX += dragDeltaX
        anchorY += dragDeltaY
        offsetX += dragDeltaX
        offsetY += dragDeltaY
        dragDeltaX = 0f
        dragDeltaY = 0f
    }

    /**
     * Must be called before showMenu: offsetY = y - paddingTop + topInset, so y 500, paddingTop 20
     * and topInset 80 give 560.
     */
    fun setAnchorPosition(x: Float, y: Float, paddingStart: Float, paddingTop: Float, topInset: Int) {
        anchorX = x
        anchorY = y
        dragDeltaX = 0f
        dragDeltaY = 0f
        offsetX = anchorX - paddingStart
        offsetY = anchorY - paddingTop + topInset
    }

    /**
     * Shows the hidden view again before dismiss drops the reference to it.
     */
    private fun restoreOriginalView() {
        Logger.d("restoreOriginalView")
        hiddenView?.visibility = View.VISIBLE
        dismissLevel = 0
        dismiss()
    }

    /**
     * 下滑手势松开时，条件不满足恢复原位置
     */
    fun cancelDrag() {
        animating = false
        // With no card the menu never appeared, so only the stored offset is reset.
        if (cardView == null) {
            cardOffset = 0f
            return
        }
        Logger.d("cancelDrag level $dismissLevel yPos ${cardOffset - dragDeltaY - offsetY}")
        // While the menu is shown the card animates back to its resting spot, which includes
        // cardOffset.
        if (dismissLevel > 1) {
            CardAnimator.resetCard(cardView!!, scale ,- dragDeltaX - offsetX, cardOffset - dragDeltaY - offsetY)
        } else {
            cardOffset = 0f
        }
    }

    private fun cancelTouch(view: View) {
        val now = SystemClock.uptimeMillis()
        // A synthetic ACTION_CANCEL at (0,0) ends the host view's current gesture, so it does not
        // also react to the press that opened the menu.
        val cancelEvent = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0f, 0f, 0)
        view.dispatchTouchEvent(cancelEvent)
    }


    /**
     * 展开菜单
     */
    fun showMenu(
        parentView: ViewGroup,
        currentView: View,
        mItemData: List<ItemInfo>,
        space: Float,
        topInset: Int,
        bottomInset: Int,
        menuOffsetY: Int
    ) {
        // animating stays true only until some reset path clears it; the main-thread block checks
        // it to decide whether to continue.
        menuShown = false
        animating = true
        // 触动手机振动
        AnimSceneVibratorUtils.applyVibrator()
        // 终止组件事件响应
        cancelTouch(currentView)
        // Boundary rects and menu measurement run on Dispatchers.Default; every view insertion
        // happens in the Main block below.
        CoroutineScope(Dispatchers.Default).launch {
            val safeBoundary = Rect()
            safeBoundary.top = 0
            safeBoundary.bottom = parentView.height - topInset - bottomInset
            safeBoundary.setEndEdge(0)
            safeBoundary.setStartEdge(parentView.width)
            // 边界按点触矩形来判断
            val menuAvailableArea = Rect()
            menuAvailableArea.top = 0
            menuAvailableArea.bottom = parentView.height - getStatusBarHeight()
            menuAvailableArea.setEndEdge(0)
            menuAvailableArea.setStartEdge(parentView.width)
            // 菜单栏先添加布局
            menuView = MainMenuView(globalContext).apply {
                this.setItemData(mItemData)
                this.measure(0, 0)
            }
            withContext(Dispatchers.Main) {
                // 如果移动位置超过触发阈值或已取消，终止展开
                if (abs(dragDeltaX) > context.dp2px(6f) || abs(dragDeltaY) > context.dp2px(6f) || !this@BgBlurMenuLayout.animating) {
                    menuView = null
                    dismissListeners.forEach {
                        it.onDismiss()
                    }
                    dismissListeners.clear()
                    showMenuListener?.invoke(false)
                    showMenuListener = null
                    return@withContext
                }
                this@BgBlurMenuLayout.parentView = parentView
                hiddenView = currentView
                // Drag deltas must be committed here because the rect math below reads offsetX and
                // offsetY.
                commitOffset()
                // 背景
                val cardMenuBackGround =
                    Bitmap.createBitmap(currentView.width, currentView.height, Bitmap.Config.ARGB_8888)
                    .applyCanvas {
                        currentView.draw(this)
                    }
                // 计算scale后左边所占宽度，放大了，所以实际值也会更大
                val scaleActuallyWidth = currentView.width.toFloat() * (currentView.scaleX - 1) / 2
                // Extra size added on each side by scaling. Example: width 100 at scaleX 1.2 gives
                // 100 * 0.2 / 2 = 10px.
                val scaleActuallyHeight = currentView.height * (currentView.scaleY - 1) / 2
                currentView.getLocationInWindow(location)
                // Window coordinates are made relative to the area below topInset, matching the
                // containers' top margin.
                location[1] -= topInset
                // 翻转下坐标
                if (isRTL()) location[0] = (parentView.width - currentView.width - location[0] - 2 * scaleActuallyWidth).toInt()
                // 模糊背景
                createBlurBackground(parentView, currentView)
                // Added after the blur snapshot is taken, so this layout does not appear in its
                // own background.
                parentView.addView(
                    this@BgBlurMenuLayout,
                    LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT
                    )
                )
                // 如果只有一个图标，取图标大小，不需要放入卡片
                val cardContainer = if (menuCount > 1) CardMenuLayout(context).also {
                    // Horizontal margins line the container up with the scaled view, for example x
                    // 50 plus 10 gives a start margin of 60.
                    val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
                    // icon为缩放icon,锚点默认在左上角，所以这里直接按照缩放后的x，放大值相加
                    params.setMargins(
                        (location[0] + scaleActuallyWidth).toInt(),
                        topInset,
                        (parentView.width - currentView.width - location[0] - scaleActuallyWidth).toInt(),
                        bottomInset
                    )
                    // A container is added on either branch so the card and menu below always have
                    // a parent.
                    addView(it, params)
                } else FrameLayout(context).also {
                    val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
                    params.setMargins(
                        0, topInset, 0, bottomInset
                    )
                    addView(it, params)
                }

                // card，所有菜单都需要，用于展开动画
                cardView = CardMenuLayout(context).apply {
                    // 背景设置为图标或默认卡片样式
                    val cornerRadius = context.resources.getDimensionPixelOffset(com.hihonor.uikit.hwresources.R.dimen.magic_corner_radius_icon)
                    // The corner radius is scaled with the view, so the card's rounding matches
                    // the on-screen icon.
                    setRadius(cornerRadius * currentView.scaleX)
                    background = BitmapDrawable(context.resources, cardMenuBackGround)
                    this@BgBlurMenuLayout.cardView = this
                }
                cardContainer.addView(
                    cardView,
                    LayoutParams(
                        (currentView.width * currentView.scaleX).toInt(),
                        (currentView.height * currentView.scaleY).toInt()
                    ).also {
                        // In the card container the card sits at -scaleActuallyWidth, which
                        // cancels the container's +scaleActuallyWidth margin; otherwise it uses
                        // the absolute x.
                        it.topMargin = location[1]
                        it.bottomMargin = 0
                        it.marginStart = if (menuCount > 1) -scaleActuallyWidth.toInt() else location[0]
                        it.marginEnd = 0
                    }
                )
                // 用于收缩动画缩放，因为是用图标水平缩放的动画，所以这里缩放比需要使用实际图标缩放
                scale = currentView.scaleX

                // menuRect is the card's area, expressed relative to the committed offsets.
                val menuRect = Rect()
                // 菜单栏(带阴影)实际仅在card外一倍，即同单个card的区域
                menuRect.top = (location[1] + scaleActuallyHeight).toInt() - offsetY.toInt()
                menuRect.bottom = (location[1] + currentView.height + scaleActuallyHeight).toInt() - offsetY.toInt()
                if (menuCount > 1) {
                    menuRect.setEndEdge(-offsetX.toInt())
                    menuRect.setStartEdge(currentView.width - offsetX.toInt())
                } else {
                    menuRect.setEndEdge((location[0] + scaleActuallyWidth).toInt() - offsetX.toInt())
                    menuRect.setStartEdge((location[0] + currentView.width + scaleActuallyWidth).toInt() - offsetX.toInt())
                }

                // 计算移动菜单栏使显示在边界内
                val offsetY = MenuPositioner.computeVerticalShift(menuRect, safeBoundary, bottomInset > 0)
                // The local offsetY shadows the field; it is the vertical shift that keeps the
                // card rect within safeBoundary.
                menuRect.top += offsetY
                menuRect.bottom += offsetY

                menuView?.let {
                    // 确定呈现方向
                    val isFacingLeft = MenuPositioner.isCardOnLeft(menuRect)
                    // The menu list is aligned to the card edge facing the side where the menu
                    // opens.
                    it.updateListParams(isFacingLeft, if (isFacingLeft) menuRect.getEndEdge() else menuRect.getStartEdge())
                    val computeMenuRect = MenuPositioner.computeMenuRect(menuRect, menuAvailableArea, it, false, menuOffsetY)

                    // 菜单栏宽度已配置
                    val width = it.measuredWidth
                    val height = it.measuredHeight
                    // Margins add the container's own margins because the menu is a direct child
                    // of this layout, not of the container.
                    val menuParams = LayoutParams(width, height).also { l ->
                        l.topMargin = computeMenuRect.top + cardContainer.marginTop
                        l.bottomMargin = 0
                        l.marginStart = computeMenuRect.getEndEdge() + cardContainer.marginStart
                        l.marginEnd = computeMenuRect.getStartEdge() + cardContainer.marginEnd
                    }
                    // reverse is set only when the menu's pivotY is exactly 0.
                    if (it.pivotY == 0f) {
                        it.reverse = true
                    }
                    addView(it, menuParams)

                    // A picked item is stored and collapses the card; dismiss later passes it to
                    // itemClickListener.
                    it.itemClickListener = {
                        popMenuModel = it
                        collapseToCard()
                    }
                    // Vertical shift plus the menu's bottom edge, passed to animateCardIn and
                    // later to resetCard.
                    cardOffset = (offsetY + computeMenuRect.bottom).toFloat()
                }
                // Scale that grows the card by space. Example: width 100, space 20px and scaleX
                // 1.2 give 120 / 120 = 1.
                val targetScale =
                    (currentView.width.toFloat() + DensityUtils.dp2px(space)) / (currentView.width * currentView.scaleX)
                CardAnimator.animateCardIn(cardView!!, menuView!!, backgroundView!!, cardOffset, targetScale, {})
                Logger.d("showMenu listener animation $menuShown $dismissLevel")
                // Only after these are set will collapseToCard and cancelDrag act on the shown
                // menu.
                menuShown = true
                dismissLevel = 2
                showMenuListener?.invoke(true)
                showMenuListener = null
            }
        }
    }

    /**
     * 让parent不可以截断事件，为了切换时能接收下滑事件传递给菜单栏
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Runs on every event so the parent never takes over a gesture that starts on the menu.
        parent.requestDisallowInterceptTouchEvent(true)
        return super.dispatchTouchEvent(ev)
    }

    /**
     * 点击后就收起
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // This layout is clickable and fills the parent, so a touch on any empty area starts the
        // collapse.
        if (event?.action == MotionEvent.ACTION_DOWN) {
            collapseToCard()
        }
        return super.onTouchEvent(event)
    }

    /**
     * 背景模糊效果
     */
    private fun createBlurBackground(parentView: ViewGroup, currentView: View) {
        // Unless animLevel is 3, the snapshot is taken at 1/blurDownsample size, for example
        // 1080x2340 becomes 270x585.
        val blurBg = Bitmap.createBitmap(
            if (PageSlideAnimUtil.animLevel != 3) parentView.width / blurDownsample else parentView.width,
            if (PageSlideAnimUtil.animLevel != 3) parentView.height / blurDownsample else parentView.height,
            Bitmap.Config.ARGB_4444
        )

        //采集背景，并模糊
        val bitmapBlur = blurBg.applyCanvas {
            // The pressed view is hidden before drawing so it is left out of the blurred
            // background.
            currentView.visibility = View.INVISIBLE
            // With animLevel 3 the parent is not drawn at all, leaving only the cover color.
            if (PageSlideAnimUtil.animLevel != 3) {
                this.scale(1f / blurDownsample, 1f / blurDownsample)
                parentView.draw(this)
            }
            drawColor(context.getColor(R.color.widget_menu_bg_cover))
        }.let {
            // The blur runs only on the shrunk snapshot; the full-size cover-only bitmap is used
            // as is.
            if (PageSlideAnimUtil.animLevel != 3) {
                HwBlurEngine.blur(it, blurRadius, blurDownsample)
            } else {
                it
            }
        }

        // Added first, so it sits below the card container and the menu.
        backgroundView = View(context)
        addView(backgroundView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        backgroundView?.let {
            it.background = BitmapDrawable(context.resources, bitmapBlur)
        }
    }

    /**
     * Listeners build up until they fire in dismiss or in an aborted showMenu.
     */
    fun setDismissListener(dismissListener: PopupWindow.OnDismissListener){
        dismissListeners.add(dismissListener)
    }
}
