/*
 * Builds the entries of a permanent card's popup menu and carries out the action behind each
 * entry. An entry is a LabelInfo: thirdLine holds a type code ("1" remove, "2" more cards, "3"
 * service center, "4" edit, "5" account binding, "9" about), firstLine holds the shown label and
 * secondLine holds a link. When addLocalMenus runs before addServerMenus, server entries whose
 * type is already in the list are skipped, while addMetaMenus and addEditMenuIfEditable replace
 * any existing edit or about entry. The action methods build intents, start them from the global
 * context and then record a tracking event through PermanentTrackHelper. Widget edit jumps also
 * show a blur background from the shared BlurBgManager.
 */
package com.hihonor.intelligent.feature.card.presentation.helper

import android.annotation.SuppressLint
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import com.hihonor.hiboard.R
import com.hihonor.intelligent.base.listener.NetworkStateManager
import com.hihonor.intelligent.cardmenu.domain.BlurBgManager
import com.hihonor.intelligent.cardmenu.presentation.BgBlurMenuLayout
import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.intelligent.feature.card.presentation.ui.dialog.RemoveCardFromCardSetActivity
import com.hihonor.intelligent.feature.card.presentation.ui.widget.HonorCardViewRoot
import com.hihonor.intelligent.widget.HonorBoardJsViewHolder
import com.hihonor.intelligent.widget.HonorBoardWidgetViewHolder
import com.hihonor.servicecore.recall.isSystemRecallReady
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.HnFrameworkUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.ToastUtils
import com.hihonor.servicecore.utils.startActivitySafely
import org.hapjs.card.api.Card
import unnamed.AppContext
import unnamed.BlurBackgroundController
import unnamed.CardHelperUtils
import unnamed.CardItem
import unnamed.CardMetaUtils
import unnamed.DependencyRegistry2
import unnamed.LabelInfo
import unnamed.PageLifecycle
import unnamed.RecallGate
import unnamed.RemoveCardStore

/**
 * Holds no state besides two lazily created collaborators; callers reach the single shared object
 * through the companion's instance, which returns Holder.holder.
 */
class PermanentMenuHelper {

    /**
     * Gate checked before the more-cards entry is offered and before the service center is opened;
     * it is created on first use.
     */
    private val recallManager by lazy {
        RecallGate()
    }

    /**
     * Shared blur manager: editCard reads isShowing so a second widget edit jump is not started
     * while a blur is up, and removes the blur when an edit jump throws.
     */
    private val popupManager: BlurBackgroundController by lazy {
        BlurBgManager.getInstance()
    }

    /**
     * Uses curMenu.link as an activity class name inside the card's package. With a null link
     * nothing starts, but the tracking event is still sent.
     */
    fun jumpToAboutCard(permanent: IPermanent, curMenu: CardItem) {
        try {
            curMenu.link?.let {
                // The string template hands setClassName a non-null String whatever packageName()
                // returns.
                val serviceName = "${permanent.packageName()}"
                val intent = Intent(Intent.ACTION_VIEW)
                intent.setClassName(serviceName, it)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // NEW_TASK is needed to start an activity from a non-Activity context; adding
                // CLEAR_TASK makes the target start in a cleared task.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                AppContext.globalContext.startActivitySafely(intent)
            }
        } catch (e: Exception) {
            // Start failures are only logged, so the tracking call below runs in every case.
            Logger.e(TAG, "jump aboutCard error=$e")
        }
        // Tracks with code "9", the same code addAboutMenu stores in thirdLine.
        PermanentTrackHelper.instance.trackCardMenu(permanent, "menuAboutCard",
            "9", null, mapOf("tp_id" to "A01"))
    }

