/*
 * A ConstraintLayout cell that builds an icon and a name view when constructed, then adds optional
 * children on demand: a corner icon, temporary icon copies, an event badge, an in-layout text
 * bubble and a popup bubble. Each child is placed by cloning the layout's current ConstraintSet,
 * adding connections and applying it back, so earlier constraints survive each step. bindData
 * stores the card, passes the refresh to a shared RefreshAnimManager keyed by this view's index in
 * its parent, then updates the badges and push state. Each optional child sits in a nullable field
 * that blocks a second add and is cleared on removal, so add and remove calls can repeat. The
 * popup bubble listens for layout changes on a RecyclerView found by tags, and stops listening
 * when it is dismissed.
 */
package com.hihonor.intelligent.iconservicecard.presentation.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.BOTTOM
import androidx.constraintlayout.widget.ConstraintSet.END
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.constraintlayout.widget.ConstraintSet.START
import androidx.constraintlayout.widget.ConstraintSet.TOP
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.adsdk.common.uikit.phone.hwtextview.widget.HwTextView
import com.hihonor.intelligent.libfastappcard.R
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.hnbubble.R as hnR
import com.hihonor.uikit.hnbubble.widget.HnBubbleStyle
import com.hihonor.uikit.hwresources.R as hihonorR
import com.hihonor.uikit.hweventbadge.widget.HwEventBadge
import com.hihonor.uikit.phone.hnbubble.widget.HnBubblePop
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import kotlin.math.max
import unnamed.DimensionUtils
import unnamed.PressAnimationHelper
import unnamed.PushHandleHelper
import unnamed.ServiceCard
import unnamed.ServiceCardHost

/**
 * 卡片item view
 */
@NBSInstrumented
class ItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {  // 使用constraintLayout 管理布局
    /**
     * iconView and nameView are created in init; the other child fields are non-null only between
     * their add and remove calls.
     */
    var iconView: IconView? = null
    var cornerIconView: CornerIconView? = null
    var nameView: NameView? = null
    /**
     * Copies made by addTempIconView and addTempCornerIconView; addTempCornerIconView aligns to
     * tempIconView, so without a temp icon its copy is added but gets no constraints.
     */
    var tempIconView: IconView? = null
    var tempCornerIconView: CornerIconView? = null
    private var eventBadge: HwEventBadge? = null
    private var bubbleView: HwTextView? = null
    private var bubblePop: HnBubblePop? = null
    /**
     * Assigned only by bindData(...); addCornerIconView and markEventRead read it, so both do
     * nothing before the first bind.
     */
    var bindData: ServiceCard? = null
        private set
    /**
     * Lazy dp-to-px sizes are computed on first use from the display density; iconMarginTop is 2dp
     * and nameMarginTop is 4dp.
     */
    private val iconMarginTop by lazy { DimensionUtils.dpToPx(2f) }
    private val nameMarginTop by lazy { DimensionUtils.dpToPx(4f) }

    // Configuration using system resources
    private val redDotColor by lazy { context.getColor(hnR.color.magic_badge_red) }
    private val bubbleTextColor by lazy { context.getColor(hnR.color.magic_white) }
    private val bubbleTextSize by lazy {
        context.resources.getDimension(hihonorR.dimen.magic_text_size_caption)
    }
    private val bubblePadding by lazy { DimensionUtils.dpToPx(6f) }
    private val bubbleHeight by lazy { DimensionUtils.dpToPx(16f) }
    private val safeDistance by lazy { DimensionUtils.dpToPx(6f) }
    private val bubbleBackground by lazy { ContextCompat.getDrawable(context, R.drawable.reddot) }
    /**
     * Shared instance from getInstance, so refreshes from every item view go through one queue.
     */
    val itemRefreshManager: RefreshAnimManager by lazy { RefreshAnimManager.getInstance() }
    val pushUiManager: PushHandleHelper by lazy { PushHandleHelper(this) }
    private val pushBubbleMargin by lazy { DimensionUtils.dpToPx(8f) }

