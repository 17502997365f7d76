/*
 * Runs the long-press menu for an app icon shown in the main card view. When showMenu is called,
 * it measures the pressed view and shifts it so it stays inside the card's padded area. It then
 * builds a blurred backdrop bitmap, opens a PopupContainer and puts a MenuIconView copy of the
 * icon over the original, which it hides, before scaling and shifting that copy. All the state
 * lives in this singleton: the popup, the overlay icon and its FrameLayout, the isShowMenu guard,
 * and pressState (0 initial, 1 staying, 2 press-enter). pressLeave and hideMenu lower pressState
 * and animate the overlay back. The close callback reaches the pressed view's popup listener only
 * through onMenuClosed or onPressLeave.
 */
package unnamed

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PointF
import android.graphics.Rect
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.graphics.drawable.toBitmap
import com.hihonor.magiclibrary.appmanager.presentation.ui.BaseAppResourceView
import com.hihonor.magiclibrary.appmanager.presentation.ui.menu.view.MenuIconView
import com.hihonor.magiclibrary.appmanager.presentation.ui.menu.view.PopupContainer
import com.hihonor.magiclibrary.sdk.R
import com.hihonor.servicecore.utils.FoldableState
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.extension.logicScreenHeight
import com.hihonor.servicecore.utils.extension.logicScreenWidth
import com.hihonor.intelligent.widget.mainMenu.WallPaperUtil
import com.hihonor.uikit.hweffect.engine.HwBlurEngine
import kotlin.math.max
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

/**
 * The object holds views in static fields, so they stay reachable until removeIconView or hideMenu
 * sets the references to null.
 */
@SuppressLint("StaticFieldLeak")
object MenuManager : Hideable {
    /**
     * Set by showMenu. It goes back to null only after closePopupOnTouchDown or hideMenu close it
     * while it reports itself open.
     */
    private var popupContainer: PopupContainer? = null //菜单弹窗控件，可展开
    private var iconView: MenuIconView? = null
    private var iconContainer: ViewGroup? = null //停留态图标区域容器
    /**
     * Stops showMenu from running again. It is set inside the coroutine only after the main view
     * is found, cleared by hideMenu, and recomputed by pressLeave from the popup's item count.
     */
    private var isShowMenu: Boolean = false

    private val scaleProperty = ViewScaleProperty("scale")
    private val translationYProperty = TranslationYProperty2("translationY")
    private val translationXProperty = TranslationXProperty2("translationX")

    /**
     * showMenu sets 2. pressLeave sets 1 when the popup has items and 0 otherwise, and hideMenu
     * without animation forces 0.
     */
    private var pressState: Int = 0 // 0: 初始态, 1: 停留态, 2: 按压进入态
    /**
     * Copied from the pressed view in showMenu. getIconSize reads it, and the value 3 makes it
     * subtract DRAW_PADDING.
     */
    private var currentPagePosition: Int = 0
    /**
     * Taken from the pressed view's drag container. It gets onHandleOpen after the open animations
     * start, and onCloseCompleted only through onMenuClosed or onPressLeave.
     */
    private var showOrCloseListener: PopupContainer.ShowOrCloseListener? = null

    private const val TAG = "MenuManager"

    /**
     * Detaches the overlay container from the main view and drops both overlay references, so a
     * later showMenu builds a new overlay. It leaves the popup and pressState as they are, and
     * logs and returns if no overlay exists.
     */
    fun removeIconView() {
        val container = iconContainer
        if (container == null) {
            Logger.d(TAG, "removeIconView mIconViewContainer is null")
            return
        }
        iconView?.restDrawableFilter()
        val mainInterface = MainInterfaceHolder.getInstance().mainInterface
        val mainView = mainInterface.get().getView() as? ViewGroup
        mainView?.removeView(container)
        Logger.i(TAG, "removeIconView")
        iconView = null
        iconContainer = null
    }

    /**
     * Unlike removeIconView, this keeps the overlay attached and referenced, so setIconTranslation
     * and pressLeave can still act on it.
     */
    fun hideIconView() {
        iconView?.visibility = View.INVISIBLE
        iconView?.restDrawableFilter()
    }