    /**
     * Returns the hosted Card only when it is editable, and in that case leaves exactly one edit
     * entry ("4") in dataList. It returns null when the view has no children, when the first child
     * is not a JS view holder, when getCard gives null, or when the card is not editable.
     */
    fun addEditMenuIfEditable(
        cardView: HonorCardViewRoot,
        dataList: MutableList<LabelInfo>,
    ): Card? {
        // Only the first child is examined; other children are ignored.
        val card = when (cardView.childCount) {
            0 -> null
            else -> (cardView.getChildAt(0) as? HonorBoardJsViewHolder)?.getCard()
        }
        if (card?.isEditable == true) {
            // Removing before adding keeps a single edit entry, even after addEditMenu or a
            // repeated call.
            dataList.removeAll { it.thirdLine == "4" }
            val editMenu = LabelInfo().apply {
                firstLine = AppContext.globalContext.resources?.getString(R.string.popMenu_edit)
                thirdLine = "4"
            }
            dataList.add(editMenu)
        } else {
            Logger.d(TAG, "addPersonalizedCardEditMenu card is null, or isEditable is false.")
            return null
        }
        return card
    }

    @SuppressLint("ListDetector")
    fun addAboutMenu(metaAboutUrl: String?, permanent: IPermanent, dataList: MutableList<LabelInfo>) {
        if (permanent.type() != METHOD_BY_CLICK) {
            return
        }
        if (!metaAboutUrl.isNullOrEmpty()) {
            val tempStr = metaAboutUrl.split("/")
            if (tempStr.size != 2) {
                return
            }
            val aboutPage = tempStr[0]
            var aboutPageName = tempStr[1]
            // The old about entry is removed only after the URL has parsed, so a malformed URL
            // keeps whatever entry was there.
            dataList.removeAll { it.thirdLine == "9" }
            val aboutMenu = LabelInfo().apply {
                firstLine = AppContext.globalContext.resources?.getString(R.string.about_title)
                thirdLine = "9"
                // A leading dot marks a class name relative to the package, so the two parts are
                // joined; any other name is used as given.
                secondLine = if (aboutPageName.startsWith(".")) {
                    aboutPage.plus(aboutPageName)
                } else {
                    aboutPageName
                }
            }
            dataList.add(aboutMenu)
        }
    }

    @SuppressLint("ListDetector")
    fun addEditMenu(editUrl: String?, permanent: IPermanent, dataList: MutableList<LabelInfo>) {
        if (permanent.type() != METHOD_BY_CLICK) {
            return
        }
        if (!editUrl.isNullOrEmpty()) {
            val tempStr = editUrl.split("/")
            if (tempStr.size != 2) {
                return
            }
            val aboutPage = tempStr[0]
            var aboutPageName = tempStr[1]
            dataList.removeAll { it.thirdLine == "4" }
            val aboutMenu = LabelInfo().apply {
                firstLine = AppContext.globalContext.resources?.getString(R.string.popMenu_edit)
                thirdLine = "4"
                secondLine = if (aboutPageName.startsWith(".")) {
                    aboutPage.plus(aboutPageName)
                } else {
                    aboutPageName
                }
            }
            dataList.add(aboutMenu)
        }
    }

    /**
     * Reads the metadata of the component formed by the card's package and class names. It adds
     * the edit entry before the about entry, and returns the edit URL so the caller can pass it to
     * editCard as metaEditUrl, where a non-empty value selects the widget edit path. When
     * packageName() is null the metadata is null, nothing is added and null is returned.
     */
    fun addMetaMenus(permanent: IPermanent, dataList: MutableList<LabelInfo>): String? {
        val metaData = permanent.packageName()?.let {
            CardMetaUtils.getCardMetaData(
                ComponentName(it, permanent.className())
            )
        }
        val metaEditUrl = metaData?.getString(CARD_META_EDIT_URL)
        if (metaEditUrl != null) {
            addEditMenu(metaEditUrl, permanent, dataList)
            Logger.d(TAG, "metaEditUrl is $metaEditUrl")
        }
        val metaAboutUrl = metaData?.getString(CARD_META_ABOUT)
        Logger.d(TAG, "metaAboutUrl is $metaAboutUrl")
        if (metaAboutUrl != null) {
            addAboutMenu(metaAboutUrl, permanent, dataList)
        }
        return metaEditUrl
    }

