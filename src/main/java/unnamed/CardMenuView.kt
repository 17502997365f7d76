/*
 * Declares the contract for a menu attached to a card: a caller shows it over a card area, moves
 * it with drag offsets reported to a MenuDragListener, forwards touches to it, observes its drag
 * state through LiveData, and finally hides, dismisses or releases it.
 */
package unnamed

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LiveData

interface CardMenuView {
    fun init()

    /**
     * Only the area and card views are required; the offset, shot result, flag list and mirroring
     * have defaults. The returned menu view may be null.
     */
    fun showMenu(
        cardArea: ViewGroup,
        card: Array<View>,
        cardOffsetY: Float = 0f,
        shotResult: ShotResult? = null,
        list: List<Boolean>? = null,
        isMirror: Boolean = false,
    ): View?

    fun hideMenu(immediately: Boolean = false)

    fun updateOffset(cardOffsetX: Float, cardOffsetY: Float, listener: MenuDragListener)

    fun dismiss()

    fun isTouchInside(view: View, offset: Int): Boolean

    /**
     * 分发点击事件到菜单
     */
    fun dispatchTouchEvent(motionEvent: MotionEvent)

    /**
     * 设置菜单状态
     */
    fun setMenuState(menuState: Int)

    /**
     * 偏移量
     */
    fun getOffsetFlow(): Pair2<Float, Float>

    /**
     * 菜单状态
     */
    fun getMenuStateLiveData(): LiveData<DragState>
    fun getCardOffsetY(): Float
    val isMenuVisible: Boolean
    val isAnimating: Boolean
    val isMenuOpen: Boolean
    val menuView: View?

    fun setMenuListener(dragListener: MenuDragListener?)
    fun resetMenu()
    fun onMenuOpened()
    fun onMenuClosed()

    /**
     * 根据菜单项构建菜单
     */
    fun createMenuView(container: Context, menuList: List<CardItem>): View?
    fun release()
}
