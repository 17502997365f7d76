/*
 * Bridges a nested container's gestures and integer commands to the info-card and feed helpers.
 * applyOffset and dispatchSwipe forward slide offsets and releases to InfoCardManager's second
 * page, but only after a chain of gate checks. invoke dispatches commands whose parameters arrive
 * in a map under the companion's string keys, and it returns a Boolean or null. Within a gesture,
 * ACTION_DOWN computes SlideStateHolder.shouldReactSlide and arms needOpenFeedWhenUp, which the
 * slide methods and ACTION_UP then read. A pull-up opens the info flow either at once or after a
 * delay on the main looper.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import com.hihonor.feed.widget.FeedAnimContainer
import com.hihonor.intelligent.appconfig.AppConfigManager
import com.hihonor.intelligent.feature.InfoCardInitializer
import com.hihonor.intelligent.feature.InfoCardViewHelper
import com.hihonor.intelligent.feature.manager.InfoCardManager
import com.hihonor.intelligent.feature.manager.ServiceManager
import com.hihonor.intelligent.widget.HiBoardNestedContainer
import com.hihonor.servicecore.utils.Logger
import java.lang.ref.WeakReference

class InfoCardFunction : HiBoardNestedContainer.IFunction, CardExpandHandler {
    /**
     * Bound to the main looper, so a delayed openInfoFlow runs on the UI thread whichever thread
     * posted it.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Logs the slide and resume state, then unbinds the feed service, catching any Throwable so a
     * failure is logged rather than thrown back to the container.
     */
    override fun reset() {
        try {
            val resume = InfoCardInitializer.instance.isPageResumed()
            Logger.i(
                TAG,
                "InfoCardFunction releaseFeedService, slideStatus=${SlideStateHolder.slideStatus} resume=$resume"
            )
            ServiceManager.getInstance().unbindFeedService()

        } catch (e: Throwable) {
            Logger.e(TAG, "releaseFeedService error=$e")
        }
    }

    /**
     * The gates run in order: close policy, auto-sync and load state, card presence while the
     * switch is on, mine page while the switch is off, then shouldReactSlide. For example, with
     * the switch off, no card and a default page name of "mine_page", the offset still reaches
     * moveToSecondPage if shouldReactSlide is true.
     */
    override fun applyOffset(offset: Float, container: ViewGroup) {
        if (!ClosePolicy.isEnabled()) return

        // This is the same comparison that shouldReactSlideAction treats as the current page.
        val isMineDefaultPage =
            MineUtils.defaultPageName == "mine_page"

        if (SwitchFacade.isAutoSync().not() ||
            SwitchFacade.isLoadStateReady(AppConfigManager.loadState).not()
        ) {
            return
        }

        // 信息流卡片不存在且开关打开时，不处理上划
        if (InfoCardViewHelper.isInfoCardExist().not() &&
            FeedSettings.isSwitchOn(AppContext.getGlobalContext())
        ) return

        // 开关关闭且当前不是“我的页”时，不处理上划
        if (!FeedSettings.isSwitchOn(AppContext.getGlobalContext()) &&
            !isMineDefaultPage
        ) return

        // 是否需要跟随手指上划
        if (SlideStateHolder.shouldReactSlide.not()) return

        InfoCardManager.infoCardManager.moveToSecondPage(offset, container)
    }

    /**
     * Returns false without touching the second page when the policy is disabled or this gesture
     * should not react.
     */
    override fun dispatchSwipe(container: ViewGroup, position: Int): Boolean {
        if (!ClosePolicy.isEnabled()) return false

        // 是否需要跟随手指上划
        if (SlideStateHolder.shouldReactSlide.not()) return false

        return InfoCardManager.infoCardManager.releaseFromSecondPage(container, position)
    }

    /**
     * Commands that produce a value return early, and every other branch, including unknown
     * commands, falls through to null.
     */
    override fun invoke(cmd: Int, param: Map<String, Any?>?): Any? {
        when (cmd) {
            CMD_IS_INFO_CARD_EXIST -> {
                return InfoCardViewHelper.isInfoCardExist()
            }

            CMD_IS_SCROLL_OVER_THRESHOLD -> {
                // A missing card yields false, but a missing or non-Int scrollY yields null, so
                // callers can tell the two apart.
                if (!InfoCardViewHelper.isInfoCardExist()) return false
                val scrollY = param?.get(KEY_SCROLL_Y) as? Int ?: return null
                // Only type 1 counts as a fling, and an absent or other value is treated as a
                // drag.
                val isFling = (param?.get(KEY_TYPE) as? Int) == 1
                Logger.i(TAG, "InfoCardFunction scrollY=$scrollY, isFling=$isFling when action up")
                // A fling takes priority over screen size. For example, with scrollY 300, no fling
                // and a large screen, the result is true only if 300 is strictly greater than the
                // large-layout threshold.
                val threshold = if (isFling) {
                    InfoCardManager.getFlingThreshold()
                } else if (DeviceConfig.isLargeScreen) {
                    InfoCardManager.getLargeLayoutThreshold()
                } else {
                    InfoCardManager.getDefaultThreshold()
                }
                return scrollY > threshold
            }

            CMD_ON_ACTION_DOWN -> {
                Logger.d(TAG, "InfoCardFunction action down")
                SlideStateHolder.needOpenFeedWhenUp = true
                SlideStateHolder.hasTouchSinceLastStartFeed = true
                // Evaluated once per gesture here, then read by applyOffset and dispatchSwipe
                // until the next down.
                SlideStateHolder.shouldReactSlide = shouldReactSlideAction()
            }

            CMD_ON_ACTION_MOVE -> {
                if (!InfoCardViewHelper.isInfoCardExist()) return null
                val y = param?.get(KEY_Y) as? Int ?: return null
                InfoCardManager.infoCardManager.setVerticalHint(y)
            }

            CMD_ON_ACTION_UP -> {
                // If the flag is false by release time, it is re-armed for the next gesture and
                // the scroll is reset instead of opening the feed.
                if (!SlideStateHolder.needOpenFeedWhenUp) {
                    SlideStateHolder.needOpenFeedWhenUp = true
                    InfoCardViewHelper.scrollReset()
                    Logger.w(TAG, "InfoCardFunction not react to pull up, needOpenFeedWhenUp is false")
                    return null
                }

                onPullUp(param)
            }

            DISPATCH_NEWS_CHILD_SCROLL -> {
                // All four parameters are required, so any one missing or of the wrong type drops
                // the scroll silently.
                val dx = param?.get(KEY_DX) as? Int ?: return null
                val dy = param?.get(KEY_DY) as? Int ?: return null
                val type = param?.get(KEY_TYPE) as? Int ?: return null
                val consumed = param?.get(KEY_CONSUMED) as? IntArray ?: return null

                Logger.d(TAG, "InfoCardFunction DISPATCH_NEWS_CHILD_SCROLL dy $dy")

                InfoCardViewHelper.dispatchNestedScroll(dx, dy, consumed, type)
            }

            IS_NEWS_RV_FLING -> {
                Logger.d(TAG, "InfoCardFunction IS_NEWS_RV_FLING")
                return if (InfoCardViewHelper.isNewsFling()) {
                    true
                } else {
                    false
                }
            }

            NEWS_SCROLL_TO_TOP -> {
                Logger.d(TAG, "InfoCardFunction NEWS_SCROLL_TO_TOP")
                InfoCardViewHelper.stopNestedScroll()
            }

            STOP_NEWS_FLING -> {
                Logger.d(TAG, "InfoCardFunction STOP_NEWS_FLING")
                InfoCardViewHelper.resumeFeed()
            }

            QUERY_START_ANIM -> {
                // The animation container is held weakly, and a missing or cleared reference
                // reports false.
                val reference: WeakReference<FeedAnimContainer>? = FeedAnimContainer.instance
                return reference?.get()?.isExecuteAnimating() == true
            }

            CMD_START_FEED -> {
                // Opens the info flow directly, without the card-exists and service checks that
                // onPullUp applies.
                InfoCardViewHelper.openInfoFlow()
            }

            FEED_SCROLL_TO_TOP -> {
                Logger.d(TAG, "InfoCardFunction NEWS_SCROLL_TO_TOP")
                FeedMainManager.scrollNewsToTop()
            }

            QUERY_FEED_CONTAINER -> {
                // A missing or non-ViewGroup value passes null to setContentContainer.
                val cardContainer = param?.get(FEED_CONTAINER) as? ViewGroup
                InfoCardViewHelper.setContentContainer(cardContainer)
            }

            else -> {}
        }
        return null
    }

    private fun onPullUp(param: Map<String, Any?>?) {
        val isInfoCardExist = InfoCardViewHelper.isInfoCardExist()
        val delay = param?.get(KEY_DELAY) as? Int
        val allowEnter = ServiceManager.getInstance().canStartInfoFlowActivity(true)
        Logger.i(
            TAG,
            "InfoCardFunction pull up, viewExist=$isInfoCardExist, allowEnter=$allowEnter, delay=$delay"
        )

        // Both the card's presence and the service's permission are needed, otherwise the pull-up
        // does nothing. A delay is taken as milliseconds, so a delay of 200 posts the open 200 ms
        // later.
        if (isInfoCardExist && allowEnter) {
            if (delay == null) {
                InfoCardViewHelper.openInfoFlow()
            } else {
                // 延迟后在主线程打开信息流
                val pullUpTask: () -> Unit = { InfoCardViewHelper.openInfoFlow() }
                mainHandler.postDelayed(pullUpTask, delay.toLong())
            }
        }
    }

    /**
     * Returns true whenever the mine page is unavailable or switched off. Otherwise it returns
     * true only when the default and current mine states differ, so when both are true the slide
     * is ignored.
     */
    private fun shouldReactSlideAction(): Boolean {
        val isMineAvailable = MineUtils.isMineAvailable && MineUtils.getMineSwitchOn()
        if (!isMineAvailable) {
            return true
        }

        // 默认页与当前页是否一致
        val isDefaultMine = MineUtils.isMinePageDefault()
        val isCurrentMine = MineUtils.defaultPageName == "mine_page"

        val toMine = isDefaultMine != isCurrentMine
        Logger.d(
            TAG,
            "shouldReactSlideAction defaultMine=$isDefaultMine, currentMine=$isCurrentMine"
        )
        return toMine
    }

    override fun isCollapsed(): Boolean = InfoCardManager.infoCardManager.isSecondPageActive()
    override fun isExpanded(): Boolean = FeedConfig.isPanelType()
    override fun canExpand(): Boolean = FeedConfig.isType4()
    override fun isAnimating(): Boolean = FeedConfig.isOneOrFour()

    /**
     * Both heights come straight from FeedConfig, and a null result is passed through unchanged.
     */
    override fun getMinHeight(): Int? {
        return FeedConfig.resolvePullUpSizeByType()
    }

    override fun getMaxHeight(): Int? {
        return FeedConfig.resolvePullUpSize()
    }

    companion object {
        private const val TAG = "HIBOARD_INFO_CARD"

        /**
         * Shared by the threshold check, where 1 means fling, and by the nested child scroll
         * dispatch.
         */
        private const val KEY_TYPE = "type"

        /**
         * bool 是否已经存在信息流卡片
         */
        private const val CMD_IS_INFO_CARD_EXIST = 41

        /**
         * bool 抬手时上滑距离是否超过阈值
         */
        private const val CMD_IS_SCROLL_OVER_THRESHOLD = 42
        private const val KEY_SCROLL_Y = "scrollY"

        /**
         * void 上划抬手，尝试打开信息流
         */
        private const val CMD_ON_ACTION_UP = 43
        private const val KEY_DELAY = "delay"

        /**
         * Int 触摸事件的坐标
         */
        private const val CMD_ON_ACTION_MOVE = 44
        private const val KEY_Y = "y"

        /**
         * void action down 事件
         */
        private const val CMD_ON_ACTION_DOWN = 46

        /**
         * void 滑动到顶部
         */
        private const val NEWS_SCROLL_TO_TOP = 60

        /**
         * void 分发信息流子视图的滑动
         */
        private const val DISPATCH_NEWS_CHILD_SCROLL = 61
        private const val KEY_DY = "dy"
        private const val KEY_DX = "dx"
        private const val KEY_CONSUMED = "consumed"

        /**
         * bool 当前是否处于fling状态
         */
        private const val IS_NEWS_RV_FLING = 62

        /**
         * void 传递FeedContainer信息流卡片控件给功能包
         */
        private const val QUERY_FEED_CONTAINER = 63
        private const val FEED_CONTAINER = "cardContainer"

        /**
         * void 停止惯性滑动
         */
        private const val STOP_NEWS_FLING = 66

        private const val QUERY_START_ANIM = 72

        private const val CMD_START_FEED = 74

        private const val FEED_SCROLL_TO_TOP = 76
    }
}
