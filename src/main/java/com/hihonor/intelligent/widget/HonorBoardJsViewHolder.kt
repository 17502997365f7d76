/*
 * Hosts a quick-app Card's rendered view inside the js_view container and swaps between it and a
 * failure layout. bindCard attaches a new card view, showCard reveals the container, fades the
 * newest child in and removes older children, and sendPendingMessage delivers the bound message
 * once per render cycle. The card, render flag and view references are shared state: resetState
 * and removeAllViews clear them, after which the null-safe calls on them do nothing. Visibility
 * and scroll events are forwarded to the Card, with scroll and auto-scroll updates sent from
 * Dispatchers.Default coroutines.
 */
package com.hihonor.intelligent.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.hapjs.card.api.Card
import unnamed.AppContext
import unnamed.RpkRenderInfo
import unnamed.UiUtils2
import unnamed.ViewClickListener2

/**
 * Expects a layout containing js_view, fail_layout and failStr, which onFinishInflate looks up.
 */
@SuppressLint("ViewConstructor")
@NBSInstrumented
class HonorBoardJsViewHolder @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : HonorBoardBaseCardViewHolder(context, attributeSet, defStyle) {

    private var jsViewContainer: ViewGroup? = null
    private var failLayout: View? = null
    private var card: Card? = null
    private var cardName: String? = null
    private var message: String? = null
    /**
     * Set by sendPendingMessage and cleared by loadCard and resetState; isCardVisible reports
     * false until it is set.
     */
    private var isRenderOver = false
    private var failText: HwTextView? = null
    private var jsClickNotice: ClickNotice? = null
    private var animationListener: AnimationListener? = null
    private var isAnimating = false

    override fun getDebugMessage(): String {
        return cardName ?: this.toString()
    }

    /**
     * Every condition must hold; a null card fails the first check because null == false is false.
     */
    override fun isCardVisible(): Boolean {
        return card?.isDestroyed == false && onResume &&
                isAttachedToWindow && isRenderOver && isCardViewOnShow
    }

    override fun getCardContentView(): View? {
        return if (failLayout?.visibility == VISIBLE) failLayout else jsViewContainer
    }

    /**
     * A visible failure layout counts as ready content; otherwise the container must be visible
     * and hold at least one child.
     */
    override fun isContentReady(): Boolean {
        if (failLayout?.visibility == VISIBLE) {
            return true
        }
        // js content view
        if (jsViewContainer?.let { container ->
                container.childCount > 0 && container.visibility == VISIBLE
            } == true) {
            return true
        }
        return false
    }

    /**
     * blurType is not consulted; high-end devices and dark mode get the public blur colour, all
     * other devices the low-end card colour.
     */
    override fun getCardBackgroundColor(blurType: Int): Int {
        return if (UiUtils2.isHighEndMachine() || UiUtils2.isDarkMode()) {
            AppContext.getApplication().getColor(com.hihonor.uikit.hwresources.R.color.magic_launchercard_public_blur_2)
        } else {
            AppContext.getApplication().getColor(R.color.low_end_jscard_view_color)
        }
    }

    /**
     * Clears card state from any earlier use before resolving the child views.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        resetState()
        cardName = null
        jsViewContainer = findViewById(R.id.js_view)
        failLayout = findViewById(R.id.fail_layout)
        failText = findViewById(R.id.failStr)
        applyFailTextStyle()
    }

    /**
     * Drops the cached child views, so later visibility and text updates on them are skipped by
     * their null-safe calls.
     */
    override fun removeAllViews() {
        super.removeAllViews()
        jsViewContainer = null
        failLayout = null
        failText = null
    }

    override fun onShown() {
        card?.onShow()
    }

    /**
     * Skipped entirely while the holder is not shown; the card receives 1 for true and 0 for
     * false.
     */
    fun setJsCardAutoScroll(autoScroll: Boolean) {
        if (isShown) {
            MainScope().launch(Dispatchers.Default) {
                card?.updateAutoScrollConfig(if (autoScroll) 1 else 0)
            }
        }
    }

    fun onCardScrollChanged(scrollX: Int, scrollY: Int) {
        MainScope().launch(Dispatchers.Default) {
            card?.onCardScrollChanged(scrollX, scrollY)
        }
    }