    init {
        Logger.d("ItemView.create")
        addIconView()
        addNameView()
        // Posted so the constraints are applied after construction; both children were added
        // above, so clone(this) in each helper sees them.
        post {
            setIconConstraint(iconView)
            constrainNameBelowIcon(nameView, iconView)
        }
        // touchListener returns false, so the click listener below still receives the click.
        setOnTouchListener(this::touchListener)
        setOnClickListener {
            NBSActionInstrumentation.onClickEventEnter(it)
            Logger.d("Card Clicked")
            NBSActionInstrumentation.onClickEventExit()
        }
    }

    /**
     * Start and end both tie to the parent, which centres the view horizontally, and the top is
     * pinned iconMarginTop below the parent; the temp icon uses the same rule, so it overlaps the
     * real icon exactly.
     */
    private fun setIconConstraint(iconView: View?) {
        if (iconView == null) return
        ConstraintSet().apply {
            iconView.id.let { iconId ->
                clone(this@ItemView)
                connect(iconId, START, PARENT_ID, START)
                connect(iconId, END, PARENT_ID, END)
                connect(iconId, TOP, PARENT_ID, TOP, iconMarginTop)
                applyTo(this@ItemView)
            }
        }
    }

    /**
     * Only runs the press animations; returning false leaves the event for normal click handling.
     */
    private fun touchListener(view: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                Logger.d("DOWN:")
                PressAnimationHelper.playPressAnimation(view)
            }

            MotionEvent.ACTION_CANCEL -> {
                Logger.d("CANCEL:")
                // On cancel the animation is cleared at once instead of playing the recovery
                // animation.
                view.clearAnimation()
            }

