/*
 * Holds a menu card's list of deep shortcut rows inside the child layout with id deep_shortcuts,
 * which onFinishInflate looks up and clips to rounded corners. Every other method reads that
 * layout and falls back to zero, null or no action when it is absent. Rows come in through
 * addShortcutView, which also keeps mDeepShortcutViews filled with the SHORTCUT-type rows. The
 * open and close animations wrap the parent's animator and add one icon scale animation per row.
 * onTouch keeps the latest touch point, and onLongClick turns it into mIconShift for the pressed
 * row.
 */
package com.hihonor.magiclibrary.appmanager.presentation.ui.menu.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.content.res.Resources
import android.graphics.Outline
import android.graphics.Point
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.LinearLayout

import com.hihonor.magiclibrary.sdk.R
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.ResourceUtils
import com.hihonor.uikit.hwresources.R as HwResourcesR

import unnamed.AppContext3
import unnamed.DragScaleAnimHelper
import unnamed.PopupPopulator.PopupItemType
import unnamed.ResUtils
import unnamed.ScaleAnimatorBuilder

/**
 * 桌面菜单的item视图
 * PopupItemView：菜单基本信息。
 * View.OnLongClickListener视图长按事件。
 * View.OnTouchListener视图触摸事件。
 */
class ShortcutsItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : PopupItemView(context, attrs, defStyleAttr), View.OnLongClickListener, View.OnTouchListener {

    //快捷方式布局
    private var mShortcutsLayout: LinearLayout? = null

    //图标偏移点
    private val mIconShift = Point()
    //图标上一次触摸位置
    private val mIconLastTouchPos = Point()
    //深度快捷方式视图
    private val mDeepShortcutViews = ArrayList<DeepShortcutView>(COLLECTION_CAPACITY_MINI)
    //裁剪属性提供者
    private val cornerProvider: ViewOutlineProvider = object : ViewOutlineProvider() {
        // Builds a rounded rectangle covering the whole view, with the radius read from
        // magic_corner_radius_large on every call. Together with clipToOutline set in
        // onFinishInflate, this clips the rows to the card's rounded shape.
        override fun getOutline(view: View?, outline: Outline?) {
            view?.apply {
                val corner = ResourceUtils.getDimensionSafely(
                    view.context, HwResourcesR.dimen.magic_corner_radius_large
                )
                outline?.setRoundRect(
                    0, 0, view.width, view.height, corner
                )
            }
        }
    }
    /**
     * 添加快捷图标视图
     *
     * @param v               视图
     * @param [popupItemType] 菜单项类型
     */
    fun addShortcutView(v: View?, popupItemType: PopupItemType) {
        // A null view is silently ignored. The -1 index makes ViewGroup.addView append the row at
        // the end.
        v ?: return
        addShortcutView(v, popupItemType, DEFAULT_INVALID_INDEX)
    }

    /**
     * 为菜单创建关闭动画
     *
     * @param onClickChoice          点击会选择菜单标志
     * @param closeThroughDownInside 关闭标志
     * @param duration               持续时长
     * @return [Animator] 动画
     */
    override fun createCloseAnimation(
        onClickChoice: Boolean, closeThroughDownInside: Boolean, duration: Long
    ): Animator {
        // Each animator is passed to its own play() call with no before/after links, so the parent
        // animation and every icon animation start together when the set starts.
        val animSet: AnimatorSet = DragScaleAnimHelper.createAnimatorSet()

        //创建关闭动画
        val superAnimator: Animator = super.createCloseAnimation(
            onClickChoice, closeThroughDownInside, duration
        )
        animSet.play(superAnimator)
        //添加快捷图标动画
        val count: Int = if (mShortcutsLayout != null) mShortcutsLayout!!.childCount else 0
        // Only DeepShortcutView children are animated; any other child is skipped. Each icon is
        // first reset to full size, then shrinks to scale 0 so it disappears while the menu
        // closes.
        for (i in 0 until count) {
            when (mShortcutsLayout?.getChildAt(i)) {
                is DeepShortcutView -> {
                    val view = mShortcutsLayout?.getChildAt(i) as DeepShortcutView?
                    val iconView = view?.iconView
                    //重置缩放，执行缩放动画
                    iconView?.scaleX = 1.0f
                    iconView?.scaleY = 1.0f
                    if (iconView != null) {
                        val holders: Array<PropertyValuesHolder> =
                            ScaleAnimatorBuilder().scaleBoth(0.0f).holders.toTypedArray()
                        val scaleAnim: ObjectAnimator = DragScaleAnimHelper.ofPropertyValuesHolders(
                            iconView, *holders
                        )
                        animSet.play(scaleAnim)
                    }
                }
            }
        }
        return animSet
    }