    /**
     * Does nothing when no card is bound or it is destroyed. Clearing isRenderOver lets the next
     * sendPendingMessage deliver the stored message again, while the message passed here is sent
     * straight away if not blank.
     */
    fun loadCard(cardId: String, url: String, message: String) {
        card?.let {
            if (!it.isDestroyed) {
                isRenderOver = false
                it.load(url)
                if (message.isNotBlank()) {
                    it.sendMessage(0, message)
                }
                handleShown()
            }
        }
    }

    /**
     * Keeps the first child of the container and removes any others before appending the new card
     * view. Example: with 3 children, removeViews(1, 2) leaves index 0, and addView brings the
     * count to 2.
     */
    fun bindCard(card: Card, permanent: RpkRenderInfo, onResume: Boolean) {
        val cardView: View? = card.view
        this.card = card
        cardName = permanent.cardName()
        message = permanent.message()
        this.onResume = onResume
        val childCount = jsViewContainer?.childCount ?: 0
        if (childCount > 1) {
            Logger.i("HonorBoardJsViewHolder", "HBQuickEngine ->$cardName onCardViewCreate reCreateCard , childCount: $childCount")
            jsViewContainer?.removeViews(1, childCount - 1)
        } else {
            Logger.i("HonorBoardJsViewHolder", "HBQuickEngine ->$cardName onCardViewCreate")
        }
        cardView?.let { jsViewContainer?.addView(it) }
        failLayout?.visibility = GONE
        // childCount is the count before removal, so the container is shown only when more than
        // one view was present before this bind; otherwise it stays hidden until showCard.
        jsViewContainer?.visibility = if (childCount > 1) VISIBLE else GONE
    }

    /**
     * Keeps the current failure text when msg is null or empty; the listener is told the content
     * view changed.
     */
    fun showFailure(msg: String? = null) {
        failLayout?.visibility = VISIBLE
        jsViewContainer?.visibility = GONE
        if (!msg.isNullOrEmpty()) {
            failText?.text = msg
        }
        listener?.onViewClick(this)
    }

    /**
     * Unlike showFailure, always overwrites the text, even with null. Tapping the failure layout
     * goes through onFailClick, which reshows the container and runs block.
     */
    fun showFailureWithAction(msg: String?, block: () -> Unit) {
        failText?.text = msg
        failLayout?.setOnClickListener { view -> onFailClick(view, block) }
        failLayout?.visibility = VISIBLE
        jsViewContainer?.visibility = GONE
        listener?.onViewClick(this)
    }

    fun hideContent() {
        failLayout?.visibility = GONE
        jsViewContainer?.visibility = GONE
    }

    /**
     * Returns early when the card is null or already destroyed, since isDestroyed != false is true
     * for both.
     */
    override fun onHidden() {
        if (card?.isDestroyed != false) {
            return
        }
        if (!card!!.isDestroyed) {
            Logger.i("HonorBoardJsViewHolder", "onHide, $cardName")
            card?.onHide()
        }
    }

    fun getCard(): Card? {
        return card
    }

    fun getJsClickNotice(): ClickNotice? {
        return jsClickNotice
    }

    fun setJsClickNotice(jsClickNotice: ClickNotice?) {
        this.jsClickNotice = jsClickNotice
    }

    override fun setContentViewChangeListener(listener: ViewClickListener2?) {
        this.listener = listener
    }

    /**
     * startValue is the alpha the newest child fades in from. The container is made visible before
     * the animation starts, then the pending message is sent and handleShown runs.
     */
    fun showCard(startValue: Float) {
        jsViewContainer?.visibility = VISIBLE
        failLayout?.visibility = GONE
        animateLatestChild(startValue)
        sendPendingMessage()
        handleShown()
    }

    /**
     * Runs at most once until isRenderOver is cleared by loadCard or resetState; a null or blank
     * stored message is not sent.
     */
    fun sendPendingMessage() {
        if (!isRenderOver) {
            isRenderOver = true
            val pendingMessage = message
            if (!pendingMessage.isNullOrBlank()) {
                card?.sendMessage(0, pendingMessage)
            }
        }
    }

