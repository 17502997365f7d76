/*
 * Handles long presses on service cards. It dims the other cards, builds a menu of actions valid
 * for the pressed card, reports menu exposure and shows a blurred menu over the item on the main
 * thread. Menu clicks are routed by type code to remove, edit, fix or unfix handlers, and each
 * handler reports a tracking event. isMenuShowing is kept in sync by the menu's show and dismiss
 * callbacks, and a global move event refreshes the menu only while it is open. Dismissing restores
 * card alpha and resumes the item's pending refresh animation.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.lifecycle.Observer
import com.hihonor.intelligent.cardmenu.presentation.BgBlurMenuLayout
import com.hihonor.intelligent.iconservicecard.presentation.view.CardView
import com.hihonor.intelligent.iconservicecard.presentation.view.ItemView
import com.hihonor.intelligent.libfastappcard.R
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.AppUtils
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.HonorCardUtils
import com.hihonor.servicecore.utils.ToastUtils

class ItemLongClickListener : CardView.OnItemLongClickListener {
    /**
     * Each dependency is resolved on first use through a factory object passed as the lazy
     * initializer.
     */
    private val repository: ViewOutlineCallback by lazy(RepositoryFactory)
    private val renderer: CardMenuView by lazy(MenuRendererFactory)

    // 处理添加到桌面/从桌面移除
    private val pinnedStore: OperateManager by lazy(PinnedStoreFactory)

    // 引用统计类，用于埋点
    private val tracker: MenuTracker by lazy(TrackerFactory)

    // 监听Move的回调接口
    private val moveObserver: Observer<String>

    // 主菜单是否已经显示
    private var isMenuShowing = false

    init {
        // 卡片移动时，若菜单正在显示则刷新菜单
        moveObserver = Observer<String> { _ -> if (isMenuShowing) refreshFixState() }
        // observeForever delivers events regardless of any lifecycle owner, and moveObserver must
        // be assigned before this call.
        LiveEventBus.get(EVENT_MOVE, String::class.java).observeForever(moveObserver)
    }

    /**
     * Returns true once a menu layout is created. It returns false for a null card, for the shared
     * "more" item, or when the renderer does not produce a BgBlurMenuLayout, in which case alpha
     * is restored first.
     */
    override fun onItemLongClick(position: Int, view: View, serviceCard: ServiceCard?): Boolean {
        if (serviceCard == null) return false

        // 小组件“更多”按钮不响应长按事件
        if (serviceCard == MoreItemProvider.sharedItem) return false

        // 降低其他卡片透明度
        dimOtherItems(view)

        val mContext = view.context

        val cardItems = buildMenuItems(mContext, serviceCard)
        // 判断是否有 FIX 或 UNFIX 的操作
        val hasFix = cardItems.any { it.menuType == CardOperation.FIX.code }
        val unFix = cardItems.any { it.menuType == CardOperation.UNFIX.code }

        // 触发点：长按卡片
        tracker.reportFixedMenu(position, serviceCard, hasFix, unFix) // 菜单曝光

        (renderer.createMenuView(view.context, cardItems) as? BgBlurMenuLayout)?.apply {
            // Keeps isMenuShowing accurate so moveObserver refreshes the menu only while it is
            // visible.
            showMenuListener = { show ->
                isMenuShowing = show
            }

            setDismissListener {
                isMenuShowing = false
                resetItemAlpha(view)
                // Resuming the paused refresh animation is posted to the main thread, pairing with
                // cancelAll in the show block.
                ThreadUtil.launchInMainThread {
                    (view as? ItemView)?.itemRefreshManager?.checkNeedExecuteNextAnimation()
                }
            }

            // Codes match the thirdLine values set in buildMenuItems: "1" remove, "4" edit, "10"
            // fix, "11" unfix; any other code yields false.
            itemClickListener = { action ->
                action?.menuType

                when (action?.menuType) {
                    "1" -> onRemoveClicked(view.context, serviceCard, position)
                    "4" -> onEditClicked(view.context, serviceCard, position)
                    "10" -> onFixClicked(serviceCard, position)
                    "11" -> onUnfixClicked(serviceCard, position)
                    else -> false
                }
            }

            // Pending item refresh animations are cancelled before the menu appears. The menu is
            // anchored to the item's parent within the root view, and is silently not shown if
            // either is not of the expected type.
            ThreadUtil.launchInMainThread {
                (view as? ItemView)?.itemRefreshManager?.cancelAll()

                val outlineEnabled = repository.isOutlineEnabled()

                // The renderer receives a one-element list holding only the outline flag.
                val menuList = listOf(outlineEnabled)
                val rootView = view.rootView as? ViewGroup ?: return@launchInMainThread
                rootView.childCount

                val itemView = view.parent as? View ?: return@launchInMainThread

                renderer.showMenu(rootView, arrayOf(itemView), list = menuList)
            }
        } ?: run {
            resetItemAlpha(view)
            return false
        }
        return true
    }

    /**
     * Item order is unpin, fix, edit, remove. For example, a DIY card with the service center
     * installed yields [unpin "11", edit "4"]. A non-DIY card with a non-blank service id, not
     * download-recommended, with no service center and no network, yields [fix "10", remove "1"].
     */
    private fun buildMenuItems(context: Context, serviceCard: ServiceCard): List<CardItem> {
        serviceCard.multiChannel()
        serviceCard.name()
        val menuList: ArrayList<CardItem> = arrayListOf()
        // 钉选数据源是否为diy的
        val isDiyYo = serviceCard.multiChannel() == RecommendSource.DIY

        // DIY 来源时添加取消固定
        if (isDiyYo) {
            val labelInfo = LabelInfo()
            labelInfo.thirdLine = "11"
            labelInfo.firstLine = context.getString(R.string.fast_app_diy_unpin)
            menuList.add(labelInfo)
        }

        // 添加桌面，只有非 DIY 才允许添加桌面
        val isSetup = !(StringUtils2.isBlank(serviceCard.serviceId()))
        // A missing operationResource counts as not a template.
        val isTemplate = serviceCard.extraInfo.operationResource?.isDownloadRecommend() == true
        if (isSetup && !isTemplate && !isDiyYo) {
            val labelInfo = LabelInfo()
            labelInfo.thirdLine = "10"
            labelInfo.firstLine = context.getString(R.string.fast_app_diy_fix)
            menuList.add(labelInfo)
        }

        // 编辑快应用
        val hasServiceCenter = HonorCardUtils.isExistOfApp(context, SERVICE_CENTER)
        val editEnabled = ServiceCardHost.getInstance().tracker.isNetworkReady()
        if (hasServiceCenter || editEnabled) {
            val labelInfo = LabelInfo()
            labelInfo.thirdLine = "4"
            labelInfo.firstLine = context.getString(R.string.edit_fast_app)
            menuList.add(labelInfo)
        }

        // 移除按钮，只有非 DIY 才允许移除
        if (!isDiyYo) {
            val labelInfo = LabelInfo()
            labelInfo.thirdLine = "1"
            labelInfo.firstLine = context.getString(R.string.card_remove)
            menuList.add(labelInfo)
        }
        return menuList
    }

    /**
     * 根据菜单当前状态关闭或重置菜单
     */
    private fun refreshFixState() {
        // Mid-animation the menu is dismissed outright; otherwise it is reset in place.
        if (renderer.isAnimating) {
            renderer.dismiss()
        } else {
            renderer.resetMenu()
        }
    }

    /**
     * 编辑修改服务卡
     */
    private fun onEditClicked(context: Context, serviceCard: ServiceCard, position: Int): Boolean {
        // Routing order: a low magic version goes straight to fast app edit; otherwise the
        // deeplink is used only if it resolves to the service center, falling back to its main
        // page.
        if (DeviceUtils.isLowMagicVersion()) {
            JumpUtil.openFastAppEdit(context)
        } else if (AppUtils.isUriHasResolve(
                SERVICE_CENTER_EDIT_FAST_APP_DEEPLINK, SERVICE_CENTER
            )
        ) {
            JumpUtil.openFastAppEditDeeplink(context)
        } else {
            JumpUtil.openServiceCenterMain(context)
        }

        // 触发点：点击编辑菜单
        tracker.reportMenuType(CardOperation.EDIT, serviceCard, position) // 记录长按菜单（编辑功能）埋点
        return true
    }

    /**
     * 添加到桌面
     */
    private fun onFixClicked(serviceCard: ServiceCard, position: Int): Boolean {
        // 触发点：点击"添加到桌面"菜单
        pinnedStore.fixIconService(serviceCard)

        tracker.reportMenuType(CardOperation.FIX, serviceCard, position) // 记录长按菜单（添加到桌面功能）埋点
        // Returns false to the menu click callback, as onUnfixClicked does, whereas edit returns
        // true.
        return false
    }

    /**
     * 移除服务卡
     */
    private fun onRemoveClicked(context: Context, serviceCard: ServiceCard, position: Int): Boolean {
        // 触发点：点击"移除按钮"菜单
        val dispatchFinished = if (serviceCard.multiChannel() != RecommendSource.PRESET) {
            dispatchItemAction(position, serviceCard)
        } else {
            ToastUtils.showMessage(context, context.getString(R.string.preset_service))
            false
        }

        tracker.reportMenuType(CardOperation.REMOVE, serviceCard, position) // 记录长按菜单（移除功能）埋点
        return dispatchFinished
    }

    /**
     * 从桌面移除
     */
    private fun onUnfixClicked(serviceCard: ServiceCard, position: Int): Boolean {
        // 触发点：点击"从桌面移除"菜单
        pinnedStore.unfixIconService(serviceCard)

        tracker.reportMenuType(CardOperation.UNFIX, serviceCard, position) // 记录长按菜单（从桌面移除功能）埋点
        return false
    }

    // region 视图透明度与移除分发

    /**
     * 重置 View 的透明度
     */
    private fun resetItemAlpha(view: View) {
        val hostView = ServiceCardHost.getInstance().createView(view.context) as? ViewGroup
        // Uses the view's parent when it is a ViewGroup, and otherwise the host view; if neither
        // is available, nothing is reset.
        val mRootView = (view.parent as? ViewGroup) ?: hostView ?: return
        for (v in mRootView.children) v.alpha = 1f
    }

    /**
     * 长按时降低其他卡片透明度，并保持被点击的卡片为 1
     */
    private fun dimOtherItems(view: View) {
        // Does nothing when the parent is not a ViewGroup; resetItemAlpha undoes this by setting
        // every child back to 1.
        val mRootView = view.parent as? ViewGroup ?: return
        for (v in mRootView.children) {
            if (v == view) {
                // 被长按的卡片
                v.alpha = 1f
            } else {
                // 其他卡片
                v.alpha = 0.5f
            }
        }
    }

    private fun dispatchItemAction(
        position: Int,
        serviceCard: ServiceCard,
    ): Boolean = ServiceCardHost.getInstance().model?.isSupported(position, serviceCard) ?: false

    // endregion

    companion object {
        /**
         * Key for the LiveEventBus channel observed in init; posters must use the same string.
         */
        private const val EVENT_MOVE = "move_event"
        private const val SERVICE_CENTER = "com.hihonor.servicecenter"
        private const val SERVICE_CENTER_EDIT_FAST_APP_DEEPLINK =
            "servicecardcenter://com.hihonor.servicecenter/fastAppEdit"
    }
}
