/*
 * Runs the long-press menu for a fast-app item. showMenu stores the manager, item and position,
 * and buildAndShowMenu builds the label list and shows it through the shared MainMenuManager
 * instance. Item clicks are routed to remove, pin-fix, unpin or edit actions; remove opens a
 * feedback dialog whose outcome calls removeAndFill or stamps removeOrCancelTime. The scene,
 * package, service and app-name fields are rewritten each time a menu is built, and the tracking
 * methods and dialog callbacks read them afterwards, so they always describe the most recently
 * built menu's item.
 */
package com.hihonor.intelligent.feature.fastapp.presentation.impl

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.view.View
import android.view.ViewGroup
import com.hihonor.hiboard.feature_fastapp.R
import com.hihonor.intelligent.cardmenu.presentation.BgBlurMenuLayout
import com.hihonor.intelligent.contract.fastapp.IFastApp
import com.hihonor.intelligent.core.base.dispatch.api.ConfigurationObserver
import com.hihonor.intelligent.core.base.dispatch.api.DispatchFinishedCallback
import com.hihonor.intelligent.core.base.dispatch.impl.ConfigurationDispatcher
import com.hihonor.intelligent.feature.fastapp.contract.IInnerFastAppManager
import com.hihonor.intelligent.feature.fastapp.domain.model.FastApp
import com.hihonor.intelligent.feature.fastapp.domain.model.FastAppSceneExtra
import com.hihonor.intelligent.feature.fastapp.domain.model.FastAppTrackParams
import com.hihonor.intelligent.feature.fastapp.domain.model.FastAppWithRecommend
import com.hihonor.intelligent.feature.fastapp.presentation.feedback.FastAppRemoveFeedback
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.DoubleClickUtils
import com.hihonor.servicecore.utils.HonorCardUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.ToastUtils
import org.json.JSONObject
import unnamed.ResultCallback13
import unnamed.AgCardCallback
import unnamed.AnalyticsDelegate
import unnamed.AppContext
import unnamed.CardItem
import unnamed.CardMenuView
import unnamed.DeviceConfig
import unnamed.FastAppUtils
import unnamed.FeedbackData
import unnamed.FeedbackDialogManager
import unnamed.HnBlurHelper
import unnamed.HnInterceptorUtil
import unnamed.LabelInfo
import unnamed.MainMenuManager
import unnamed.MenuClickEvent

/**
 * One instance holds the state of one menu at a time, and every showMenu overwrites it. A dialog
 * callback that fires later therefore reads the fields of whichever item was shown last, not
 * necessarily the item it was opened for.
 */
class OnLongClickCallBack {
    /**
     * Set by showMenu. Until then it is null, and every call made through it with ?. in the click
     * handlers and dialog callbacks is skipped.
     */
    private var fastAppManager: IInnerFastAppManager? = null
    /**
     * The item from the latest showMenu; the feedback dialog's onResult hands this field, not a
     * captured copy, to removeAndFill.
     */
    private var fastAppWithRecommend: FastAppWithRecommend? = null

    /**
     * Filled from the item's JSON extra only when multiChannel is "4"; otherwise updateSceneInfo
     * sets it to an empty string.
     */
    private var sceneName: String? = null
    private var sceneId: String? = null
    /**
     * Reset to "" on every updateSceneInfo and filled from appGroupInfo only for app-icon or
     * multiChannel "8" items that are FastApp instances.
     */
    private var pkgName: String? = null

    /**
     * Left empty for app-icon and multiChannel "8" items, so their tracking events carry an empty
     * service id.
     */
    private var serviceId: String? = null

    /**
     * Used as the dialog display name for app-icon items and as app_name in scene-type click
     * events.
     */
    private var appName: String? = null

    /**
     * Copied from recommendFastApp and may stay null; trackMenuClick then leaves out the
     * promotion_purpose key entirely.
     */
    private var promotionPurpose: String? = null
    /**
     * Recreated on every remove click that reaches showRemoveFeedback; it stays null before the
     * first one, which makes the configuration observer a no-op.
     */
    private var removeFeedback: FastAppRemoveFeedback? = null
    /**
     * The lazy delegate fetches the singleton on first use; every access in this class goes
     * through getMenuManager's cast.
     */
    private val menuManager by lazy { MainMenuManager.getInstance() }

