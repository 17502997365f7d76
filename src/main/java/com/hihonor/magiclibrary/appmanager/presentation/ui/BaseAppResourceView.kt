/*
 * Shows one app as a text view whose top compound drawable is the app icon, sized by the page
 * position it is bound to, and handles tap-to-launch, long-press menu and drag, and badge drawing
 * for it. setAppResource stores the resource and page position, clears cached drawables and reads
 * viewSize. viewSize calls setIconDimensions, which calls refreshIcon when the size changed; that
 * reaches applyAppIcon and then applySizedIcon, which installs the drawable. onMeasure and, on
 * page 3, onSizeChanged run the same sizing path again. Clicks and long presses go through shared
 * gates (animation state, double-click filtering, search state) before launching or opening the
 * menu, and the DragController sees every touch.
 */
package com.hihonor.magiclibrary.appmanager.presentation.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.hihonor.magiclibrary.sdk.R
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.DensityUtils
import com.hihonor.servicecore.utils.DoubleClickUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView

import java.util.concurrent.ConcurrentHashMap

import unnamed.ActivityLauncher
import unnamed.AndroidUtil3
import unnamed.AppGlobals
import unnamed.AppIconManager
import unnamed.AppResource2
import unnamed.BadgeUtils
import unnamed.CardJumpView
import unnamed.CardVisibilityHelper
import unnamed.ContentDescriptionHelper
import unnamed.DarkModeUtil
import unnamed.DragController
import unnamed.DragTrackHelper
import unnamed.FolderViewModel
import unnamed.HomeManager
import unnamed.HomeManagerProvider
import unnamed.MLFrameworkUtils
import unnamed.MainInterfaceHolder
import unnamed.MainInterfaceManager
import unnamed.MenuManager
import unnamed.ResultCallback12
import unnamed.PressScaleAnimator
import unnamed.SceneListener
import unnamed.SearchAnimationHelper
import unnamed.ShortcutSpec
import unnamed.ToastHelper
import unnamed.drawDot
import unnamed.drawNumberBadge
import unnamed.drawRedBadge

open class BaseAppResourceView : HwTextView, CardJumpView {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Null until setAppResource; most reads use safe calls, and canHandleClick refuses the click
     * while it is null.
     */
    override var appResource: AppResource2? = null
    /**
     * Selects the icon size in viewSize (0 to 3), the badge position and the extra search-page
     * padding; any other value makes viewSize null, so onMeasure keeps the parent's specs.
     */
    open var currentPagePosition = 0
        protected set
    /**
     * Cached icon that applyAppIcon tries first; setAppResource and setTitle null it, so the next
     * applyAppIcon rebuilds it from AppIconManager.
     */
    var drawable: BitmapDrawable? = null
        private set
    /**
     * Lazily built copy handed out by icon, reset together with drawable.
     */
    private var drawableCopied: Drawable? = null
    var mIconWidth = 0
    var mIconHeight = 0
    /**
     * Starts at -1, so the first setIconDimensions call always counts as a size change: 150
     * against -1 triggers onIconSizeChanged.
     */
    var iconSize = -1
        private set
    /**
     * Passed to the badge drawers only when needAnimation is set; drawAppFlag skips the dot once
     * it exceeds 1.
     */
    var mScale = 0.2f
    @JvmField
    var allowClick = true
    var needAnimation: Boolean = false
    /**
     * Suppresses both drawAppFlag and drawRedDotBadge until showCard clears it.
     */
    private var needHideBadge = false
    val dragContainer: DragController by lazy {
        DragController(this)
    }

    @SuppressLint("ClickableViewAccessibility")
    private val touchListener = View.OnTouchListener { view, event ->
        dragContainer.dispatchTouch(view, event)
        false
    }

    val mCurrentPagePosition: Int
        get() = currentPagePosition

    fun updateContentDescription() {
        // Called again from setAppResource so the description follows the newly bound app.
        ContentDescriptionHelper.setContentDescriptionSafely(this, appResource?.appName())
    }