    /**
     * Opens the link as a URI with the service id appended. When offline it shows a toast and
     * returns without tracking. With an empty link nothing starts, but the tracking event is still
     * sent.
     */
    fun bindCardFromMenu(curMenu: CardItem, serviceId: String, permanent: IPermanent) {
        Logger.d(TAG, "menuTouch, to the menuBindCard: %s", curMenu.link)
        if (!curMenu.link.isNullOrEmpty()) {
            val bindCard = "${curMenu.link}$AI_CARD_ID$serviceId"
            if (NetworkStateManager.isNetworkAvailable()) {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(bindCard))
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                AppContext.globalContext.startActivitySafely(intent)
                Logger.d(TAG, "menuTouch to bind %s", bindCard)
            } else {
                ToastUtils.showMessage(
                    AppContext.globalContext,
                    AppContext.globalContext.resources
                        .getString(R.string.notice_view_network_disconnected),
                    0
                )
                // Returning here skips the tracking call at the end.
                return
            }
        }
        PermanentTrackHelper.instance.trackCardMenu(permanent, "menuBindCard",
            "5", null, mapOf("tp_id" to "A01"))
    }

    fun openChooseCardCenter(permanent: IPermanent) {
        try {
            Logger.d(TAG, "menuTouch to menuChooseCard begin")
            // 拉起服务中心的卡片选择列表
            val uriString: String = SERVICE_CARD_CENTER_TMPL.format(
                permanent.serviceId(),
                permanent.cardId()
            )
            val serviceCenterUri = Uri.parse(uriString)
            val intent = Intent(Intent.ACTION_VIEW, serviceCenterUri)
            intent.putExtra(KEY_FROM_TAG, TAG_FROM)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra(KEY_SERVICE_CENTER_SP_NAME, KEY_SERVICE_CENTER_SP_NAME_VALUE)
            intent.putExtra(KEY_SERVICE_CENTER_SP_ID, KEY_SERVICE_CENTER_SP_ID_VALUE)
            intent.putExtra(
                KEY_SERVICE_CENTER_CARD_NAME,
                KEY_SERVICE_CENTER_CARD_NAME_VALUE
            )
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            HnFrameworkUtils.addHwFlags(intent, 32768)
            // setPackage limits intent resolution to the service center package, so no other app
            // handling the scheme is chosen.
            intent.setPackage(SERVICE_CENTER_PACKAGE)
            AppContext.globalContext.startActivitySafely(intent)
            Logger.d(TAG, "menuTouch to menuChooseCard end")
        } catch (e: Throwable) {
            Logger.d(TAG, "menuTouch, failed to Jump to the ServiceCenter")
        }
        PermanentTrackHelper.instance.trackCardMenu(
            permanent, AGING_TRACK_MENU_CHOOSE_CARD, "2",
            null, mapOf("tp_id" to "A01"))
    }

    /**
     * Returns true when any entry's thirdLine equals menuType. A null or empty list gives false,
     * and entries with a null thirdLine never match.
     */
    fun containsMenuType(
        menuType: String,
        list: List<LabelInfo>?,
    ): Boolean {
        val listArray = list?.toMutableList()
        if (listArray.isNullOrEmpty()) {
            return false
        }
        return listArray.any {
            it.thirdLine?.let { label ->
                label == menuType
            } ?: false
        }
    }

    /**
     * RemoveCardStore.isCardRemoved decides whether the user is asked first. When it is true, the
     * popup is shown and its confirmation runs the tracking step followed by callBack(true).
     * Otherwise the tracking step runs at once, followed by callBack(false). Both paths share the
     * one Runnable, so the flag is always the value read before the popup.
     */
    fun removeCardWithConfirm(
        permanent: IPermanent,
        sourceType: Int,
        callBack: (Boolean) -> Unit
    ) {
        val removeCardCustom = RemoveCardStore.isCardRemoved()
        Logger.d(TAG, "delTagCard  removeCardCustom : $removeCardCustom")
        val updateRemoved = Runnable {
            val isCustom = removeCardCustom
            permanent.onRemoveConfirmed(isCustom, sourceType)
        }
        if (removeCardCustom) {
            RemoveCardFromCardSetActivity.showPopup(
                permanent,
                sourceType,
                false
            ) {
                updateRemoved.run()
                callBack.invoke(true)
            }
        } else {
            updateRemoved.run()
            callBack.invoke(false)
        }
    }

    /**
     * Picks one of three edit paths. A non-null card starts its own edit activity. With no card
     * and an empty metaEditUrl, curMenu.link is opened as a URI. Otherwise a blur is shown and the
     * widget's edit activity is launched. Any Throwable removes the blur and is logged.
     */
    fun editCard(permanent: IPermanent, metaEditUrl: String?, curMenu: CardItem, view: View, it: BgBlurMenuLayout, card: Card?) {
        try {
            if (card != null) {
                var editPageInfo: String = permanent.showUrl().orEmpty()
                // Placeholders are replaced only when both markers are present. For example,
                // "x?cardid=__CARDID__&cardsize=__CARDSIZE__" with cardId "7" and size "2x2"
                // becomes "x?cardid=7&cardsize=2x2". With only one marker the URL is passed on
                // unchanged.
                if (editPageInfo.contains(CARD_INFO_EDIT_ID) &&
                    editPageInfo.contains(CARD_INFO_EDIT_SIZE)) {
                    editPageInfo = editPageInfo
                        .replace("__CARDID__", permanent.cardId())
                        .replace("__CARDSIZE__", permanent.size())
                }
                val result = card.startEditActivity(editPageInfo, AppContext.application.packageName)
                Logger.d(TAG, "editCard, startEditActivity result:$result")
                // The early return means the card path sends no tracking event.
                return
            } else {
                if (metaEditUrl.isNullOrEmpty()) {
                    Logger.d(TAG, "menuTouch to edit: %s begin", curMenu.link)
                    try {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(curMenu.link))
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        intent.putExtra("brief", permanent.brief())
                        AppContext.globalContext.startActivitySafely(intent)
                        Logger.d(TAG, "menuTouch to edit: %s end", curMenu.link)
                    } catch (e: Throwable) {
                        Logger.e(TAG, "jumpToEditPage failed $e")
                    }
                } else {
                    // While a blur is already showing, nothing is started, so repeated taps do not
                    // stack launches. The blur goes up before the launch and is removed on the
                    // next onResume.
                    if (!popupManager.isShowing()) {
                        // 展示弹窗模糊效果
                        jumpWithBlur(it, view)
                        // 直接启动编辑页面
                        jumpToWidgetEdit(curMenu, permanent, view)
                    }
                }
            }
        } catch (e: Throwable) {
            // This also covers the IllegalArgumentException from jumpToWidgetEdit when the widget
            // id is -1, so the blur does not stay over the page.
            popupManager.removeBlurBg()
            Logger.d(
                TAG, "menuTouch,Failed to Jump to the menuEditCard: %s  -->%s",
                curMenu.link,
                e.message
            )
        }
        PermanentTrackHelper.instance.trackCardMenu(permanent, AGING_TRACK_MENU_EDIT_CARD,
             "4", null, mapOf("tp_id" to "A01"))
    }

    /**
     * Turns a type code into a LabelInfo with a localized label, or returns null when the type is
     * empty or unknown, or when its label resolves to null or empty. Types "2" and "3" have no
     * label on low magic versions. For types "4" and "5", an empty link is only logged and the
     * entry is still built.
     */
    fun createDynamicMenu(
        permanent: IPermanent,
        menuType: String?,
        link: String?
    ): LabelInfo? {
        val menu = LabelInfo()
        if (menuType.isNullOrEmpty()) {
            Logger.d(
                TAG,
                "getDynamicMenu is null menuType:$menuType link:%s", link
            )
            return null
        } else if (menuType == "4" || menuType == "5") {
            if (link.isNullOrEmpty()) {
                Logger.d(
                    TAG,
                    "getDynamicMenu is null, menuType:$menuType link:%s", link
                )
            }
        }
        menu.secondLine = link
        menu.thirdLine = menuType
        menu.firstLine = when (menuType) {
            "1" -> AppContext.globalContext.resources?.getString(R.string.popMenu_remove)
            "2" -> {
                if (!DeviceUtils.isLowMagicVersion()) {
                    val name = permanent.appName()
                    // The app name falls back to serviceName and then to an empty string. It fills
                    // the popMenu_more_card format, or is used alone when resources are null. For
                    // example, a blank appName with serviceName "Weather" formats the label with
                    // "Weather".
                    val appName: String = when {
                        name.isNullOrBlank() -> {
                            permanent.serviceName() ?: EMPTY
                        }
                        else -> {
                            name
                        }
                    }
                    AppContext.globalContext.resources?.getString(R.string.popMenu_more_card)?.let {
                        String.format(it, appName)
                    } ?: appName
                } else {
                    null
                }
            }
            "3" -> {
                var tmp: String? = if (!DeviceUtils.isLowMagicVersion()) {
                    AppContext.globalContext.resources?.getString(R.string.popMenu_service_center_new)
                } else {
                    null
                }
                tmp
            }
            "4" -> AppContext.globalContext.resources?.getString(R.string.popMenu_edit)
            "5" -> AppContext.globalContext.resources?.getString(
                R.string.popMenu_account_binding
            )
            else -> null
        }
        // This check drops entries for unknown codes and for "2" or "3" on low magic versions.
        if (menu.firstLine.isNullOrEmpty()) {
            Logger.d(
                TAG,
                "getDynamicMenu null " + menu.firstLine + " " + menu.thirdLine +
                    " %s", menu.secondLine
            )
            return null
        }
        Logger.d(
            TAG,
            "getDynamicMenu " + menu.firstLine + " " + menu.thirdLine + " %s",
            menu.secondLine
        )
        return menu
    }

    /**
     * Appends local entries with empty links in a fixed order: remove, then more cards (only when
     * recall is allowed), then service center. Any entry that createDynamicMenu rejects is
     * skipped.
     */
    fun addLocalMenus(permanent: IPermanent, dataList: ArrayList<LabelInfo>) {
        val serviceName = permanent.serviceName()
        Logger.d(TAG, "setPermanentMenus from local begin, serviceName=$serviceName")
        // 动态补齐删除卡片菜单
        val menulabelInfoREMOVE_CARD = createDynamicMenu(permanent, REMOVE_CARD, EMPTY)
        if (menulabelInfoREMOVE_CARD != null) {
            dataList.add(menulabelInfoREMOVE_CARD)
        }
        if (recallManager.isRecallAllowed()) {
            // 动态补齐更多卡片菜单
            val menulabelInfoREMOVE_CARD = createDynamicMenu(permanent, CHOOSE_CARD, EMPTY)
            if (menulabelInfoREMOVE_CARD != null) {
                dataList.add(menulabelInfoREMOVE_CARD)
            }
        }
        // 服务中心菜单
        val menulabelInfoSERVICECENTER = createDynamicMenu(permanent, SERVICE_CENTER, EMPTY)
        if (menulabelInfoSERVICECENTER != null) {
            dataList.add(menulabelInfoSERVICECENTER)
        }
        Logger.d(TAG, "setPermanentMenus from local end")
    }

    /**
     * For each server entry, it skips choose-card types while recall is not allowed, skips null
     * types, and skips types already in dataList. The rest go through createDynamicMenu with the
     * server link. Since dataList grows inside the loop, a second server entry of the same type is
     * also skipped.
     */
    fun addServerMenus(permanent: IPermanent, dataList: ArrayList<LabelInfo>) {
        val iPermanentMenuList = permanent.iPermanentMenu()
        if (iPermanentMenuList.isNullOrEmpty()) {
            Logger.i(TAG, "setServerMenus null or empty")
            return
        }
        Logger.d(TAG, "setServerMenus from server begin")
        for (menu in iPermanentMenuList) {
            val menuType = menu.menuType()
            Logger.i(
                TAG, "setServerMenus from server menuType:$menuType " +
                    "serviceName:${permanent.serviceName()} link:%s", menu.link()
            )
            if (menuType == CHOOSE_CARD && !recallManager.isRecallAllowed()) {
                continue
            }
            if (menuType == null) {
                continue
            }
            val serviceInList = containsMenuType(menuType, dataList)
            if (serviceInList) {
                Logger.d(TAG, "setServerMenus from server exit in local end:$menuType")
                continue
            }
            val menutype= createDynamicMenu(permanent, menuType, menu.link())
            if (menutype != null) {
                dataList.add(menutype)
            }
        }
        Logger.d(TAG, "setServerMenus from server end")
    }

    /**
     * Detaches the menu popup from its root, makes the card view visible and shows the blur over
     * that root, bound to the service lifecycle owner. The blur is removed on the next onResume,
     * that is, on returning from the edit page.
     */
    private fun jumpWithBlur(menuPop: View, cardView: View) {
        Logger.d(
            TAG,
            "jump blur menuPop:$menuPop, menuPopRoot:${menuPop.rootView}" +
                ", cardView:$cardView,cardRoot:${cardView.rootView}"
        )
        // If the root is not a ViewGroup, the cast throws, and editCard's catch removes the blur.
        val menuRoot = menuPop.rootView as ViewGroup
        menuRoot.removeView(menuPop)
        cardView.visibility = View.VISIBLE
        popupManager.showBlurBg(
            menuRoot, DependencyRegistry2.serviceLifecycleOwner,
            object : PageLifecycle {
                override fun onPause() {}

                override fun onResume() {
                    popupManager.removeBlurBg()
                }
            }
        )
    }

    /**
     * Returns without starting anything when the link is null. Otherwise it starts the activity
     * named by the link inside the card's package, passing brief. When the first child of the card
     * root is a widget view holder, it also adds that holder's app widget id and
     * start_edit_activity_from=0. When the root is missing or has no children, the launch still
     * goes ahead without the id.
     */
    private fun jumpToWidgetEdit(
        curMenu: CardItem,
        permanent: IPermanent,
        cardView: View
    ) {
        val uri = curMenu.link ?: return
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setClassName("${permanent.packageName()}", uri)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.putExtra("brief", permanent.brief())
        val honorCardViewRoot = cardView.findViewById<ViewGroup>(
            com.hihonor.hiboard.feature_card.R.id.honor_card_view_root_id
        )
        if ((honorCardViewRoot?.childCount ?: 0) > 0) {
            val honorCardViewHolder = honorCardViewRoot?.getChildAt(0) as? HonorBoardWidgetViewHolder
            if (honorCardViewHolder != null) {
                val appWidgetId = honorCardViewHolder.getAppWidgetId()
                // -1 is treated as an id that could not be read; the exception goes up to
                // editCard's catch.
                if (appWidgetId == -1) {
                    throw IllegalArgumentException("appWidgetId --> Parsing failed")
                }
                Logger.d(TAG, "menu edit appWidgetId  ->%s", appWidgetId)
                intent.putExtra(
                    AppWidgetManager.EXTRA_APPWIDGET_ID,
                    appWidgetId
                )
                intent.putExtra("start_edit_activity_from", 0)
            }
        } else {
            Logger.i(
                TAG,
                "menu edit exception:honorCardViewRoot=$honorCardViewRoot, count=${honorCardViewRoot?.childCount}"
            )
        }
        AppContext.globalContext.startActivitySafely(intent)
    }

    /**
     * When recall is allowed and the system recall is ready, it opens the service center main
     * page. When recall is allowed but not ready, it shows a toast and returns without tracking.
     * When recall is not allowed, it asks the gate for recall, and the callback only logs.
     */
    fun openServiceCenter(permanent: IPermanent) {
        if (recallManager.isRecallAllowed()) {
            try {
                if (!isSystemRecallReady()) {
                    Logger.e("recall service card center, system not ready")
                    ToastUtils.showMessage(
                        AppContext.globalContext,
                        AppContext.globalContext.getString(R.string.recall_system_not_ready)
                    )
                    return
                }
                Logger.d(TAG, "menuTouch to :servicecardcenter begin")
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(SERVICE_CARD_CENTER_MAIN_TMPL))
                intent.putExtra(KEY_FROM_TAG, "MenuPopWindowByPermanent")
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                HnFrameworkUtils.addHwFlags(intent, 32768)
                intent.setPackage(SERVICE_CENTER_PACKAGE)
                AppContext.globalContext.startActivitySafely(intent)
                Logger.d(TAG, "menuTouch to :servicecardcenter end")
            } catch (e: Throwable) {
                Logger.d(TAG, "menuTouch, Failed to Jump to the ServiceCenter")
            }
        } else {
            // The request uses RECALL_SHOW_BY_ID; tracking below still runs on this branch.
            recallManager.requestRecall(RECALL_SHOW_BY_ID) {
                Logger.d(TAG, "recall of the service card center asked for ${permanent.cardId()}")
            }
        }
        PermanentTrackHelper.instance
            .trackCardMenu(permanent, AGING_TRACK_MENU_SERVICE_CENTER, "3", null, mapOf("tp_id" to "A01"))
    }

    companion object {
        private const val TAG = "PermanentMenuHelper"

        private const val EMPTY = ""

        /**
         * The codes "1" to "3" match the thirdLine values that createDynamicMenu maps to labels.
         */
        private const val REMOVE_CARD = "1"

        private const val CHOOSE_CARD = "2"

        private const val SERVICE_CENTER = "3"

        /**
         * Compared with permanent.type(), not with menu codes; it shares the text "2" with
         * CHOOSE_CARD by value only.
         */
        private const val METHOD_BY_CLICK = "2"

        /**
         * Query prefix that bindCardFromMenu places between the link and the service id.
         */
        private const val AI_CARD_ID = "?serverId="

        // 启动服务中心的包名和URI
        private const val SERVICE_CENTER_PACKAGE = "com.hihonor.servicecenter"

        private const val SERVICE_CARD_CENTER_MAIN_TMPL = "servicecardcenter://com.hihonor.servicecenter/main"

        private const val SERVICE_CARD_CENTER_TMPL =
            "servicecardcenter://com.hihonor.servicecenter/servicecard?serviceId=%s&cardId=%s"

        private const val KEY_FROM_TAG = "from_tag"

        private const val TAG_FROM = "MenuPopWindow"

        private const val AGING_TRACK_MENU_REMOVE = "menuRemove"

        private const val AGING_TRACK_MENU_EDIT_CARD = "menuEditCard"

        private const val AGING_TRACK_MENU_CHOOSE_CARD = "menuChooseCard"

        private const val AGING_TRACK_MENU_SERVICE_CENTER = "menuServiceCenter"

        private const val KEY_SERVICE_CENTER_SP_ID = "sp_id"

        private const val KEY_SERVICE_CENTER_SP_ID_VALUE = "H00"

        private const val KEY_SERVICE_CENTER_SP_NAME = "sp_name"

        private const val KEY_SERVICE_CENTER_SP_NAME_VALUE = "main_page"

        private const val KEY_SERVICE_CENTER_CARD_NAME = "card_detail_jump_source"

        private const val KEY_SERVICE_CENTER_CARD_NAME_VALUE = "permanentFloor"

        // 卡片编辑信息
        private const val CARD_INFO_EDIT_ID = "cardid=__CARDID__"

        /**
         * editCard replaces placeholders only when both this marker and CARD_INFO_EDIT_ID appear
         * in the show URL.
         */
        private const val CARD_INFO_EDIT_SIZE = "cardsize=__CARDSIZE__"

        private const val RECALL_SHOW_BY_ID = 3

        /**
         * Metadata key that addMetaMenus reads for the edit page URL; the key below holds the
         * about page URL.
         */
        private const val CARD_META_EDIT_URL: String = "com.hihonor.android.launcher.card_editpage"

        private const val CARD_META_ABOUT: String = "com.hihonor.android.launcher.card_about"

        /**
         * Each access returns the same object, which Holder creates on its first use.
         */
        val instance: PermanentMenuHelper
            get() = Holder.holder

        /**
         * Sends flag "1" for a custom removal and null otherwise. A sourceType of 2 records a
         * card-set "show_other" event; any other value records the remove menu event with code
         * "1". Both cases then set CardHelperUtils.switchEnabled to true.
         */
        private fun IPermanent.onRemoveConfirmed(isCustom: Boolean, sourceType: Int) {
            val flag = if (isCustom) "1" else null
            if (sourceType == 2) {
                PermanentTrackHelper.instance.trackCardSetMenuEvent(
                    this,
                    "show_other",
                    flag
                )
            } else {
                PermanentTrackHelper.instance.trackCardMenu(
                    this, AGING_TRACK_MENU_REMOVE, REMOVE_CARD,
                    flag, mapOf("tp_id" to "A01")
                )
            }
            CardHelperUtils.switchEnabled = true
        }
    }

    /**
     * A Kotlin object is initialized once, on first access, with JVM class-initialization locking,
     * so holder is created once.
     */
    object Holder {
        val holder = PermanentMenuHelper()
    }
}