    /**
     * Mirrors the state reported by showMenuListener and is forced to false on dismissal or when
     * no menu view can be built; onMoveEvent acts only while it is true.
     */
    private var menuShowing = false

    /**
     * Created once with default values and never changed here, so every menu click event carries
     * the same tp_id and tp_name.
     */
    private val trackParams = FastAppTrackParams()

    private var itemPosition = -1

    /**
     * The event payload is ignored; a move event only matters while a menu is marked as showing.
     */
    private fun onMoveEvent(string: String) {
        if (menuShowing) {
            toggleMenu()
        }
    }

    /**
     * Reacts to every configuration change the same way, dropping the feedback dialog's activity
     * reference whatever changed.
     */
    private val configurationObserver = object : ConfigurationObserver() {
        override fun onConfigurationChanged(
            newConfig: Configuration,
            changes: Int,
            callBack: DispatchFinishedCallback
        ): Boolean {
            removeFeedback?.clearActivity()
            return true
        }
    }

    /**
     * Both subscriptions are made once per instance at construction. Because observeForever has no
     * lifecycle owner, the move listener receives events regardless of any screen state.
     */
    init {
        LiveEventBus.get(MOVE_EVENT, String::class.java)
            .observeForever { onMoveEvent(it) }
        ConfigurationDispatcher.registerObserver(configurationObserver)
    }

    /**
     * The arguments are stored even when targetView is null. In that case no menu is built, and
     * onMenuShowStateChanged is not invoked.
     */
    fun showMenu(
        targetView: View?,
        fastAppManager: IInnerFastAppManager,
        fastAppWithRecommend: FastAppWithRecommend,
        index: Int,
        onMenuShowStateChanged: (() -> Unit)? = null,
    ) {
        this.fastAppManager = fastAppManager
        this.fastAppWithRecommend = fastAppWithRecommend
        this.itemPosition = index
        targetView?.let { buildAndShowMenu(fastAppWithRecommend, it, index, onMenuShowStateChanged) }
    }