    @SuppressLint("ClickableViewAccessibility", "CollapsibleIfStatements")
    private fun drawIconView(mainView: ViewGroup, appResourcesView: View, location: IntArray): View {
        val appResourcesViewBase = appResourcesView as BaseAppResourceView
        val shrinkOffsetKey = R.id.magic_library_drag_shrink
        // The shrink offset that showMenu stored on the pressed view is copied onto the overlay
        // icon, because pressLeave reads it back from the overlay.
        val shrinkOffset = (appResourcesView.getTag(shrinkOffsetKey) as? Int) ?: 0
        val flContainer = FrameLayout(AppGlobals.getContext()).apply {
            clipChildren = false
            clipToPadding = false
        }
        val iconView = MenuIconView(AppGlobals.getContext(), null, 0, appResourcesViewBase).apply {
            val lp = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            lp.gravity = Gravity.CENTER
            flContainer.addView(this, lp)
            setTag(shrinkOffsetKey, shrinkOffset)
        }

        // 设置图标大小(图标大小 != iconView大小)
        val iconSize = getViewSize(appResourcesView)
        // This is half the size lost to the pressed view's scale, used to recentre the unscaled
        // box. For example, size 100 at scaleX 0.8 gives (100 − 80) / 2 = 10.
        val iconOffset = ((iconSize - appResourcesViewBase.scaleX * iconSize) / 2).roundToInt()
        Logger.d(
            TAG,
            "drawIconView iconSize: $iconSize,"
                + "appResourcesViewSize: $iconSize-${appResourcesViewBase.scaleX},"
                + "iconOffset:$iconOffset " +
                "iconSize: $iconSize, appView: ${appResourcesViewBase.width}-${appResourcesViewBase.height},"
                + "iconOffset:$iconOffset")

        // 设置图标UI属性
        val isRtl = RtlUtils.isRtl(AppGlobals.getContext().resources)
        iconView.left = appResourcesViewBase.left
        iconView.top = appResourcesViewBase.top
        iconView.right = appResourcesViewBase.right
        iconView.bottom = appResourcesViewBase.bottom
        iconView.scaleX = appResourcesViewBase.scaleX
        iconView.scaleY = appResourcesViewBase.scaleY
        flContainer.left = appResourcesViewBase.left
        flContainer.top = appResourcesViewBase.top
        flContainer.right = appResourcesViewBase.right
        flContainer.bottom = appResourcesViewBase.bottom
        Logger.d(TAG, "drawIconView isRtl: $isRtl, mainView.width:${mainView.width}")

        val iconLayoutParams = FrameLayout.LayoutParams(iconSize, iconSize)
        // Window y minus the main view's top padding, pulled up by the scale offset. For example,
        // y 300, padding 20 and offset 10 give 270.
        iconLayoutParams.topMargin = location[1] - mainView.paddingTop - iconOffset
        iconLayoutParams.bottomMargin = 0
        // In RTL the start margin is measured from the right edge. For example, width 1080, x 100,
        // view width 120 and offset 10 give 1080 − 100 − 120 + 10 = 870.
        iconLayoutParams.marginStart = if (isRtl) {
            mainView.width - location[0] - appResourcesViewBase.width + iconOffset
        } else {
            location[0] - iconOffset
        }
        iconLayoutParams.marginEnd = 0
        Logger.d(
            TAG, "drawIconView topMargin: " + iconLayoutParams.topMargin
                + ", bottomMargin: " + iconLayoutParams.bottomMargin
                + ", marginStart: " + iconLayoutParams.marginStart
                + ", marginEnd: " + iconLayoutParams.marginEnd
        )
        mainView.addView(flContainer, iconLayoutParams)
        // The listener only reacts to ACTION_DOWN and never consumes the event.
        iconView.setOnTouchListener { v, event ->
            onIconTouch(iconView, v, event) }
        this.iconView = iconView
        iconContainer = flContainer
        return iconView
    }

    /**
     * Returns the larger unscaled side, or 0 for null. The view's scale is ignored.
     */
    fun getViewSize(view: View?): Int {
        Logger.d(TAG, "getViewSize width:${view?.width}, height:${view?.height}")
        return if (view != null) max(view.width, view.height) else 0
    }

    /**
     * Same as getViewSize, except that when currentPagePosition is 3 DRAW_PADDING is removed from
     * both sides first. The result divides target sizes to get scale factors.
     */
    private fun getIconSize(view: View?): Int {
        Logger.d(
            TAG,
            "getIconSize width:${view?.width}, height:${view?.height}, "
                    + "measuredWidth:${view?.measuredWidth}, measuredHeight:${view?.measuredHeight}"
        )
        return if (currentPagePosition == 3) {
            (view?.run {
                max(width - BaseAppResourceView.DRAW_PADDING, height - BaseAppResourceView.DRAW_PADDING)
            }) ?: 0
        } else {
            view?.run { max(width, height) } ?: 0
        }
    }

