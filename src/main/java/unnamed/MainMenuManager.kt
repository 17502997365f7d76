/*
 * Coordinates one shared blurred card menu and a drag that can start from it. createMenuView
 * stores the item list and creates or reuses a single BgBlurMenuLayout, and showMenu then hands
 * the showing to PopupManager. Touch events enter through dispatchTouchEvent, which records the
 * down point and the latest raw point, and sends events to dispatchDragEvent while a drag is
 * pending or active. The drag state goes from None to PendingDrag in updateOffset, then to
 * Dragging once movement passes dragSlop, then back to None or to Suspend in finishDragging or
 * resetMenuState, and each change is published through LiveData. menuShowing is a separate flag,
 * raised when the scheduler allows the menu and cleared by the layout's dismiss listener.
 */
package unnamed

import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.annotation.MainThread
import androidx.annotation.RequiresApi
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import com.hihonor.intelligent.cardmenu.presentation.BgBlurMenuLayout
import com.hihonor.intelligent.popup.bean.PopupConfigInfo
import com.hihonor.intelligent.widget.mainMenu.WallPaperUtil
import com.hihonor.servicecore.utils.Logger

/**
 * 菜单管理实现类
 */
class MainMenuManager private constructor() : CardMenuView {

    /**
     * Created on the first createMenuView call and reused afterwards, so the context from that
     * first call stays with it.
     */
    private var blurMenuLayout: BgBlurMenuLayout? = null

    /**
     * True only from the point the popup scheduler allows the menu until the layout's dismiss
     * listener fires; createMenuView and showMenu refuse while it is set.
     */
    private var menuShowing: Boolean = false

    private var itemDataList: List<CardItem>? = null

    /**
     * Set by updateOffset or setMenuListener; cleared when a drag ends in None, but kept when it
     * ends in Suspend.
     */
    private var menuCallback: MenuDragListener? = null

    /**
     * Offset given to updateOffset; dispatchDragEvent compares event.x and event.y against it to
     * decide when a drag begins.
     */
    private var dragStartX = 0f
    private var dragStartY = 0f
    private var menuGravity = Gravity.NO_GRAVITY

    /**
     * Raw screen point of the last ACTION_DOWN; isTouchInside hit-tests with this point, not with
     * the latest position.
     */
    private var downRawX = 0f
    private var downRawY = 0f
    /**
     * Latest raw position of the tracked pointer, returned by getOffsetFlow and used as the drag
     * origin in showMenu.
     */
    private var lastRawX = 0f
    private var lastRawY = 0f
    /**
     * Lazy, so globalContext is first read on the first move that reaches the slop check; 16 dp is
     * converted through dpToPx.
     */
    private val dragSlop: Float by lazy { dpToPx(globalContext, 16f).toFloat() }
    /**
     * Only this pointer's coordinates drive the drag, so a second finger does not move it; reset
     * to invalid when a gesture finishes.
     */
    private var activePointerId = MotionEvent.INVALID_POINTER_ID
    private var menuState: DragState = DragState.None

    // 菜单状态通知
    private val menuStateLiveData: MutableLiveData<DragState> =
        MutableLiveData<DragState>(menuState)
    /**
     * Observers get a value only when it differs from the previous one, so repeated
     * setMenuState(None) calls notify once.
     */
    private val menuStateData = menuStateLiveData.distinctUntilChanged()

    companion object {
        // Renames the Java getter so it does not clash with the companion's getInstance()
        // function.
        @get:JvmName("instanceValue")
        val instance: MainMenuManager
            get() = getInstance()

        private const val TAG = "MainMenuManager"

        fun getInstance() = SingletonHolder.instance
    }

    /**
     * The holder is initialized on first access, which makes the JVM class initialization create
     * the single instance lazily and once.
     */
    private object SingletonHolder {
        val instance = MainMenuManager()
    }

    @MainThread
    override fun createMenuView(context: Context, mItemData: List<CardItem>): View? {
        // Returns null while a menu is shown, so the item list cannot be replaced under it.
        if (menuShowing) {
            return null
        }
        itemDataList = mItemData
        if (blurMenuLayout == null) {
            blurMenuLayout = BgBlurMenuLayout(context)
        }
        return blurMenuLayout
    }