    private fun buildAndShowMenu(
        fastAppWithRecommend: FastAppWithRecommend,
        targetView: View,
        index: Int,
        onMenuShowStateChanged: (() -> Unit)? = null,
    ) {
        val resource = targetView.resources
        val showItemData = buildMenuItems(resource, fastAppWithRecommend.fastApp)
        // Returns without invoking onMenuShowStateChanged, unlike the failed-cast path below.
        if (showItemData.isEmpty()) return

        val manager = getMenuManager()
        val menuView = manager.createMenuView(targetView.context, showItemData)
        val bgBlurMenuLayout = menuView as? BgBlurMenuLayout
        // If createMenuView does not return a BgBlurMenuLayout, nothing is shown; the flag is
        // cleared and the caller is notified so it can restore its own state.
        if (bgBlurMenuLayout == null) {
            Logger.d(TAG, "menuView == null")
            menuShowing = false
            onMenuShowStateChanged?.invoke()
            return
        }

        // The options are built and the scene fields refreshed before the listeners are attached,
        // so the click lambdas and dialog callbacks read values for this item.
        val feedbackList = createFeedbackOptions()
        updateSceneInfo(fastAppWithRecommend)

        Logger.d(TAG, "menuView as BgBlurMenuLayout")

        // Dismissal clears menuShowing and notifies the caller. The showMenu call that follows
        // passes the root view as the area, the target as the only card, and a one-element list
        // holding the real-time blur support flag. If that call returns a BgBlurMenuLayout, its
        // showMenuListener copies each reported state into menuShowing.
        bgBlurMenuLayout.setDismissListener {
            onMenuDismissed(onMenuShowStateChanged)
        }

        (manager.showMenu(
            cardArea = targetView.rootView as ViewGroup,
            card = arrayOf(targetView),
            list =
                if (HnBlurHelper.isSupportRealTimeBlur())
                    listOf(true)
                else listOf(false)
        ) as? BgBlurMenuLayout)?.showMenuListener = { state ->
            Logger.d(TAG, "BgBlurMenuLayout.state = %s", state)
            menuShowing = state
        }

        // The lambda returns true when remove opened the dialog and on every edit click, even a
        // suppressed double click. It returns false for fix, unpin, the preset-service toast, a
        // null data or an unknown menu type. fastAppType is multiChannel parsed as Int: "4" gives
        // 4, a non-numeric or null value gives null.
        bgBlurMenuLayout.itemClickListener = { data ->
            val item = fastAppWithRecommend.fastApp
            val name = item?.name().orEmpty()
            val fastAppType = item?.multiChannel()?.toIntOrNull()
            var removeFlag = false
            data?.menuType?.let { menuId ->
                when (menuId) {
                    // The remove click is tracked before the multiChannel check and has no
                    // double-click guard, unlike the other three actions.
                    CLICK_REMOVE -> {
                        val menuName =
                            targetView.resources.getString(com.hihonor.hiboard.R.string.card_remove)
                        trackMenuClick(
                            MenuClickEvent(
                                fastAppType,
                                menuName,
                                serviceId,
                                name,
                                pkgName,
                                CLICK_REMOVE
                            ), index.toString()
                        )
                        // Items with multiChannel "8" are still offered remove by buildMenuItems,
                        // but here they get a toast instead of the dialog, and removeFlag stays
                        // false.
                        if (item?.multiChannel() != "8") {
                            removeFlag = showRemoveFeedback(
                                bgBlurMenuLayout.context,
                                fastAppWithRecommend.fastApp as? FastApp,
                                feedbackList,
                                index
                            )
                        } else {
                            ToastUtils.showMessage(
                                targetView.context,
                                targetView.resources.getString(R.string.preset_service)
                            )
                        }
                    }
                    CLICK_REMOVE_MY_PINNED -> {
                        // A tap that DoubleClickUtils flags is dropped entirely: no tracking and
                        // no fix call.
                        if (!DoubleClickUtils.isDoubleClick(bgBlurMenuLayout)) {
                            val menuName =
                                targetView.resources.getString(R.string.fast_app_diy_fix)
                            trackMenuClick(
                                MenuClickEvent(
                                    fastAppType,
                                    menuName,
                                    serviceId,
                                    name,
                                    pkgName,
                                    CLICK_REMOVE_MY_PINNED
                                ), index.toString()
                            )
                            fastAppWithRecommend.fastApp?.let {
                                // Runs only when the item's fastApp is non-null and a manager has
                                // been stored.
                                fastAppManager?.fixDiyFastApp(it)
                            }
                        }
                    }
                    CLICK_UN_MY_PINNED -> {
                        if (!DoubleClickUtils.isDoubleClick(bgBlurMenuLayout)) {
                            val menuName =
                                targetView.resources.getString(R.string.fast_app_diy_unpin)
                            trackMenuClick(
                                MenuClickEvent(
                                    fastAppType,
                                    menuName,
                                    serviceId,
                                    name,
                                    pkgName,
                                    CLICK_UN_MY_PINNED
                                ), index.toString()
                            )
                            fastAppWithRecommend.fastApp?.let {
                                fastAppManager?.unpinDiyFastApp(it)
                            }
                        }
                    }
                    CLICK_EDIT_FAST_APP -> {
                        if (!DoubleClickUtils.isDoubleClick(bgBlurMenuLayout)) {
                            val menuName =
                                targetView.resources.getString(R.string.edit_fast_app)
                            trackMenuClick(
                                MenuClickEvent(
                                    fastAppType,
                                    menuName,
                                    serviceId,
                                    name,
                                    pkgName,
                                    CLICK_EDIT_FAST_APP
                                ), index.toString()
                            )
                            // Below API 33 the plain service center is started; from API 33 the
                            // edit page is opened directly.
                            if (DeviceConfig.isApiBelow33()) {
                                FastAppUtils.startServiceCenter(targetView.context)
                            } else {
                                FastAppUtils.jumpToServiceCenterEdit(targetView.context)
                            }
                        }
                        removeFlag = true
                    }
                }
            }
            removeFlag
        }
    }