    /**
     * Main.immediate runs the body at once when called on the main thread, up to the first
     * suspension in createBlurViewBitmap. isShowMenu is tested before launch but set inside, so a
     * missing main view leaves it false. Any exception thrown inside is logged and the menu is not
     * shown.
     */
    fun showMenu(appResourcesView: View, listener: ResultCallback12) {
        Logger.d(TAG, "showMenu isShowMenu:$isShowMenu")
        //防止重复调用
        if (isShowMenu) return
        CoroutineScope(Dispatchers.Main.immediate).launch {
            try {
                val mainInterface = MainInterfaceHolder.getInstance().mainInterface
                val mainView = (mainInterface.get().getView() as? ViewGroup) ?: return@launch
                isShowMenu = true
                pressState = 2
                if (appResourcesView is BaseAppResourceView) {
                    showOrCloseListener = appResourcesView.dragContainer.popupListener
                }
                currentPagePosition = (appResourcesView as? BaseAppResourceView)?.currentPagePosition
                    ?: 0
                val appResourcesViewPosition = IntArray(2)
                appResourcesView.getLocationInWindow(appResourcesViewPosition)
                Logger.d(
                    TAG,
                    "showMenu appResourcesView" + " location: " + appResourcesViewPosition[0] + " - "
                            + appResourcesViewPosition[1]
                )
                val drawable = (appResourcesView as? BaseAppResourceView)?.icon
                // The offset comes from cutting the icon bitmap, or 0 without an icon. It must be
                // tagged before drawIconView runs, which copies it to the overlay.
                val shrinkOffset = drawable?.toBitmap()?.let { BitmapUtil.cutStickerBitmap(it) } ?: 0
                Logger.d(TAG,
                    "showMenu drawable: %s, shrinkOffset: %s", drawable, shrinkOffset)
                appResourcesView.setTag(R.id.magic_library_drag_shrink, shrinkOffset)

                //计算长按菜单坐标，防边缘处理
                val appResourceSize = max(
                    appResourcesView.width * appResourcesView.scaleX,
                    appResourcesView.height * appResourcesView.scaleY
                )
                // Space is reserved for whichever of the drag and shrink sizes is larger, so
                // neither animation crosses the card edge.
                val maxViewSize = max(DragScaleAnimHelper.getDragSize(appResourcesView),
                    DragScaleAnimHelper.getShrinkSize(appResourcesView))
                // The larger size is centred on the visible icon. For example, y 500, visible size
                // 100 and reserved size 140 give top 480 and bottom 620.
                val appViewTop = appResourcesViewPosition[1].toFloat() - (maxViewSize - appResourceSize) / 2f
                val appViewBottom = appViewTop + maxViewSize
                val cardPosition = IntArray(2)
                mainView.getLocationInWindow(cardPosition)
                val cardViewTop = cardPosition[1] + mainView.paddingTop
                val cardViewBottom = cardPosition[1] + mainView.height - mainView.paddingBottom
                var dragOffset = 0f
                // Only one edge is corrected. With a card top of 490 the offset is +10, pushing
                // the icon down. A bottom overflow gives a negative offset, pulling it up.
                if (appViewTop < cardViewTop) { //超过顶部边界，偏移防止超过边界线
                    dragOffset = cardViewTop - appViewTop
                } else if (appViewBottom > cardViewBottom) { //超过底部边界，偏移防止超过边界线
                    dragOffset = cardViewBottom - appViewBottom
                }
                val rootView = appResourcesView.getRootView()
                // This may return null after a failure or timeout, and the popup is still created
                // in that case.
                val blurBitmap = createBlurViewBitmap(rootView)
                val popupContainer = PopupContainer.createPopupContainer(
                    mainView, appResourcesView, blurBitmap, dragOffset) { popupView: PopupContainer ->
                    popupView.setShortCutOperationListener(listener)
                }
                this@MenuManager.popupContainer = popupContainer
                // Close completion goes through onMenuClosed, which passes it on only when
                // pressState is 0.
                popupContainer.setOnShowOrCloseListener(object : PopupContainer.ShowOrCloseListener {
                    override fun onCloseCompleted() {
                        onMenuClosed()
                    }
                })
                val iconView = drawIconView(mainView, appResourcesView, appResourcesViewPosition)
                iconView.clearAnimation()
                // The original stays invisible while the overlay stands in for it. Nothing in this
                // object makes it visible again.
                appResourcesView.visibility = View.INVISIBLE
                // The overlay is tagged with the vertical shift applied by the animation below.
                iconView.setTag(R.id.magic_library_drag_offset, PointF(0f, dragOffset))

                // 开始动画
                val appResourcesSizeSrc = getIconSize(appResourcesView)
                // The scale needed to reach the drag size from the base icon size. For example,
                // drag size 130 over size 100 gives 1.3, animated from the view's current scale.
                val newScale = DragScaleAnimHelper.getDragSize(appResourcesView).toFloat() / appResourcesSizeSrc
                val scaleSrc = max(appResourcesView.getScaleX(), appResourcesView.getScaleY())
                val animScale = ObjectAnimator.ofFloat(iconView, scaleProperty, scaleSrc, newScale).setDuration(200L)
                val animTranslateY = ObjectAnimator.ofFloat(
                    iconView, translationYProperty, iconView.translationY,
                    iconView.translationY + dragOffset).setDuration(200L)
                // The running scale animator is kept as a tag and cleared only on end. If it is
                // cancelled, the tag stays.
                iconView.setTag(R.id.magic_library_drag_animator, animScale)
                animScale.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                        Logger.d(TAG, "showMenu icon animator start")
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        Logger.d(TAG, "showMenu icon animator end")
                        iconView.setTag(R.id.magic_library_drag_animator, null)
                    }

                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {}
                })
                // Each animator is added with its own play call and no ordering, so both start
                // together and last 200 ms.
                val animatorSet = DragScaleAnimHelper.createAnimatorSet()
                animatorSet.play(animScale)
                animatorSet.play(animTranslateY)
                animatorSet.start()
                popupContainer.openWithAnimation()
                showOrCloseListener?.onHandleOpen()
            } catch (e: Exception) {
                Logger.e(TAG, "showMenu error: ${e.message}")
            }
        }
    }

    /**
     * Returns true when the popup reports itself open, and false when there is no popup.
     */
    override fun isMenuHidden(): Boolean {
        val view = popupContainer?.isViewOpen() ?: false
        Logger.d(TAG, "fun isMenuOpen:$view")
        return view
    }

    /**
     * Builds the popup's backdrop. Unless the anim level is 3, it works at quarter size over a
     * wallpaper or screenshot. It draws the main view, adds a colour layer, then blurs. For
     * example, a 1080×2340 root gives a 270×585 bitmap. Any exception, including the 1 s timeout,
     * gives null.
     */
    private suspend fun createBlurViewBitmap(rootView: View): Bitmap? {
        return try {
            val supportAnimLevel = PageSlideAnimUtil.getSupportAnimLevel()
            val blurWidth = if (supportAnimLevel != 3) rootView.width / 4 else rootView.width
            val blurHeight = if (supportAnimLevel != 3) rootView.height / 4 else rootView.height
            Logger.d(TAG, "createBlurViewBitmap width: $blurWidth, height: $blurHeight")
            val cachedBitmap = BitmapUtil.createBitmap(blurWidth, blurHeight, Bitmap.Config.ARGB_8888)
            if (cachedBitmap == null) {
                Logger.i(TAG, "bitmap is null")
                return null
            }
            val canvas = Canvas(cachedBitmap)
            if (supportAnimLevel != 3) {
                // 异步获取背景壁纸，设置超时时间避免一直等待
                val pagerBitmap = withTimeout(1000)
                {
                    withContext(Dispatchers.Default) {
                        getWallpaperBitmap()
                    }
                }
                pagerBitmap?.let {
                    Logger.d(
                        TAG,
                        "createBlurViewBitmap pagerBitmap: ${
                            pagerBitmap.width
                        }-${pagerBitmap.height}, ${
                            canvas.width
                        }-${canvas.height}"
                    )
                    // The wallpaper is stretched to fill the whole canvas, whatever its aspect
                    // ratio.
                    canvas.drawBitmap(
                        pagerBitmap,
                        Rect(0, 0, pagerBitmap.width, pagerBitmap.height),
                        Rect(0, 0, canvas.width, canvas.height),
                        null
                    )
                }
            }
            // Except at level 3, applies to everything drawn after it: the card view is drawn at a
            // quarter of its size.
            if (supportAnimLevel != 3) canvas.scale(0.25f, 0.25f)
            val mainInterface = MainInterfaceHolder.getInstance().mainInterface
            // Because of the 0.25 scale, the main view draws in its own coordinates yet fits the
            // quarter-size bitmap.
            mainInterface.get().getView()?.draw(canvas)
            // The colour layer covers everything drawn so far.
            canvas.drawColor(AppGlobals.getContext().getColor(R.color.magic_library_menu_bg_layer))
            return HwBlurEngine.blur(cachedBitmap, 21, 4)
        } catch (e: Exception) {
            Logger.e(TAG, "initBlurView: ${e.message}")
            null
        }
    }

    /**
     * A screenshot is taken only when anim type is 1 and anim level is 1; otherwise the wallpaper
     * is used. If either returns null, a plain bitmap of the logical screen size takes its place,
     * so the result is never null.
     */
    private fun getWallpaperBitmap(): Bitmap {
        val screenWidth: Int = AppGlobals.getContext().logicScreenWidth(FoldableState.displayNotchStatus)
        val screenHeight: Int = AppGlobals.getContext().logicScreenHeight(FoldableState.displayNotchStatus)
        val bitmap = if (PageSlideAnimUtil.getSupportAnimType() == 1
            && PageSlideAnimUtil.getSupportAnimLevel() == 1
        ) {
            SnapShotUtils.captureScreenshot()
        } else {
            val wallpaper = WallPaperUtil.getWallPaperBitmap2(AppGlobals.getContext())
            Logger.i(TAG, "getWallPaperBitmap wallPaperDrawable.value:$wallpaper")
            wallpaper
        }
        if (bitmap != null) {
            return bitmap
        }
        return initBitmap(screenWidth, screenHeight)
    }

    /**
     * Fills the fallback with one of two translucent colours, chosen by dark mode.
     */
    private fun initBitmap(width: Int, height: Int): Bitmap {
        Logger.i(TAG, "initBitmap DarkMode black BG")
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also {
            it?.eraseColor(Color.parseColor(if (UiUtils.isDarkMode()) "#800D0D0D" else "#4D262626"))
        }
    }

    /**
     * Posting defers the close until the current touch dispatch ends. Returning false leaves the
     * event to the view's own handling.
     */
    private fun onIconTouch(iconView: MenuIconView, view: View, event: MotionEvent): Boolean {
        if (event.actionMasked != MotionEvent.ACTION_DOWN) {
            return false
        }
        iconView.post {
            closePopupOnTouchDown()
        }
        return false
    }

    /**
     * Closes with animation only when the popup reports itself open, then drops it. pressState is
     * not changed here.
     */
    private fun closePopupOnTouchDown() {
        if (isMenuHidden()) {
            Logger.i(TAG, "drawIconView Touch down isMenuOpen: true , close popupContainer and release")
            popupContainer?.close(true)
            popupContainer = null
        }
    }

    /**
     * In states 1 and 2, pressLeave or hideMenu owns the notification through onPressLeave, so a
     * popup close alone does not report completion.
     */
    private fun onMenuClosed() {
        // 仅在初始态时才调用原本的listener，否则直接返回
        Logger.d(TAG, "onMenuClosed isPressEnter: $pressState")
        if (pressState != 0) return
        showOrCloseListener?.onCloseCompleted()
    }

    /**
     * Notifies only when no popup is open, including when the popup reference is already null.
     */
    private fun onPressLeave() {
        val isOpen = isMenuHidden()
        Logger.d(TAG,"onPressLeave isMenuOpen: $isOpen")
        if (isOpen) return
        showOrCloseListener?.onCloseCompleted()
    }

    /**
     * Ends the press. With menu items, state becomes 1 and the overlay shrinks back toward its
     * resting place. With no items, state becomes 0 and a rebound animation runs, after which the
     * listener is notified. Exceptions are logged and swallowed.
     */
    fun pressLeave() {
        Logger.d(TAG, "pressLeave: $pressState isShowMenu=$isShowMenu - ${iconView == null}")
        try {
            // A second call after reaching the initial state does nothing.
            if (pressState == 0) return
            val itemCount = popupContainer?.itemViewCount ?: 0
            isShowMenu = itemCount > 0
            Logger.d(TAG, "itemCount: $itemCount")
            pressState = if (isShowMenu) 1 else 0
            val icView = iconView ?: return
            val iconContainer = iconContainer ?: return
            val appResourcesViewSize = getIconSize(icView)
            // A zero size would make the scale division meaningless, so no animation runs. Only
            // the initial state still notifies.
            if (appResourcesViewSize == 0) {
                Logger.e(TAG, "pressLeave iconOriginalSize is 0")
                if (pressState == 0) onPressLeave()
                return
            }
            
            // Both end and cancel call onPressLeave, so the listener hears about completion even
            // if the rebound is interrupted.
            if (pressState == 0) {
                // 创建一个新的回调类来处理动画结束回调
                val callback = object : AnimationCallback2 {
                    override fun onAnimationEnd() {
                        Logger.d(TAG, "onAnimateComplete")
                        onPressLeave()
                    }
                    
                    override fun onAnimationCancel() {
                        onPressLeave()
                    }

                    override fun onAnimationStart() {
                    }
                }
                AnimatorHelper.startDragMoveRebound(
                    icView, 1.0f,
                    iconContainer.translationX, iconContainer.translationY,
                    callback = callback
                )
            } else {
                Logger.d(TAG, "pressLeave isPressEnter not PRESS_STATE_INIT")
                val shrink = icView.getTag(R.id.magic_library_drag_shrink) as? Int ?: 0
                // The target is the shrink size plus the sticker offset on both sides. For
                // example, shrink size 100 and offset 6 give 112, and over a size of 140 that is
                // scale 0.8.
                val shrinkSize = DragScaleAnimHelper.getShrinkSize(icView) + shrink * 2
                val newScale = shrinkSize.toFloat() / appResourcesViewSize
                val scaleSrc = max(icView.scaleX, icView.scaleY)
                val animScale = ObjectAnimator.ofFloat(icView, scaleProperty, scaleSrc, newScale).setDuration(200L)
                animScale.setInterpolator(Interpolators.getFastOutSlowInInterpolator())
                // The container's translation, for example from setIconTranslation, is animated
                // back to 0 on both axes with the icon's scale.
                val animTranslateX = ObjectAnimator.ofFloat(
                    iconContainer, translationXProperty, iconContainer.translationX, 0f).setDuration(200L)
                animTranslateX.setInterpolator(Interpolators.getFastOutSlowInInterpolator())
                val animTranslateY = ObjectAnimator.ofFloat(
                    iconContainer, translationYProperty, iconContainer.translationY, 0f).setDuration(200L)
                animTranslateY.setInterpolator(Interpolators.getFastOutSlowInInterpolator())
                val animatorSet = AnimatorSet()
                animatorSet.playTogether(animScale, animTranslateX, animTranslateY)
                animatorSet.start()
                icView.hideAppFlag()
            }
        } catch (e: Exception) {
            Logger.e(TAG, "pressLeave error: ${e.message}")
        }
    }

    /**
     * This moves the container rather than the icon. pressLeave later starts from these values.
     */
    fun setIconTranslation(translationX: Float, translationY: Float) {
        iconContainer?.translationX = translationX
        iconContainer?.translationY = translationY
    }

    /**
     * If the popup was open, it is closed and set to null first. A later pressLeave then sees zero
     * items, drops to state 0 and takes the rebound path. With animation, state 2 gets no further
     * handling. Without animation, state is forced to 0 and onPressLeave notifies at once.
     */
    override fun hideMenu(needAnim: Boolean) {
        try {
            Logger.d(TAG, "hideMenu isShowMenu:$isShowMenu,isPressEnter:$pressState,Animation:$needAnim")
            isShowMenu = false
            if (isMenuHidden()) {
                Logger.d(TAG, "hideMenu isMenuOpen: true , close popupContainer and release")
                popupContainer?.close(needAnim)
                popupContainer = null
            }
            if (needAnim) {
                // 动画执行区分进入态和停留态
                if (pressState == 1) {
                    pressLeave()
                }
            } else {
                pressState = 0
                onPressLeave()
            }
        } catch (e: Exception) {
            Logger.e(TAG, "hideMenu error: ${e.message}")
        }
    }

    /**
     * Returns the current overlay icon, or null before showMenu and after removeIconView.
     */
    fun getIconView(): View? {
        return iconView
    }
}
