/*
 * Keeps one reusable BgBlurMenuLayout popup menu and the touch positions needed to place and drag
 * it. createMenu stores the item data and builds the layout once. showMenu then seeds the layout's
 * touch and drag offsets and opens it, and dispenseTouchEvent moves the first card view with the
 * finger while the menu is open. The menuStatus flag is set on show and cleared by the dismiss
 * listener, and both createMenu and showMenu return null while it is set. The down and last
 * positions recorded from touch events are shared by showMenu and isDownPointInItemView.
 */
package com.hihonor.intelligent.widget.mainMenu

import android.content.Context
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.hihonor.intelligent.contract.card.IMainMenuManager
import com.hihonor.intelligent.contract.card.IPopMenuModel
import com.hihonor.servicecore.utils.isRTL
import kotlinx.coroutines.GlobalScope

class MainMenuManager : IMainMenuManager {

    /**
     * Referencing the object makes its initializer run now instead of on first real use.
     */
    override fun init() {
        // 预先初始化
        WallPaperUtil
    }

    var menuLayout: BgBlurMenuLayout? = null
    var menuStatus = false
    var itemData: List<IPopMenuModel>? = null
    private var downX = 0f
    private var downY = 0f
    private var lastX = 0f
    private var lastY = 0f
    private var scrollYOffset = 0

    override fun initTouchEvent(scrollYOffset: Int) {
        // The stored offset is added to initDy in showMenu.
        this.scrollYOffset = scrollYOffset
    }

    override fun dispenseTouchEvent(e: MotionEvent) {
        // Down coordinates change only on ACTION_DOWN, while last coordinates follow every event,
        // so their difference is the movement since the finger went down.
        if (e.action == MotionEvent.ACTION_DOWN) {
            downX = e.rawX
            downY = e.rawY
        }
        lastX = e.rawX
        lastY = e.rawY
        if (menuStatus && menuLayout != null) {
            when (e.action) {
                MotionEvent.ACTION_MOVE -> {
                    // The drag is measured from the touch point seeded in showMenu; for example,
                    // touchX 300 and rawX 340 give dragX 40.
                    menuLayout?.dragX = e.rawX - menuLayout!!.touchX
                    menuLayout?.dragY = e.rawY - menuLayout!!.touchY
                    if (menuLayout?.isLayoutReady == true) {
                        // Only the first card view is moved, and the cast requires its params to
                        // be FrameLayout.LayoutParams.
                        val lp = menuLayout?.cardViews?.get(0)?.layoutParams as FrameLayout.LayoutParams
                        lp.topMargin = menuLayout!!.originPos[1] + menuLayout!!.dragY.toInt()
                        lp.bottomMargin = 0
                        // In RTL marginStart counts from the right, so with originPos[0] 100 and
                        // dragX 40 the margin becomes 60, against 140 in LTR.
                        if (isRTL()) {
                            lp.marginStart = menuLayout!!.originPos[0] - menuLayout!!.dragX.toInt()
                        } else {
                            lp.marginStart = menuLayout!!.originPos[0] + menuLayout!!.dragX.toInt()
                        }
                        lp.marginEnd = 0
                        menuLayout?.cardViews?.get(0)?.layoutParams = lp
                    }
                }
            }
        }
    }

    override fun showMenu(
        fromSource: String,
        isRecommendCard: Boolean,
        parentView: ViewGroup,
        cardViews: Array<out View>,
        scale: Float,
        shiftType: Int,
        margin: Int,
        alpha: Float,
    ): View? {
        if (menuStatus) {
            return null
        }
        val itemData = this.itemData
        if (itemData != null) {
            // A positive shiftType zeroes every offset. Otherwise the menu anchors at the last
            // touch; down (100,500), last (110,480) and scrollYOffset 20 give initDx 10 and initDy
            // 0.
            if (shiftType > 0) {
                menuLayout?.let {
                    it.touchX = 0f
                    it.touchY = 0f
                    it.dragX = 0f
                    it.dragY = 0f
                    it.initDx = 0f
                    it.initDy = 0f
                }
            } else {
                menuLayout?.let {
                    it.touchX = lastX
                    it.touchY = lastY
                    it.dragX = 0f
                    it.dragY = 0f
                    it.initDx = lastX - downX
                    it.initDy = lastY - downY + scrollYOffset
                }
            }
            menuLayout?.let { mLayout ->
                mLayout.showMenu(
                    coroutineContext = GlobalScope.coroutineContext,
                    fromSource = fromSource,
                    isRecommendCard = isRecommendCard,
                    parentView = parentView,
                    itemData = itemData,
                    currentViews = *cardViews,
                    globalRatio = scale,
                    gravity = shiftType,
                    iconWidth = margin,
                    showBg = alpha,
                )
            }
            // Clearing the flag on dismiss lets the next createMenu and showMenu calls proceed.
            menuLayout?.setDismissListener {
                menuStatus = false
            }
            menuStatus = true
        }
        // The layout is returned even when itemData is null and nothing was shown.
        return menuLayout
    }

    override fun hideMenu() {
        menuLayout?.hideNow()
    }

    override fun hideMenuWithAnim() {
        menuLayout?.hideWithAnimation()
    }

    override fun hideMenuWithoutCard() {
        menuLayout?.hideWithoutCard()
    }

    override fun isDownPointInItemView(itemView: View, slop: Int): Boolean {
        val rect = Rect()
        itemView.getGlobalVisibleRect(rect)
        // A negative inset grows the rect by the slop plus the size lost to scaling; width 200,
        // scaleX 0.9 and slop 10 give -30 on each side.
        rect.inset(
            (-slop - (1 - itemView.scaleX) * itemView.width).toInt(),
            (-slop - (1 - itemView.scaleY) * itemView.height).toInt(),
        )
        return rect.contains(downX.toInt(), downY.toInt())
    }

    override fun pressLeave() {
        menuLayout?.pressLeave()
    }

    override fun menuStatus(): Boolean {
        // Reports open only if the flag is set and the layout's stage equals 2.
        return menuStatus && menuLayout?.stage == 2
    }

    override fun enableUpdateList(): Boolean {
        // List updates are allowed when no layout exists or the layout is not shown.
        menuLayout?.let {
            return !it.isShown
        }
        return true
    }

    override fun getCardOffsetY(): Float {
        return menuLayout?.getCardOffsetY() ?: 0f
    }

    override fun createMenu(context: Context, mItemData: List<IPopMenuModel>): View? {
        if (menuStatus) {
            return null
        }
        this.itemData = mItemData

        // An existing layout is reused, so context matters only on the first call.
        if (menuLayout == null) {
            menuLayout = BgBlurMenuLayout(context)
        }
        return menuLayout!!
    }
}