    /**
     * Runs for every dismissal of the layout, so the caller's callback fires on each close.
     */
    private fun onMenuDismissed(onMenuShowStateChanged: (() -> Unit)?) {
        menuShowing = false
        onMenuShowStateChanged?.invoke()
    }

    /** Closes the long-press menu: the floor and the item adapter call it when the board closes, pauses or hides. */
    fun dismiss() {
        getMenuManager().dismiss()
    }

    /**
     * 如果菜单未显示，重置菜单位置和动画
     * 如果菜单被展示，则取消菜单
     */
    private fun toggleMenu() {
        // isAnimating is logged and used here as the "menu showing" indicator.
        Logger.d(TAG, "move_event menuStatus = %s", getMenuManager().isAnimating)
        if (getMenuManager().isAnimating) {
            //菜单展示,取消菜单
            getMenuManager().dismiss()
        } else {
            getMenuManager().resetMenu()
        }
    }

    /**
     * Items are added in a fixed order: unpin or fix, then edit, then remove. For example,
     * multiChannel "1" gives [unpin, edit?]; serviceId "x", not a download recommend, multiChannel
     * "2" gives [fix, edit?, remove]; and multiChannel "8" gives [edit?, remove]. A null fastApp
     * gets only edit? and remove.
     */
    private fun buildMenuItems(
        resource: Resources,
        fastApp: IFastApp?
    ): List<CardItem> {
        val showItemData = mutableListOf<CardItem>()
        if (fastApp?.multiChannel() == "1") {
            // thirdLine holds the menu-type constant, and firstLine holds the visible label.
            showItemData.add(
                LabelInfo().apply {
                    this.thirdLine = CLICK_UN_MY_PINNED
                    this.firstLine = resource.getString(R.string.fast_app_diy_unpin)
                }
            )
        } else if (fastApp?.serviceId().orEmpty().isNotEmpty() && fastApp?.isDownloadRecommend() != true &&
            fastApp?.multiChannel() != "8") {
            showItemData.add(
                LabelInfo().apply {
                    this.thirdLine = CLICK_REMOVE_MY_PINNED
                    this.firstLine = resource.getString(R.string.fast_app_diy_fix)
                }
            )
        }
        // Edit is offered when the service center package is installed, or on any device below API
        // 33, where startServiceCenter is used instead.
        if (HonorCardUtils.isExistOfApp(
                AppContext.getGlobalContext(),
                "com.hihonor.servicecenter"
            ) || DeviceConfig.isApiBelow33()
        ) {
            showItemData.add(
                LabelInfo().apply {
                    this.thirdLine = CLICK_EDIT_FAST_APP
                    this.firstLine = resource.getString(R.string.edit_fast_app)
                }
            )
        }
        // Remove is the counterpart of unpin, so exactly one of the two is always present.
        if (fastApp?.multiChannel() != "1") {
            showItemData.add(
                LabelInfo().apply {
                    this.thirdLine = CLICK_REMOVE
                    this.firstLine = resource.getString(com.hihonor.hiboard.R.string.card_remove)
                }
            )
        }
        return showItemData
    }


    /**
     * The list order (1, 4, 3, 2 by type value) differs from the numeric order. The type values
     * are read from the mutable companion fields on each call, and the strings come from the
     * global context rather than the menu's context.
     */
    private fun createFeedbackOptions(): List<FeedbackData> =
        listOf(
            FeedbackData(
                notRequiredType,
                AppContext.getGlobalContext().getString(com.hihonor.hiboard.R.string.not_required)
            ),  // 不需要
            FeedbackData(
                notLikeContentType,
                AppContext.getGlobalContext().getString(com.hihonor.hiboard.R.string.not_like_content)
            ),  // 不想要
            FeedbackData(
                involvingPrivacyType,
                AppContext.getGlobalContext().getString(com.hihonor.hiboard.R.string.involving_privacy)
            ),  //  涉及隐私
            FeedbackData(
                serviceNotRequiredType,
                AppContext.getGlobalContext().getString(com.hihonor.hiboard.R.string.service_not_required)
            )  //  不需要服务
        )