    /**
     * Referencing the WallPaperUtil object runs its initializer now rather than on its first real
     * use.
     */
    override fun init() {
        // 提前触发初始化
        WallPaperUtil
    }

    override fun showMenu(
        parentView: ViewGroup, cardViews: Array<View>,
        offsetY: Float, shotResult: ShotResult?, flags: List<Boolean>?, needAnimation: Boolean
    ): View? {
        if (menuShowing) {
            Logger.w(TAG, "showMenu error, menuStatus is true!")
            return null
        }
        // A positive shot width is taken as the floating-button case, in which the layout gets a
        // zero drag origin with no gravity instead of the recorded touch points.
        val isFlaotBtnDragging = shotResult?.width ?: 0
        // Nothing is scheduled if createMenuView has not stored an item list; the layout, which
        // may still be null, is returned either way.
        itemDataList?.let {
            // 缓存拖拽点坐标信息
            if (isFlaotBtnDragging > 0) {
                blurMenuLayout?.setDragOrigin(0f, 0f, 0f, 0f, Gravity.NO_GRAVITY)
            } else {
                blurMenuLayout?.setDragOrigin(lastRawX, lastRawY, downRawX, downRawY, menuGravity)
            }

            // 交由弹窗调度展示菜单
            PopupManager.showPopup(
                PopupConfigInfo(SchedulePolicy.NORMAL, false) { allowed, preRegion ->
                    if (allowed) {
                        blurMenuLayout?.showMenu(
                            parentView, cardViews, it, offsetY, shotResult, flags, needAnimation
                        ) { status ->
                            when (status) {
                                // Layout status 1 reports the region as shown and 2 reports a
                                // result; any other status reports onResult(false).
                                1 -> preRegion.onShow()
                                2 -> preRegion.onResult()
                                else -> preRegion.onResult(false)
                            }
                        }
                        // Registered on every show, so menuShowing drops back to false when the
                        // layout dismisses, which lets createMenuView and showMenu work again.
                        blurMenuLayout?.setDismissListener { menuShowing = false }
                        // Set only inside the callback, so menuShowing stays false until the
                        // scheduler runs it.
                        menuShowing = true
                    } else {
                        hideMenu(true)
                    }
                }
            )
        }

        itemDataList ?: Logger.w(TAG, "showDragMenu itemData is null!")
        return blurMenuLayout
    }

    override fun hideMenu(animate: Boolean) {
        blurMenuLayout?.hideMenu(animate)
        // Also ends a pending, active or suspended drag and notifies the listener if it allows
        // dismissal.
        resetMenuState()
    }

    override fun updateOffset(offsetX: Float, offsetY: Float, menuCallback: MenuDragListener) {
        // Only a fresh gesture moves to PendingDrag; in other states the call just replaces the
        // start offset and the callback.
        if (menuState == DragState.None) {
            setMenuState(DragState.PendingDrag)
        }
        dragStartX = offsetX
        dragStartY = offsetY
        this.menuCallback = menuCallback
    }

    /**
     * 未处于拖拽状态时，隐藏菜单
     */
    override fun dismiss() {
        if (menuState != DragState.None) {
            return
        }
        blurMenuLayout?.hideMenuWithoutCard()
    }

    override fun onMenuOpened() {
        // Opening another menu cancels a pending, active or suspended drag; with no drag it does
        // nothing.
        if (menuState == DragState.None) {
            return
        }
        Logger.e(TAG, "cancelMenuAndDrag")
        blurMenuLayout?.hideMenu()
        resetMenuState()
    }

    override fun onMenuClosed() {
        blurMenuLayout?.updateMenuPosition()
    }

    override fun resetMenu() {
        // While a drag is pending, active or suspended, the menu is left untouched.
        if (menuState != DragState.None) {
            return
        }

        Logger.w(TAG, "move_event needMoveCancel isMenuShown = %s", blurMenuLayout?.isMenuShown())

        // 菜单已展示时，立即触发隐藏逻辑
        if (blurMenuLayout?.isMenuShown() == true) {
            blurMenuLayout?.hideMenuImmediately()
        } else {
            // 如果菜单此时未展示，将需要展示菜单的标识改成false
            blurMenuLayout?.needShow = false
        }
    }