    /**
     * Always returns false whatever needHideBadge holds; getNeedHideBadge is the accessor that
     * reads the field.
     */
    override fun isNeedHideBadge(): Boolean {
        return false
    }

    fun getNeedHideBadge(): Boolean {
        return needHideBadge
    }

    override fun setNeedHideBadge(needHideBadge: Boolean) {
        this.needHideBadge = needHideBadge
    }

    val folderViewModel: FolderViewModel by lazy {
        FolderViewModel()
    }

    private val appViewAnimatorManager: PressScaleAnimator by lazy {
        PressScaleAnimator()
    }

    private var iconColorFilter: PorterDuffColorFilter? = null
    private var colorFilterApplied = false

    /**
     * SRC_ATOP tints only the icon's non-transparent pixels with the mask colour;
     * refreshIconColorFilter does nothing until this has run, which init ensures.
     */
    fun initIconColorFilter() {
        val color = ContextCompat.getColor(
            AppGlobals.getContext(),
            R.color.magic_library_parent_control_icon_mask
        )
        iconColorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP)
    }

    @SuppressLint("ClickableViewAccessibility")
    fun initClickListeners() {
        isClickable = true
        setOnClickListener { view: View ->
            if (!canHandleClick(view)) {
                return@setOnClickListener
            }
            launchApp(view)
        }
        setOnLongClickListener { view: View -> onLongClickListener(view) }
    }

    open fun launchApp(view: View) {
        // No launch happens when no jump intent is found; the user handle comes from the app type,
        // with 0 used when no resource is bound.
        AndroidUtil3.getJumpIntent(appResource?.componentName())
            ?.let {
                val userId = MLFrameworkUtils.instance.getUserHandleByUserId(
                    appResource?.getAppType() ?: 0
                )
                ActivityLauncher().startActivitySafely(
                    context,
                    it, userId, this
                )
            }
    }

    /**
     * Order matters: the double-click and animation checks come first, then the action listener is
     * notified with code 1 before the null check, so the listener fires even when appResource is
     * null or allowClick is false.
     */
    open fun canHandleClick(v: View): Boolean {
        if (DoubleClickUtils.isDoubleClick(v)) {
            Logger.d("BaseAppResourceView is doubleClick at appView")
            return false
        }
        if (!isClickAllowed) {
            return false
        }
        val listener = dragContainer.actionListener
        listener?.onEvent(this, appResource, 1)
        appResource ?: run {
            Logger.d("BaseAppResourceView onClickListener exception with appResource = null")
            return false
        }
        return allowClick
    }

    open fun canLongClick(): Boolean {
        if (!isClickAllowed) {
            return false
        }
        val isExpand =
            MainInterfaceHolder.getInstance().mainInterface.get().isSearching()
        // While the main interface is searching, long press is accepted only on page position 2,
        // which the log calls MORE_PAGE.
        if (isExpand && currentPagePosition != 2) {
            Logger.d(TAG, "onLongClickListener long click view is not MORE_PAGE name=${appResource?.appName()}")
            return false
        }
        return true
    }

    val isClickAllowed: Boolean
        get() {
            // the folder anim check
            if (MainInterfaceManager.getInstance().getMainInterface().get().isAnimating()) {
                Logger.d(TAG, "click is folder animating name=${appResource?.appName()}")
                return false
            }
            // Any running search animation blocks clicks on every page.
            val isSearchAnimating = SearchAnimationHelper.isAnimating()
            if (isSearchAnimating) {
                Logger.d(TAG, "click is Search animating name=${appResource?.appName()}")
                return false
            }
            if (SearchAnimationHelper.isAnimating() && (currentPagePosition != 3)
            ) {
                Logger.d(TAG, "click is SearchDetail animating name=${appResource?.appName()}")
                return false
            }
            return true
        }

    open fun onLongPress(): Boolean {
        // Launch info is prepared before the menu is shown so a drag that follows the long press
        // has it available.
        dragContainer.buildLaunchInfo()
        val isScroll =
            HomeManagerProvider.getProvider().homeManager.get().isScrolling()
        // Pages 0 and 1 suppress the menu while the home list scrolls; for example, page 1 while
        // scrolling gives true and no menu, while page 2 while scrolling still shows it.
        val unableShowMenu = (currentPagePosition == 0 || currentPagePosition == 1) && isScroll
        Logger.d(
            TAG, "onLongClickListener app=${appResource?.appName()} ${appResource?.packageName()} " +
                    "CurrentPage:$currentPagePosition appStatusForDraggable:${dragContainer.dragEnabled}," +
                    " isHomeRecyclerviewScrolling:$isScroll" + " unAbleShowMenu$unableShowMenu"
        )
        if (!unableShowMenu) {
            MenuManager.showMenu(this, object : ResultCallback12 {
                override fun onResult(info: ShortcutSpec?) {
                    // When the menu reports a shortcut, the folder is picked and the shortcut is
                    // recorded for drag tracking.
                    dragContainer.pickFolder()
                    DragTrackHelper.setShortcutInfo(info)
                }
            })
        }
        // Stops the parent from intercepting the rest of the gesture, so the following drag
        // movement stays with this view.
        parent.requestDisallowInterceptTouchEvent(true)
        // Posted whether or not the menu was shown.
        LiveEventBus.get("action_on_long_click", String::class.java)
            .post("action_on_long_click")
        // Returning true consumes the long press, so no click fires when the finger lifts.
        return true
    }

    private fun onLongClickListener(v: View): Boolean {
        if (!canLongClick()) {
            // Returns true even when the long press is refused, so it is still consumed and no
            // click follows.
            return true
        }
        // Set before onLongPress, which logs it and then starts the gesture.
        dragContainer.dragEnabled = isDropEnabled
        return onLongPress()
    }

    open val isDropEnabled: Boolean
        get() = true

    val appFlagPaint: Paint by lazy {
        Paint()
    }

    /**
     * The doppelganger dot is drawn only when an icon drawable exists; in animated mode the dot
     * stops appearing once mScale exceeds 1.
     */
    fun drawAppFlag(canvas: Canvas) {
        if (needHideBadge) {
            return
        }
        val iconDrawable = drawable
        if (iconDrawable != null) {
            if (BadgeUtils.isDoppelgangerApp(appResource)) {
                if (needAnimation) {
                    if (mScale <= 1f) {
                        drawDot(canvas, appFlagPaint, currentPagePosition, mScale)
                    }
                } else {
                    drawDot(canvas, appFlagPaint, currentPagePosition)
                }
            }
        } else {
            Logger.d(
                TAG,
                "doDrawDoppelgangerAppFlag ${appResource?.appName()};" + "drawable is Null;" + "position = $currentPagePosition;" + "appIconHashKey =${appResource?.getIconUrl()}"
            )
        }
    }

    fun drawRedDotBadge(canvas: Canvas) {
        if (needHideBadge) {
            Logger.d(TAG, "drawRedDotUnReadNumber ${appResource?.appName()}; isNeedHideBadge return")
            return
        }
        if (drawable != null) {
            // A number badge takes precedence over a red dot; neither is drawn without an icon
            // drawable.
            if (BadgeUtils.isNumberBadge(appResource)) {
                Logger.d(
                    TAG,
                    "drawRedDotUnReadNumber ${appResource?.appName()};" + "  isNumberBadge;num=${appResource?.getSortOrder()}; position = $currentPagePosition"
                )
                if (needAnimation) {
                    drawNumberBadge(canvas, currentPagePosition, mScale, appFlagPaint)
                } else {
                    drawNumberBadge(canvas, currentPagePosition, mPaint = appFlagPaint)
                }
            } else if (BadgeUtils.isRedDotBadge(appResource)) {
                if (needAnimation) {
                    drawRedBadge(canvas, currentPagePosition, mScale)
                } else {
                    drawRedBadge(canvas, currentPagePosition)
                }
            }
        } else {
            Logger.d(
                TAG,
                "drawRedDotUnReadNumber ${appResource?.appName()};" + "drawable is Null ;" + "num=${appResource?.getSortOrder()};" + "position = $currentPagePosition;" + "appIconHashKey =${appResource?.getIconUrl()}"
            )
        }
    }

    /**
     * True only when the bound resource reports isFolder; false when nothing is bound.
     */
    fun isChildDisableApp(): Boolean = appResource?.isFolder() ?: false

    fun refreshIconColorFilter() {
        val isFolder = isChildDisableApp()
        iconColorFilter?.let {
            applyIconColorFilter(it, isFolder)
        }
    }

    /**
     * compoundDrawables is ordered left, top, right, bottom, so index 1 is the top icon; returns
     * false when there is no top icon.
     */
    fun applyIconColorFilter(filterPaint: ColorFilter, isSet: Boolean): Boolean {
        val drawables: Array<Drawable?> = compoundDrawables
        if (drawables.size <= 1 || drawables[1] == null) {
            return false
        }
        Logger.d(
            TAG,
            "setIconColorFilter appName=${appResource?.appName()} page=$currentPagePosition isSet=$isSet"
        )
        if (isSet) {
            // Only ever set here, never cleared.
            colorFilterApplied = true
            drawables[1]?.setColorFilter(filterPaint)
        } else {
            drawables[1]?.clearColorFilter()
        }
        return true
    }

    open fun playEnterAnimation() {
        if (!DarkModeUtil.isAnimEnabled()) return
        appViewAnimatorManager.animatePress(scaleX, scaleY, this)
    }

    open fun playExitAnimation() {
        if (!DarkModeUtil.isAnimEnabled()) return
        appViewAnimatorManager.animateRelease(scaleX, scaleY, this)
    }

    /**
     * The cached drawable is tried first; if sizing rejects it because its bitmap is recycled, a
     * fresh icon is built. Returns true when no resource is bound, and false only when a resource
     * exists but no usable icon could be made.
     */
    open fun applyAppIcon(): Boolean {
        val drawIcon = drawable
        if (drawIcon != null) {
            Logger.d(
                TAG,
                "setAppIcon user drawable app=${appResource?.appName()} mCurrentPagePosition=$currentPagePosition"
            )
            if (applySizedIcon(drawIcon) != null) {
                return true
            }
        }
        appResource?.let { resource ->
            val createIcon = createAppIconDrawable(resource)
            if (createIcon != null) {
                Logger.d(
                    TAG,
                    "setAppIcon success current page Position $currentPagePosition appName: ${resource.appName()} appIconHash:${appResource?.getIconUrl()} end"
                )
                // Stored before sizing so later calls and the icon getter reuse it.
                drawable = createIcon
                if (applySizedIcon(createIcon) != null) {
                    return true
                }
            }
            Logger.d(
                TAG,
                "setAppIcon fail current page Position $currentPagePosition appName: ${resource.appName()} appIconHash:${appResource?.getIconUrl()} end"
            )
            return false
        }
        return true
    }

    open fun createAppIconDrawable(resource: AppResource2): BitmapDrawable? {
        return AppIconManager.getInstance().getAppIcon(resource)?.let {
            BitmapDrawable(resources, it)
        }
    }

    /**
     * Returns the drawable unchanged and without installing it when the size is -1, and returns
     * null only for a recycled bitmap, which makes applyAppIcon rebuild.
     */
    fun applySizedIcon(drawIcon: BitmapDrawable): Drawable? {
        if (mIconWidth == -1 || mIconHeight == -1) {
            Logger.d(TAG, "width height no set yet")
        } else {
            if (drawIcon.bitmap.isRecycled) {
                Logger.d(
                    TAG,
                    "setSizedAppIcon current page Position [detail] ${currentPagePosition}, " + "app=" + "${appResource?.appName()} bitmap isRecycled"
                )
                return null
            }
            Logger.d(
                TAG,
                "setSizedAppIcon current page Position [detail] ${currentPagePosition} app=${appResource?.appName()}_" + "${appResource?.getIntentAction()}  mIconSize={$mIconWidth, $mIconHeight}"
            )
            // Shifts the icon down by half the padding; with padding 18 and a 132 icon, the bounds
            // run from 9 to 141, centring it in the 150 slot.
            if (currentPagePosition == 3) {
                drawIcon.setBounds(
                    0, DRAW_PADDING / 2, mIconWidth, mIconHeight + (DRAW_PADDING / 2)
                )
            } else {
                drawIcon.setBounds(0, 0, mIconWidth, mIconHeight)
            }
            // Both branches install the icon, but only a disabled child reapplies the mask,
            // because a new drawable object does not carry the previous filter.
            if (isChildDisableApp()) {
                setCompoundDrawables(null, drawIcon, null, null)
                refreshIconColorFilter()
            } else {
                setCompoundDrawables(null, drawIcon, null, null)
            }
        }
        return drawIcon
    }


    /**
     * Each call reassigns the raw size before subtracting padding, so the repeated calls from
     * viewSize and onMeasure never shrink the icon cumulatively. iconSize keeps the unpadded
     * maximum, e.g. 150x150 with DRAW_PADDING 18 stores iconSize 150 and icon 132x132.
     */
    open fun setIconDimensions(width: Int, height: Int) {
        mIconWidth = width
        mIconHeight = height
        val newSize = maxOf(width, height)
        val changed = newSize != iconSize
        iconSize = newSize
        // the search page icon leaves room for vertical padding
        if (currentPagePosition == 3) {
            mIconWidth -= DRAW_PADDING
            mIconHeight -= DRAW_PADDING
        }
        // The change callback runs after the search-page padding is subtracted above.
        if (changed) {
            // Runs only when the unpadded maximum changed, so repeated viewSize reads with the
            // same size do not reload the icon.
            onIconSizeChanged()
        }
    }

    open fun onIconSizeChanged() {
        refreshIcon("changeIconSize")
    }

    /**
     * The from tag is not used here; subclasses receive it when they override.
     */
    open fun refreshIcon(from: String): View? {
        applyAppIcon()
        return this
    }

    /**
     * Wires click and long-click listeners, then the drag touch listener, the description and the
     * mask filter; the init block at the end calls this.
     */
    fun init(context: Context) {
        initClickListeners()
        setOnTouchListener(touchListener)
        updateContentDescription()
        initIconColorFilter()
    }

    override fun setTitle(from: String) {
        // Clears this view's icon and also drawableCache, which is shared by every instance.
        setCompoundDrawables(null, null, null, null)
        drawable = null
        drawableCopied = null
        drawableCache.clear()
    }

    open val icon: Drawable?
        get() {
            // The copy is made once from the drawable's constant state, giving callers a separate
            // Drawable instance from the displayed one.
            drawableCopied?.let { return it }
            drawable?.let {
                drawableCopied = it.constantState?.newDrawable()
            }
            // When no icon exists, a new BitmapDrawable of the default app icon is built on each
            // read and is not cached.
            return drawableCopied ?: AndroidUtil3.getDefaultAppIcon()?.let {
                BitmapDrawable(resources, it)
            }
        }

    open fun setAppResource(item: AppResource2?, currentPagePosition: Int) {
        appResource = item
        // Both drawables are cleared so a stale icon from the previous app cannot be reused.
        this.currentPagePosition = currentPagePosition
        drawable = null
        drawableCopied = null
        Logger.d(
            TAG,
            "setAppResource updateDownLoadProgress AppName= ${appResource?.appName()}-${appResource?.getAppType()} " + "packageName=${item?.packageName()} " + "mCurrentPagePosition=$currentPagePosition " + "appIconHash=${appResource?.getIconUrl()} " + "installTime=${appResource?.getCreateTime()} " + "downloadInfo=${appResource?.getExtra()?.getStatus()} " + "progress=${item?.getExtra()?.getRatio()} " + "num=${item?.getSortOrder()} " + "isBusinessInfo=${item?.getRecord()?.getBannerTitle()} " + "isChildDisableApp =${item?.isFolder()}"
        )
        // Read only for its side effect: it calls setIconDimensions, which refreshes the icon only
        // when the size differs from the previous one.
        viewSize
        updateContentDescription()
    }

    /**
     * Each read recomputes the size and calls setIconDimensions, so reading this property can
     * change the icon dimensions and trigger a refresh.
     */
    open val viewSize: Pair<Int, Int>?
        get() {
            var sizePair: Pair<Int, Int>? = null
            when (currentPagePosition) {
                0 -> {
                    val size = folderViewModel.getAppViewWidth()
                    setIconDimensions(size, size)
                    sizePair = Pair(size, size)
                }

                1 -> {
                    val size = folderViewModel.getSuggestAppViewSize2()
                    setIconDimensions(size, size)
                    sizePair = Pair(size, size)
                }

                2 -> {
                    // Page 2 uses a fixed 58dp square instead of a folderViewModel size.
                    val size = DensityUtils.dp2px(58f)
                    setIconDimensions(size, size)
                    sizePair = Pair(size, size)
                }

                3 -> {
                    val size = folderViewModel.getSearchAppIconSize()
                    setIconDimensions(size, size)
                    sizePair = Pair(size, size)
                }

                else -> {}
            }
            return sizePair
        }

    val iconDimensions: Pair<Int, Int>
        get() = Pair(mIconWidth, mIconHeight)

    override fun showCard() {
        // Showing the card re-enables badges hidden earlier.
        needHideBadge = false
        visibility = VISIBLE
        CardVisibilityHelper.onCardShown(this)
    }

    override fun hideCard() {
        visibility = INVISIBLE
    }

    override fun release() {
        setTitle("onTrimMemory")
    }

    override fun setViewEnableJump(listener: SceneListener?, needAnim: Boolean) {
        // needAnim is stored as the click permission, and the listener becomes the one
        // canHandleClick notifies.
        allowClick = needAnim
        dragContainer.actionListener = listener
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // DragController sees every event before normal dispatch, in addition to the events the
        // touch listener forwards.
        dragContainer.onTouch(event)
        return super.dispatchTouchEvent(event)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // A known page forces an exact square of the computed icon size, whatever the parent
        // offered.
        val pair = viewSize
        if (pair != null) {
            super.onMeasure(
                MeasureSpec.makeMeasureSpec(pair.first, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(pair.second, MeasureSpec.EXACTLY)
            )
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    public override fun onSizeChanged(measuredWidth: Int, measuredHeight: Int, w: Int, h: Int) {
        super.onSizeChanged(measuredWidth, measuredHeight, w, h)
        // Only page 3 re-sizes here, and it refreshes the icon even when the size did not change.
        if (currentPagePosition != 3) return
        val pair = viewSize
        val resIconWidth = pair?.first ?: -1
        val resIconHeight = pair?.second ?: -1
        setIconDimensions(resIconWidth, resIconHeight)
        refreshIcon("onSizeChanged")
    }

    open fun showDragUnableToast() {
        ToastHelper.instance.showToast(
            context,
            context.resources.getString(R.string.magic_library_drag_unable),
            Toast.LENGTH_SHORT
        )
    }

    /**
     * Kotlin runs initializers in declaration order, so placing this block last ensures
     * touchListener and the other properties above already exist when init wires them.
     */
    init {
        init(context)
    }

    companion object {
        private const val TAG = "BaseAppResourceView"

        /**
         * Computed once from the display density when the companion object initializes.
         */
        val DRAW_PADDING = DensityUtils.dp2px(6f)
        /**
         * Shared by all instances; setTitle is the only place shown that clears it.
         */
        val drawableCache = ConcurrentHashMap<Int, Drawable>()
    }
}