    /**
     * Returns true once the dialog has been requested, and false when context is null; callers use
     * the result as the click handler's return value.
     */
    @Suppress("NestedBlockDepth")
    private fun showRemoveFeedback(
        context: Context?,
        fastApp: FastApp?,
        feedbackList: List<FeedbackData>,
        index: Int,
    ): Boolean {
        if (context == null) return false

        // 1. 准备显示名称和埋点参数
        val displayName = if (fastApp?.isAppIconData() == true) appName else fastApp?.name()
        // App-icon items show the name taken from appGroupInfo in updateSceneInfo; other items
        // show fastApp.name().
        removeFeedback = FastAppRemoveFeedback(context, feedbackList, displayName)

        // The show event always carries an empty feedbackReason; only the close event reports a
        // reason.
        val showParam = DialogEventParams(
            type = DIALOG_SHOW,
            serviceId = serviceId,
            sceneId = sceneId,
            packageName = pkgName,
            feedbackReason = ""
        )
        trackDialogShow(showParam, index.toString(), fastApp)

        //4. 显示对话框
        removeFeedback?.let {
            FeedbackDialogManager.showDialog(
                context,
                it,
                object : AgCardCallback {
                    // feedbackData?.resId.toString() yields "null" when no option is passed, so
                    // that string is both tracked and passed to removeAndFill. Selecting resId 3,
                    // for example, sends "3". The index is the one captured for this menu, while
                    // the item comes from the field.
                    override fun onResult(
                        actionCallback: ResultCallback13<Void?, Void?>,
                        feedbackData: FeedbackData?,
                        isSelected: Boolean,
                    ) {
                        val param = DialogEventParams(
                            type = DIALOG_CLOSE,
                            serviceId = serviceId,
                            sceneId = sceneId,
                            packageName = pkgName,
                            feedbackReason = feedbackData?.resId.toString()
                        )
                        trackDialogShow(param, index.toString(), fastApp)

                        fastAppWithRecommend?.let {
                            fastAppManager?.removeAndFill(
                                it,
                                index,
                                feedbackData?.resId.toString()
                            )
                        }
                    }

                    // A failed or cancelled dialog removes nothing; it only logs the cancel event
                    // and records the current time in milliseconds on the manager.
                    override fun onFailure(actionCallback: ResultCallback13<Void?, Void?>) {
                        val param = DialogEventParams(
                            type = DIALOG_CANCEL,
                            serviceId = serviceId,
                            sceneId = sceneId,
                            packageName = pkgName,
                            feedbackReason = ""
                        )
                        trackDialogShow(param, index.toString(), fastApp)
                        fastAppManager?.removeOrCancelTime = System.currentTimeMillis()
                    }

                    override fun onCancel() {
                        super.onCancel()
                    }
                }
            )
            return true
        }
        return false
    }


    /**
     * For example, multiChannel "4" with an extra holding sceneName "A" sets sceneName "A". A
     * missing or unparsable extra, or any other channel, gives "". App-icon or "8" items that are
     * not FastApp instances get appName "" and pkgName "".
     */
    private fun updateSceneInfo(
        fastAppWithRecommend: FastAppWithRecommend
    ) {
        fastAppWithRecommend.let {
            if (it.fastApp?.multiChannel() == "4") {
                // The extra is only reachable when the item is a FastApp; any other implementation
                // leaves the scene fields empty.
                val extra = (it.fastApp as? FastApp)?.extra
                val sceneExtra = extra?.let { json ->
                    MoshiUtils.fromJson(json, FastAppSceneExtra::class.java)
                }
                sceneName = sceneExtra?.sceneName.orEmpty()
                sceneId = sceneExtra?.sceneId.orEmpty()
            } else {
                sceneName = ""
                sceneId = ""
            }
            pkgName = ""
            if (it.fastApp?.isAppIconData() == true || it.fastApp?.multiChannel() == "8") {
                if (it.fastApp is FastApp) {
                    val appGroupInfo = it.fastApp.appGroupInfo
                    appName = appGroupInfo?.appName.orEmpty()
                    pkgName = appGroupInfo?.pkgName.orEmpty()
                } else appName = ""
                serviceId = ""
            } else {
                appName = ""
                serviceId = it.fastApp?.serviceId().orEmpty()
            }
            // Assigned unconditionally, so a missing recommendation sets it back to null for this
            // item.
            promotionPurpose = it.recommendFastApp?.promotionPurpose
        }
    }