    override val isMenuVisible: Boolean get() = isMenuVisible()
    override val isAnimating: Boolean get() = isAnimating()
    override val isMenuOpen: Boolean get() = isMenuOpen()
    override val menuView: View? get() = getMenuView()

    /**
     * JvmName keeps these functions from clashing with the JVM getters of the override properties
     * that share their names.
     */
    @JvmName("isMenuVisibleNow")
    fun isMenuVisible(): Boolean {
        // Reflects drag state, not the layout: both Suspend and None count as not visible.
        return menuState == DragState.PendingDrag ||
            menuState == DragState.Dragging
    }

    fun setMenuGravity(gravity: Int) {
        this.menuGravity = gravity
    }

    @JvmName("isMenuOpenNow")
    fun isMenuOpen(): Boolean {
        return blurMenuLayout?.isMenuShown() ?: false
    }

    @JvmName("getMenuViewNow")
    fun getMenuView(): View? {
        return blurMenuLayout?.dragView
    }

    override fun setMenuListener(callback: MenuDragListener?) {
        menuCallback = callback
    }

    @JvmName("isAnimatingNow")
    fun isAnimating(): Boolean {
        return if (menuShowing) {
            // Asks the layout only while menuShowing is set; otherwise it returns false.
            blurMenuLayout?.currentMenuState() == 2
        } else {
            false
        }
    }

    override fun isTouchInside(itemView: View, padding: Int): Boolean {
        val rect = Rect()
        itemView.getGlobalVisibleRect(rect)
        // The rect grows on each side by padding plus size times (1 - scale). For example, width
        // 200, scaleX 0.9 and padding 10 give xTrans 20 and an inset of -30, so each side widens
        // by 30 px.
        val xTrans = itemView.width * (1 - itemView.scaleX)
        val yTrans = itemView.height * (1 - itemView.scaleY)
        rect.inset((-padding - xTrans).toInt(), (-padding - yTrans).toInt())
        // Uses the touch-down point, not the latest move.
        return rect.contains(downRawX.toInt(), downRawY.toInt())
    }

    override fun getOffsetFlow(): Pair<Float, Float> {
        return Pair(lastRawX, lastRawY)
    }

    override fun getCardOffsetY(): Float {
        return blurMenuLayout?.getCardOffsetY() ?: 0f
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    override fun dispatchTouchEvent(ev: MotionEvent) {
        blurMenuLayout?.currentMenuState()
        // On a new gesture the down and last positions both start at the touch point, and the
        // first pointer becomes the tracked one.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            // 记录手指接触点
            downRawX = ev.rawX
            downRawY = ev.rawY
            lastRawX = ev.rawX
            lastRawY = ev.rawY
            activePointerId = ev.getPointerId(0)
        }

        // During a pending or active drag the drag path handles the event; otherwise only the raw
        // position is tracked and passed on to an open menu.
        if (isMenuVisible()) {
            dispatchDragEvent(ev)
        } else {
            lastRawX = ev.rawX
            lastRawY = ev.rawY
            if (menuShowing) {
                if (ev.rawX < 0 || ev.rawY < 0) { // 屏幕坐标可能为负值，不处理
                    return
                }
                blurMenuLayout?.onDragMove(ev)
            }
        }
    }