    /**
     * 开放菜单的动画
     *
     * @param onClickChoice          是否点击选择
     * @param closeThroughDownInside 向下关闭
     * @return [Animator]
     */
    override fun createOpenAnimation(
        onClickChoice: Boolean, closeThroughDownInside: Boolean
    ): Animator {
        //创建快捷图标动画
        val animSet: AnimatorSet = DragScaleAnimHelper.createAnimatorSet()
        //创建打开动画
        val superAnimator = super.createOpenAnimation(
            onClickChoice, closeThroughDownInside
        )
        //添加到动画集合
        animSet.play(superAnimator)
        //快捷图标按照缩放循环进行动画操作
        val count: Int = if (mShortcutsLayout != null) mShortcutsLayout!!.childCount else 0
        // Each icon is set to scale 0 before the set starts, so it grows from nothing to full size
        // during the open animation. A row without an icon view is skipped by the continue.
        for (i in 0 until count) {
            when (mShortcutsLayout?.getChildAt(i)) {
                is DeepShortcutView -> {
                    val view: DeepShortcutView? =
                        mShortcutsLayout?.getChildAt(i) as DeepShortcutView?
                    val iconView: View = view?.iconView ?: continue
                    iconView.scaleX = 0.0f
                    iconView.scaleY = 0.0f
                    val holders: Array<PropertyValuesHolder> =
                        ScaleAnimatorBuilder().scaleBoth(1.0f).holders.toTypedArray()
                    val scaleUpAnim = DragScaleAnimHelper.ofPropertyValuesHolders(
                        iconView, *holders
                    )
                    //添加到动画集合
                    animSet.play(scaleUpAnim)
                }
            }
        }
        return animSet
    }

    /**
     * 根据快捷视图索引获取文字视图
     *
     * @param [undoIndex] 索引信息
     * @return [View]
     */
    fun getDeepShortcutTextView(undoIndex: Int): View? {
        val count =
            if (mShortcutsLayout != null) mShortcutsLayout!!.childCount else 0
        var textView: View? = null
        // Returns null when the index is outside 0 until childCount, when the child there is not a
        // DeepShortcutView, or when the layout is missing, because count is then 0.
        if (undoIndex in 0..<count) {
            when (mShortcutsLayout!!.getChildAt(undoIndex)) {
                is DeepShortcutView -> {
                    val deepShortcutView: DeepShortcutView? =
                        mShortcutsLayout!!.getChildAt(undoIndex) as DeepShortcutView?
                    textView = deepShortcutView?.bubbleText
                }
            }
        }
        return textView
    }

    /**
     * 获取快捷视图
     *
     * @param [reverse] 是否逆序
     * @return 快捷视图集合
     */
    internal fun getDeepShortcutViews(reverse: Boolean): List<DeepShortcutView> {
        // reverse() changes the stored list in place and the same list object is returned. The
        // flipped order therefore stays for later calls with false and for any caller still
        // holding the list; two calls with true restore the original order.
        if (reverse) {
            mDeepShortcutViews.reverse()
        }
        return mDeepShortcutViews
    }