    /**
     * Leaves cardName and the views untouched; onFinishInflate clears cardName separately.
     */
    fun resetState() {
        card = null
        isRenderOver = false
        isAnimating = false
    }

    /**
     * With a single child there is nothing to fade: the animation listener is notified at once and
     * again after 300 ms. With several children the last one fades in and the older ones are
     * removed when the fade ends.
     */
    private fun animateLatestChild(startValue: Float) {
        val container = jsViewContainer ?: return
        val childCount = container.childCount

        // 处理首次添加的情况
        if (childCount == 1 && container.getChildAt(0) != null) {
            // 动画准备阶段
            isAnimating = false
            animationListener?.onStart()

            // Runs on the main thread; after 300 ms isAnimating is set and both listeners are
            // notified.
            MainScope().launch {
                delay(300)

                isAnimating = true
                animationListener?.onAnimationFinished()
                listener?.onViewClick(this@HonorBoardJsViewHolder)
            }
        }

        if (childCount > 1) {
            listener?.onViewClick(this)
            container.getChildAt(childCount - 1)?.let { newChild ->
                // 初始化透明度
                newChild.alpha = startValue

                // 创建动画（非启动）
                val animator = ObjectAnimator.ofFloat(
                    newChild,
                    "alpha",
                    startValue,
                    1F
                ).apply {
                    // The fade lasts 700 ms after a 300 ms delay, matching the 300 ms wait used
                    // for a single child.
                    duration = 700
                    startDelay = 300
                    // count is the child count when the fade was created; for count 2,
                    // removeViews(0, 1) drops the old view and the faded child becomes index 0.
                    addListener(ChildRemovalListener(container, childCount))
                    addUpdateListener { value: ValueAnimator ->
                        animationListener?.onAnimationValue(value.animatedValue)
                    }
                }

                // 通过视图的post方法确保在准备就绪后开始
                newChild.post {
                    // Queues the start on the UI thread's message loop instead of starting inside
                    // this call.
                    animator.start()
                }
            }
        }
    }

    /**
     * Removes the older children whether the fade ends or is cancelled, so an interrupted fade
     * does not leave stale views; the childCount > 1 check skips removal once only one view
     * remains.
     */
    private class ChildRemovalListener(
        private val group: ViewGroup,
        private val count: Int
    ) : AnimatorListenerAdapter() {
        override fun onAnimationCancel(animation: Animator) {
            super.onAnimationCancel(animation)
            if (group.childCount > 1) {
                group.removeViews(0, count - 1)
            }
        }

        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            if (group.childCount > 1) {
                group.removeViews(0, count - 1)
            }
        }
    }

    private fun applyFailTextStyle() {
        failText?.setTextColor(AppContext.getApplication().getColor(com.hihonor.uikit.hwresources.R.color.magic_color_text_secondary))
        updateBackground()
    }

    /**
     * Hides the failure layout and reshows the container before running block, so block runs with
     * the content state restored.
     */
    private fun onFailClick(view: View, block: () -> Unit) {
        failLayout?.visibility = GONE
        jsViewContainer?.visibility = VISIBLE
        block.invoke()
    }

    override fun toString(): String {
        return "HonorBoardJsViewHolder(cardName=$cardName, onResume=$onResume, isRenderOver=$isRenderOver, isAttachedToWindow=$isAttachedToWindow)"
    }

    /**
     * 卡片点击通知回调接口，用于通知外部有卡片被点击的事件
     */
    interface ClickNotice {
        /**
         * 当卡片被点击时被调用
         *
         * @param cardAction 点击卡片的动作标识符
         * @param cardName 被点击的卡片名称
         */
        fun onNoticeClick(cardAction: String?, cardName: String)
    }

    /**
     * 动画控制接口，用于通知外部播放动画事件
     */
    interface AnimationListener {
        /**
         * 当动画开始时被调用
         */
        fun onStart()

        /**
         * 当动画结束时被调用
         */
        fun onAnimationFinished()

        /**
         * 当动画数值更新时被调用
         */
        fun onAnimationValue(value: Any)
    }
}