    override fun getMenuStateLiveData(): LiveData<DragState> {
        return menuStateData
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    fun dispatchDragEvent(event: MotionEvent) {
        // Without an ACTION_DOWN since the last finishDragging there is no pointer to follow, so
        // the event is dropped.
        if (activePointerId == MotionEvent.INVALID_POINTER_ID) {
            Logger.e(TAG, "dispatchDragEvent invalid activePointerId")
            return
        }
        val pointerIndex = event.findPointerIndex(activePointerId)
        when (event.actionMasked) {
            MotionEvent.ACTION_MOVE -> {
                // findPointerIndex gives -1 when the tracked pointer is not in this event, and the
                // last known position is then kept.
                if (pointerIndex != -1) {
                    lastRawX = event.getRawX(pointerIndex)
                    lastRawY = event.getRawY(pointerIndex)
                }
                if (menuShowing) {
                    blurMenuLayout?.onDragMove(event, Pair(lastRawX, lastRawY))
                }
                this.menuCallback?.onDragMove(event, lastRawX, lastRawY)

                // A drag starts only from PendingDrag, once the local x or y distance from the
                // updateOffset point exceeds dragSlop. With dragSlop 48 and dragStartX 100,
                // event.x 130 stays pending and event.x 150 starts the drag.
                if (!(
                        (Math.abs(event.x - dragStartX) > dragSlop ||
                            Math.abs(event.y - dragStartY) > dragSlop) &&
                            menuState == DragState.PendingDrag
                        )
                ) {
                    return
                }
                // After the switch to Dragging, later moves fail the PendingDrag test and skip
                // this block.
                this.menuCallback?.onDragStart()
                blurMenuLayout?.closeMenuForDrag()
                setMenuState(DragState.Dragging)
            }
            MotionEvent.ACTION_POINTER_UP -> {
                val actionIndex = event.actionIndex
                if (event.getPointerId(actionIndex) != activePointerId) {
                    return
                }
                // When the tracked finger lifts, tracking moves to index 1 if the lifting pointer
                // was at index 0, and otherwise to index 0. Lifting index 2, for example, picks
                // index 0.
                val newPointerIndex = if (actionIndex == 0) 1 else 0
                activePointerId = event.getPointerId(newPointerIndex)
                lastRawX = event.getRawX(newPointerIndex)
                lastRawY = event.getRawY(newPointerIndex)
                this.menuCallback?.onDragMove(event, lastRawX, lastRawY)
                if (menuShowing) {
                    blurMenuLayout?.onDragMove(event, Pair(lastRawX, lastRawY))
                }
            }

            // A normal lift and a cancel end the gesture the same way.
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> finishDragging()
        }
    }

    fun resetMenuState() {
        if (menuState == DragState.None) {
            return
        }
        setMenuState(DragState.None)
        // allowDismiss is asked once, and the listener is dropped whether or not onDismiss ran.
        this.menuCallback?.let { callback ->
            val allowDismiss = callback.allowDismiss()
            Logger.w(TAG, "notifyMenuCallback dragLayer dismiss, allowDismiss=$allowDismiss")
            if (allowDismiss) {
                menuCallback?.onDismiss()
            }
            menuCallback = null
        }
    }

    fun finishDragging() {
        // A Dragging gesture ends in None unless a listener refuses dismissal; in that case it is
        // parked in Suspend and the listener is kept.
        if (menuState == DragState.Dragging) {
            val callback = menuCallback
            if (callback == null || callback.allowDismiss()) {
                setMenuState(DragState.None)
                blurMenuLayout?.hideMenu()
                menuCallback?.onDismiss()
                menuCallback = null
            } else {
                setMenuState(DragState.Suspend)
            }
        } else if (menuState == DragState.PendingDrag) {
            setMenuState(DragState.None)
            blurMenuLayout?.updateMenuPosition()
            menuCallback?.onDismiss()
            menuCallback = null
        }
        // Cleared in every state, so the next drag needs a fresh ACTION_DOWN.
        activePointerId = MotionEvent.INVALID_POINTER_ID
    }

    /** The interface's form: the state by its ordinal (0 none, 1 pending, 2 dragging, 3 suspended). */
    override fun setMenuState(menuState: Int) = setMenuState(DragState.values()[menuState])

    /**
     * LiveData.setValue must run on the main thread; the field changes before observers are
     * notified.
     */
    fun setMenuState(state: DragState) {
        Logger.i(TAG, "menuState is set from $menuState to $state")
        menuState = state
        menuStateLiveData.setValue(state)
    }

    override fun release() {
        blurMenuLayout?.hideViewWithAnim()
        resetMenuState()
    }
}