    /**
     * 获取桌面快捷图标列表样式的文字最大宽度
     *
     * @return [Integer] 文字最大宽度
     */
    fun getItemViewMaxWidth(): Int {
        //如果菜单的布局为空时，则认为宽度为0
        if (shortcutsLayout == null) {
            return 0
        }
        val childCount = if (mShortcutsLayout != null) mShortcutsLayout!!.childCount else 0
        Logger.d(LOG_TAG, "getShortCutViewMaxWidth childCount:$childCount")
        var maxTextWidth = 0
        // Every DeepShortcutView label is measured with ResUtils.getTextWidth at size 12f, and a
        // missing label counts as an empty string. The widest result is kept.
        for (index in 0 until childCount) {
            when (mShortcutsLayout!!.getChildAt(index)) {
                is DeepShortcutView -> {
                    val shortcutsView: DeepShortcutView? =
                        mShortcutsLayout!!.getChildAt(index) as DeepShortcutView?
                    shortcutsView?.bubbleText
                    maxTextWidth = Math.max(
                        maxTextWidth, ResUtils.getTextWidth(
                            context, 12f, shortcutsView?.bubbleText?.text?.toString() ?: ""
                        )
                    )
                }
            }
        }
        Logger.d(LOG_TAG,"getShortCutViewMaxWidth maxTextWidth: $maxTextWidth")
        // 通过最大文本宽度计算出新的卡片宽度
        // 最大文本宽度 + 文本起始内边距 + 弹出右间距 = 新卡片宽度
        //获取资源
        val resources: Resources = AppContext3.getContext().resources ?: return 0
        // 文本视图的起始内边距=======单位是px
        val textPadding =
            resources.getDimensionPixelSize(R.dimen.magic_library_deep_shortcuts_text_padding_start)
        //弹出间距右=======单位是px
        val popupPadding = resources.getDimensionPixelSize(R.dimen.magic_library_popup_padding_right)
        //新卡片的宽度=文本视图的起始内边距+弹出间距右+最大的文本宽度
        val newCardWidth = maxTextWidth + textPadding + popupPadding
        //菜单卡片的最小宽度
        val cardMinWidth = ResUtils.getCustomCardMinWidth(AppContext3.getContext())
        //菜单卡片的最大宽度
        val cardMaxWidth = ResUtils.getCustomCardMaxWidth(AppContext3.getContext())
        //打印日志
       Logger.d(LOG_TAG,  "getShortCutViewMaxWidth new:" + newCardWidth + ",min:" + cardMinWidth + ",max:" + cardMaxWidth)
        //如果新的卡片宽度不大于最小的尺寸
        if (newCardWidth <= cardMinWidth) {
            return cardMinWidth
        }
        //更新菜单宽度 == 如果小于最大宽度返回最新，大于返回最大值
        val result = Math.min(
            newCardWidth.toDouble(), cardMaxWidth.toDouble()
        ).toInt()
        return result
    }

    //获取视图
    override fun onFinishInflate() {
        // Must run before any other method can see the layout. If deep_shortcuts is not found, the
        // field stays null and the rounded clipping is not applied.
        super.onFinishInflate()
        //深度快捷方式
        mShortcutsLayout = findViewById<View>(R.id.deep_shortcuts) as LinearLayout?
        if (mShortcutsLayout != null) {
            mShortcutsLayout!!.outlineProvider = cornerProvider
        }
        if (mShortcutsLayout != null) {
            mShortcutsLayout!!.clipToOutline = true
        }
    }

    /**
     * 长按点击
     *
     * @param [v] 被长按的视图
     * @return [Boolean] 始终返回false
     */
    override fun onLongClick(v: View): Boolean {
        // Reacts only when the pressed view's direct parent is a DeepShortcutView. It returns
        // false in every case, so the long press is not consumed here.
        if (v.parent !is DeepShortcutView) {
            return false
        }
        val shortcutsView = v.parent as DeepShortcutView
        //停止绘制图标并记录图标偏移
        shortcutsView.setWillDrawIcon(false)
        // The shift is the last touch point minus the row's horizontal center at its bottom edge.
        // Example: a touch at (120, 30) on a 200×48 row gives (20, -18). The touch point comes
        // from onTouch, so the shift is only meaningful if touches on the same view were recorded
        // first.
        mIconShift.x = mIconLastTouchPos.x - shortcutsView.measuredWidth / 2
        mIconShift.y = mIconLastTouchPos.y - shortcutsView.measuredHeight
        return false
    }