            MotionEvent.ACTION_UP -> {
                Logger.d("UP:")
                PressAnimationHelper.playRecoveryAnimation(view)
            }
        }
        return false
    }

    /**
     * 添加临时角标view
     */
    fun addTempCornerIconView() {
        // Without a real corner icon there is nothing to copy, so no temp view is made.
        val cornerIconView = this.cornerIconView ?: return

        // 创建新的CornerIconView
        val newCornerIconView = CornerIconView(context).apply {
            id = View.generateViewId()
            // The copy shows the same drawable object as the original corner icon.
            setImageDrawable(cornerIconView.drawable)
        }
        this.tempCornerIconView = newCornerIconView
        // 将新的CornerIconView添加到容器中
        this.addView(newCornerIconView)
        alignViewTo(newCornerIconView, tempIconView)
    }

    /**
     * 添加临时icon view
     */
    fun addTempIconView() {
        val iconView = this.iconView ?: return

        // 创建新的IconView
        val newIconView = IconView(context).apply {
            id = View.generateViewId()
            setImageDrawable(iconView.drawable)
        }
        this.tempIconView = newIconView
        // 将新的IconView添加到容器中
        this.addView(newIconView)
        setIconConstraint(newIconView)
    }

    /**
     * 添加cornerIcon
     */
    fun updateCornerIcon(iconService: ServiceCard) {
        // cardKey不为空白时展示角标，否则移除
        val shouldShowCornerIcon = !iconService.cardKey.isBlank()
        // addCornerIconView checks the cardKey of bindData, not of this argument, so the view
        // appears only if the bound card also has a non-blank key; alignViewTo then does nothing
        // when no view was created.
        if (shouldShowCornerIcon) {
            Logger.d("updateCornerIcon: ${iconService.name()}")
            addCornerIconView()
            // 重新设置角标图的位置
            alignViewTo(cornerIconView, iconView)
        } else {
            removeCornerIconView()
        }
    }

    /**
     * 添加事件和气泡
     */
    fun updateBadges(ni: ServiceCard) {
        val extraInfo = ni.extraInfo
        Logger.d("${ni.cardType} updateBadges")
        // The hidden flag alone decides whether the event badge is shown.
        if (extraInfo.hidden) {
            addEventBadge()
        } else {
            removeEventBadge()
        }

        // A blank bubbleText such as "  " counts as no text and removes the bubble even when
        // paused is set.
        if (extraInfo.paused && !extraInfo.bubbleText.isBlank()) {
            addBubbleText(extraInfo.bubbleText)
        } else {
            removeBubbleView()
        }
    }

    /**
     * 设置数据
     */
    fun bindData(iconService: ServiceCard, onlyLabel: Boolean) {
        // Set first so the calls below, and addCornerIconView, see the new card.
        bindData = iconService
        val parent = parent as? ViewGroup
        // This view's position among its parent's children, or -1 when it has no ViewGroup parent
        // or is not found; the third child gives the queue key "2".
        val outId = parent?.children?.let {
            it.indexOf(this)
        } ?: -1
        Logger.d("itemView onBindViewHolder: $outId, ${iconService.wrapper}")
        itemRefreshManager.enqueueRefresh(outId.toString(), this, iconService, onlyLabel)
        updateBadges(iconService)
        pushUiManager.handleNullState(iconService)
    }

    /**
     * 更新圆角按压效果
     */
    fun setPressedState(isPress: Boolean) {
        // Forwards the pressed state to both icon views so they can reload their drawables.
        Logger.d("ItemView.setPressedState] isPress: $isPress ,${bindData?.name()}")
        iconView?.reloadIfNeeded(isPress)
        cornerIconView?.reloadIfNeeded(isPress)
    }

    /**
     * 定位气泡位置
     */
    fun positionBubble(iconView: View, textView: TextView) {
        Logger.d("ItemView.positionBubble -> card_view_width $width, bubbleWidth ${textView.width}, itemLeft ${iconView.left} ,itemTop ${iconView.top},itemRight ${iconView.right}")
        // 计算: 卡片宽度 - 卡片末尾 - 气泡宽度一半,不允许负数，否则居中偏移到左侧
        val centerOffset = width - iconView.right - textView.width / 2 - paddingEnd
        val maxEndOffset = centerOffset - safeDistance - paddingEnd
        // 不允许负数
        val validEndOffset = max(0, centerOffset)
        ConstraintSet().apply {
            clone(this@ItemView)
            textView.id.let { id ->
                connect(id, END, PARENT_ID, END, validEndOffset)
                // The bubble is pinned to the parent's top, above the icon's top margin.
                connect(id, TOP, PARENT_ID, TOP)
            }
            applyTo(this@ItemView)
        }
    }

    /**
     * 移除气泡文本视图
     */
    fun removeBubbleView() {
        // Can be called repeatedly; with no bubble it only resets the field.
        bubbleView?.let { removeView(it) }
        bubbleView = null
    }

    /**
     * 移除角标icon view
     */
    fun removeCornerIconView() {
        // Returns early so a repeated call does not touch the view tree.
        if (cornerIconView == null) return
        removeView(cornerIconView)
        cornerIconView = null
    }

    /**
     * 移除事件气泡
     */
    fun removeEventBadge() {
        eventBadge?.let { removeView(it) }
        eventBadge = null
    }

    /**
     * 移除临时角标icon view
     */
    fun removeTempCornerIconView() {
        if (tempCornerIconView == null) return
        removeView(tempCornerIconView)
        tempCornerIconView = null
    }

    /**
     * 移除临时icon view
     */
    fun removeTempIconView() {
        if (tempIconView == null) return
        removeView(tempIconView)
        tempIconView = null
    }


    /**
     * 标记事件已读状态
     */
    fun markEventRead() {
        // No bound card means no state to mark.
        val extraInfo = bindData?.extraInfo ?: return
        // loaded is set only when an animationState exists; otherwise the call has no effect.
        if (extraInfo.animationState != null) {
            extraInfo.loaded = true
        }
    }

    /**
     * 角标icon view 相对于icon view 属性对齐
     */
    fun alignViewTo(view: View?, targetView: View?) {
        // The end and bottom edges are matched to the target, which puts the view over the
        // target's bottom-right corner; if either view is null, nothing changes.
        if (view != null && targetView != null) {
            ConstraintSet().apply {
                clone(this@ItemView)
                view.id.let { id ->
                    connect(id, END, targetView.id, END)  // 对齐到IconView的右侧
                    connect(id, BOTTOM, targetView.id, BOTTOM)  // 对齐到IconView的底部
                }
                applyTo(this@ItemView)
            }
        }
    }

    /**
     * 创建 ConstraintSet 并设置约束
     */
    fun constrainNameBelowIcon(nameView: View?, iconView: View?): ConstraintSet? {
        // Returns the applied set, or null when either view is missing, in which case no
        // constraints change.
        if (nameView != null && iconView != null) {
            return ConstraintSet().apply {
                clone(this@ItemView)  // 复制当前 ConstraintLayout 的约束来初始化一份新的约束
                connect(nameView.id, START, PARENT_ID, START)
                connect(nameView.id, END, PARENT_ID, END)
                connect(nameView.id, TOP, iconView.id, BOTTOM, nameMarginTop)
                applyTo(this@ItemView)
            }
        }
        return null
    }

    fun showBubble(
        bubbleText: String,
        bubbleShowListener: () -> Unit,
        bubbleDismissListener: () -> Unit
    ) {
        // 防重复显示
        if (bubblePop != null) return
        // The field check above stops a second popup while one exists, even one no longer showing.
        HnBubblePop(context, 258).apply {
            // 基础配置
            setArrowDirection(HnBubbleStyle.ArrowDirection.BOTTOM)
            setMessage(bubbleText)
            setApplySafeInsets(false)
            setAnchorView(this@ItemView.iconView)
            setArrowPointSpace(pushBubbleMargin)
            setIsShowAnim(false)

            val serviceCardBk = ServiceCardHost.getInstance()
            // The path is root view, then the view tagged pageBaseTag, then the view tagged
            // mainRecyclerTag inside it.
            val parentView = this@ItemView.rootView as? ViewGroup
            val pageTag = serviceCardBk.pageBaseTag
            val pageBaseView = parentView?.findViewWithTag<View>(pageTag)
            val mainRecyclerTag = serviceCardBk.mainRecyclerTag
            val rvView = (pageBaseView as? ViewGroup)?.findViewWithTag<View>(mainRecyclerTag)
            // If no tagged view is found, the host's dialogHandler supplies the list, or null. A
            // tagged view that is not a RecyclerView gives null, and then the bubble does not
            // follow relayouts.
            val recyclerView = if (rvView == null) {
                serviceCardBk.dialogHandler?.invoke()
            } else if (rvView is RecyclerView) {
                rvView
            } else {
                null
            }

            setOnBubbleShowListener {
                Logger.d("Bubble showed.")
                // The listener is registered only while the bubble shows, so list scrolls and
                // relayouts move the bubble with its anchor.
                recyclerView?.addOnLayoutChangeListener(layoutChangeListener)
                bubbleShowListener.invoke()
            }
            setOnBubbleDismissListener {
                Logger.d("Bubble dismissed.")
                // The same listener instance is removed here, so it matches what was added on
                // show.
                recyclerView?.removeOnLayoutChangeListener(layoutChangeListener)
                bubbleDismissListener.invoke()
            }

            // Assigned before show() so that hasBubble and the duplicate check see it at once.
            bubblePop = this
            show()
        }
    }

    /**
     * One shared instance lets removeOnLayoutChangeListener find the listener added on show.
     */
    private val layoutChangeListener = View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
        Logger.d(" onLayout change ")
        if (bubblePop != null && bubblePop?.isShowing == true) {
            bubblePop?.updateBubble()
        }
    }

    /** Removes the push bubble (PushHandleHelper's timeout and dismiss steps). */
    fun removeBubble() = bubbleDismissAction()

    /**
     * Dismisses the popup, detaches its anchor so it no longer refers to the icon view, and clears
     * the field, which makes a later showBubble possible again.
     */
    private val bubbleDismissAction: () -> Unit = {
        bubblePop?.dismiss()
        bubblePop?.setAnchorView(null)
        bubblePop = null
    }

    /**
     * 添加气泡文本
     */
    fun addBubbleText(bubbleText: String) {
        // 防重复添加
        if (bubbleView != null) return

        // The text bubble is positioned relative to the icon, so it is skipped without one.
        val iconView = this.iconView ?: return

        // Create TextView

        bubbleView = HwTextView(context).apply {
            id = View.generateViewId()
            text = bubbleText
            setTextColor(bubbleTextColor)
            setTextSize(TypedValue.COMPLEX_UNIT_PX, bubbleTextSize)
            setPadding(bubblePadding, 0, bubblePadding, 0)
            background = bubbleBackground
            gravity = Gravity.CENTER

            // The height is fixed to bubbleHeight and the width wraps the text.
            val params = LayoutParams(
                LayoutParams.WRAP_CONTENT, bubbleHeight
            )
            // An INVISIBLE view still takes part in layout, so it gets a measured width for
            // positionBubble without being seen at its unconstrained spot.
            visibility = View.INVISIBLE
            this@ItemView.addView(this, params)

            // 布局完成后定位
            this@ItemView.post {
                positionBubble(iconView, this)
                visibility = View.VISIBLE
            }
        }
    }

    /**
     * 添加角标view
     */
    fun addCornerIconView() {
        // cardKey不为空白时添加
        val shouldAddCornerIcon = bindData?.cardKey?.let {
            it.isNotBlank()
        } ?: false
        if (!shouldAddCornerIcon) return
        // An existing corner icon is reused; it is not created twice.
        if (cornerIconView != null) return
        // Create CornerIconView
        cornerIconView = CornerIconView(context).apply {
            id = View.generateViewId()
        }

        // Add to parent container
        addView(cornerIconView)
    }

    /**
     * 添加icon view
     */
    fun addIconView() {
        // Replaces the field without removing an earlier icon; init calls it once.
        iconView = IconView(context).apply {
            id = View.generateViewId()
        }
        // Add to parent container
        addView(iconView)
    }

    /**
     * 添加name view
     */
    fun addNameView() {
        nameView = NameView(context).apply {
            id = View.generateViewId()
        }
        addView(nameView)
    }

    /**
     * 添加事件气泡
     */
    fun addEventBadge() {
        // 已添加则不再添加
        if (eventBadge != null) return
        // The badge is anchored to the icon, so nothing is added without one.
        val iconView = this.iconView ?: return
        // 创建事件气泡
        eventBadge = HwEventBadge(context).apply {
            id = View.generateViewId()
            setMode(1)
            setBackgroundColor(redDotColor)
            setCount(2)
        }
        addView(eventBadge)
        // 重新设置事件气泡位置
        ConstraintSet().apply {
            clone(this@ItemView)
            eventBadge?.let { eventBadge ->
                connect(eventBadge.id, TOP, iconView.id, TOP)
                connect(eventBadge.id, END, iconView.id, END)
            }
            applyTo(this@ItemView)
        }
    }

    /**
     * 气泡是否展示
     */
    fun isBubbleShowing() = bubblePop?.isShowing == true

    /**
     * 是否有气泡
     */
    fun hasBubble() = bubblePop != null

    /**
     * 刷新名字view 展示
     */
    fun refreshNameView() {
        // Asks the name view to apply its text colour again.
        nameView?.reapplyTextColor()
    }

    /**
     * 关闭气泡
     */
    fun dismissBubble() {
        // Same effect as removeBubble.
        bubbleDismissAction.invoke()
    }

    companion object
}