    private fun getMenuManager(): CardMenuView {
        // A plain Kotlin cast, so it throws ClassCastException if the singleton is not a
        // CardMenuView.
        return menuManager as CardMenuView
    }

    /**
     * In this class, type is always one of DIALOG_SHOW, DIALOG_CLOSE or DIALOG_CANCEL.
     */
    class DialogEventParams(
        val type: String,
        val serviceId: String?,
        val sceneId: String?,
        val packageName: String?,
        val feedbackReason: String?
    )

    /**
     * Builds a flat map with a JSON string under "extra". For example, a close with reason "3",
     * serviceId "abc", position "2" and multiChannel "5" gives
     * {"feedbackReason":"3","serviceId":"abc","sceneId":"","packageName":"","position":"2","multi_channel":"5"}.
     */
    private fun trackDialogShow(
        dialogEventParams: DialogEventParams,
        position: String,
        fastApp: FastApp?
    ) {
        val params: LinkedHashMap<String, String> = LinkedHashMap()
        params["dialog_id"] = FUN_ID
        params["dialog_name"] = FUN_NAME
        params["dialog_event"] = dialogEventParams.type
        val jsonObject = JSONObject()
        jsonObject.put(DIALOG_EXTRA_feedbackReason, dialogEventParams.feedbackReason)
        jsonObject.put(DIALOG_EXTRA_serviceId, dialogEventParams.serviceId.orEmpty())
        jsonObject.put(DIALOG_EXTRA_sceneId, dialogEventParams.sceneId.orEmpty())
        /**
         * org.json's put removes the key for a null value, so a null packageName leaves no
         * packageName entry.
         */
        jsonObject.put(DIALOG_EXTRA_packageName, dialogEventParams.packageName)
        if (params["dialog_id"] == FUN_ID &&
            params["dialog_event"] == DIALOG_CLOSE
        ) {
            // Position and multi_channel are attached only to close events; show and cancel events
            // omit them.
            jsonObject.put(DIALOG_EXTRA_position, position)
            jsonObject.put(DIALOG_EXTRA_multiChannel, fastApp?.multiChannel().orEmpty())
        }
        /**
         * Only items whose multiChannel is "7" add the ad id and ad request id; a missing business
         * info gives an empty request id.
         */
        if (fastApp?.multiChannel == "7") {
            jsonObject.put(DIALOG_EXTRA_ad_id, fastApp.adId())
            jsonObject.put(
                DIALOG_EXTRA_ad_request_id,
                fastApp.operationResource
                    ?.getBusinessInfo()?.adRequestId.orEmpty()
            )
        }
        params["extra"] = jsonObject.toString()
        Logger.d(TAG, "dialogShow$params")
        AnalyticsDelegate.trackEvent(0, "880501123", params)
    }