    /**
     * 菜单项触屏事件，记录按下和移动时的触摸位置
     *
     * @param [v] 被触摸的视图
     * @param [event] 触摸事件
     * @return [Boolean] 始终返回false
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {

        // DOWN and MOVE both overwrite the stored point, in coordinates relative to the touched
        // view. UP and CANCEL are ignored, so the last position stays available for onLongClick.
        // Returning false lets the normal click and long-click handling still run.
        when (event.actionMasked) {
            MotionEvent.ACTION_MOVE, MotionEvent.ACTION_DOWN -> {
                mIconLastTouchPos[event.x.toInt()] = event.y.toInt()
            }
        }
        return false
    }

    /**
     * 设置视图宽度
     *
     * @param [viewWidth] 视图宽度参数
     */
    fun setViewWidth(viewWidth: Int) {
        // Only the layout parameters are changed. The shortcuts layout and every DeepShortcutView
        // child get the same width, while any other child keeps its own width.
        var params: ViewGroup.LayoutParams? = null
        if (shortcutsLayout != null) {
            params = shortcutsLayout!!.layoutParams
        }
        if (params != null) {
            params.width = viewWidth
        }
        val count = if (mShortcutsLayout != null) mShortcutsLayout!!.childCount else 0
        if (count == 0) {
            return
        }
        for (i in 0 until count) {
            val layoutParams = when (mShortcutsLayout!!.getChildAt(i)) {
                is DeepShortcutView -> {
                    (mShortcutsLayout!!.getChildAt(i) as? DeepShortcutView)?.layoutParams
                }

                else -> {
                    null
                }
            }
            layoutParams?.width = viewWidth
        }
    }

    /**
     * 添加快捷图标视图
     *
     * @param view             视图
     * @param [popupItemType]  菜单项类型
     * @param [index]          索引
     */
    private fun addShortcutView(
        view: View, popupItemType: PopupItemType, index: Int
    ) {
        // Only SHORTCUT items are tracked in mDeepShortcutViews, and the cast throws if such a
        // view is not a DeepShortcutView. Items of every type are still added to the layout.
        if (popupItemType == PopupItemType.SHORTCUT) {
            mDeepShortcutViews.add(view as DeepShortcutView)
        }
        var childCount = if (mShortcutsLayout != null) mShortcutsLayout!!.childCount else 0
        if (childCount > 0) {
            // Before appending, the current last row's divider is made visible, so a divider
            // separates it from the new row. Example: with two rows, child 1 gets its divider
            // shown, and the newly added row keeps its divider as inflated.
            when (mShortcutsLayout!!.getChildAt(--childCount)) {
                is DeepShortcutView -> {
                    (mShortcutsLayout!!.getChildAt(childCount) as DeepShortcutView).findViewById<View>(
                        R.id.divider
                    ).visibility = VISIBLE
                }
            }
        }
        mShortcutsLayout?.addView(view, index)
    }

    /**
     * 获取类属性信息
     * 快捷图标的布局文件属性信息
     * @return 返回属性信息
     */
    val shortcutsLayout: LinearLayout?
        get() = mShortcutsLayout

    /**
     * DEFAULT_INVALID_INDEX (-1) means "append at the end" for addView. COLLECTION_CAPACITY_MINI
     * is only the initial capacity of the shortcut list, not a limit on its size.
     */
    companion object {
        private const val DEFAULT_INVALID_INDEX = -1

        private const val COLLECTION_CAPACITY_MINI = 8

        /** 日志标签  */
        private const val LOG_TAG: String = "MenuManager_ShortcutsItemView"
    }

}