    // 卡片列表 点击埋点
    @Suppress("NestedBlockDepth")
    private fun trackMenuClick(menuClickEvent: MenuClickEvent, position: String) {
        // Both branches send tp_id, tp_name, floor "2", menu_type, service_id, service_name and
        // package_name. Only the scene branch adds uuid, menu_name, app_name and the scene fields,
        // and it uses trackEventWithCode instead of trackEvent.
        val params: LinkedHashMap<String, String> = LinkedHashMap()
        // "4" 表示type for scene
        if (menuClickEvent.position == TYPE_SCENE.toString().toIntOrNull()) {
            params["uuid"] =
                HnInterceptorUtil.getHaUuid(AppContext.getGlobalContext()).orEmpty()
            params["tp_id"] = trackParams.tpId
            params["tp_name"] = trackParams.tpName
            params["floor"] = "2"
            params["menu_name"] = menuClickEvent.selectMenu
            params["menu_type"] = menuClickEvent.clickMenuType
            params["service_id"] = menuClickEvent.pageName.orEmpty()
            params["service_name"] = menuClickEvent.menuCode.orEmpty()
            params["package_name"] = menuClickEvent.subMenu.orEmpty()
            params["app_name"] = appName.orEmpty()
            params["scene_name"] = sceneName.orEmpty()
            params["scene_id"] = sceneId.orEmpty()

            Logger.d(TAG, "type scene,menuClickEvent$params")
            AnalyticsDelegate.trackEventWithCode(0, "880503030002", params)
        } else {
            params["tp_id"] = trackParams.tpId
            params["tp_name"] = trackParams.tpName
            params["floor"] = "2"
            params["menu_type"] = menuClickEvent.clickMenuType
            params["package_name"] = menuClickEvent.subMenu.orEmpty()
            params["service_id"] = menuClickEvent.pageName.orEmpty()
            params["service_name"] = menuClickEvent.menuCode.orEmpty()
            // The key is added only when promotionPurpose is non-null, including when it is an
            // empty string.
            if (null != promotionPurpose) {
                params["promotion_purpose"] = promotionPurpose.orEmpty()
            }
            appendPositionInfo(menuClickEvent, params, position)
            Logger.d(TAG, "type other,menuClickEvent$params")
            AnalyticsDelegate.trackEvent(0, "880503010017", params)
        }
    }

    /**
     * Example: an edit click at list index 3 adds position "3", plus multi_channel taken from
     * menuClickEvent.position, which becomes "null" when that value is null. Fix and unpin clicks
     * add neither key.
     */
    private fun appendPositionInfo(
        menuClickEvent: MenuClickEvent,
        params: LinkedHashMap<String, String>,
        position: String
    ) {
        // 1:移除 和 4:编辑 点击时需要上报 position 参数
        if (menuClickEvent.clickMenuType == CLICK_REMOVE || menuClickEvent.clickMenuType == CLICK_EDIT_FAST_APP) {
            params["position"] = position
            params["multi_channel"] = menuClickEvent.position.toString()
        }
    }

    companion object {
        /**
         * These feedback type values are public mutable JVM fields; any change takes effect on the
         * next createFeedbackOptions call.
         */
        @JvmField
        var notRequiredType = 1
        @JvmField
        var serviceNotRequiredType = 2
        @JvmField
        var involvingPrivacyType = 3
        @JvmField
        var notLikeContentType = 4
        private const val TAG = "OnLongClickCallBack"
        private const val MOVE_EVENT = "move_event"

        // 弹窗
        private const val DIALOG_CLOSE = "1"
        /**
         * These strings are sent as dialog_event.
         */
        private const val DIALOG_CANCEL = "0"
        private const val DIALOG_SHOW = "2"
        private const val FUN_ID = "7"  // 快捷应用负反馈
        private const val FUN_NAME = "fastapp_negative_feedback"

        // 常量定义
        private const val CLICK_REMOVE = "1"
        /**
         * The menu-type constants are stored on the labels in buildMenuItems and matched against
         * data.menuType in the click handler.
         */
        private const val CLICK_REMOVE_MY_PINNED = "10"
        private const val CLICK_UN_MY_PINNED = "11"
        private const val CLICK_EDIT_FAST_APP = "4"
        private const val DIALOG_EXTRA_multiChannel = "multi_channel"
        private const val DIALOG_EXTRA_position = "position"
        private const val DIALOG_EXTRA_feedbackReason = "feedbackReason"
        private const val DIALOG_EXTRA_serviceId = "serviceId"
        private const val DIALOG_EXTRA_sceneId = "sceneId"
        private const val DIALOG_EXTRA_packageName = "packageName"
        /**
         * Compared, after conversion, with menuClickEvent.position in trackMenuClick.
         */
        private const val TYPE_SCENE = 4
        private const val DIALOG_EXTRA_ad_id = "ad_id"
        private const val DIALOG_EXTRA_ad_request_id = "ad_request_id"
    }
}
