/*
 * Handles taps on the items of a service card. A tap is dropped for a null item or a double click;
 * otherwise the root entry is dismissed and the item is routed. The shared item from
 * MoreItemProvider goes to login, the fast service app, a deeplink or the service center. Any
 * other item opens through its operation resource or a click handler. Every routed tap is reported
 * through the lazily built tracker.
 */
package unnamed

import android.content.Context
import android.view.View
import com.hihonor.hos.api.appdownload.callback.IDownOrRecallCallback
import com.hihonor.hos.api.operation.OperationResource
import com.hihonor.intelligent.iconservicecard.presentation.view.CardView
import com.hihonor.intelligent.libfastappcard.R
import com.hihonor.servicecore.recall.isSystemRecallReady
import com.hihonor.servicecore.utils.DoubleClickUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.ToastUtils

class IconServiceItemClickListener : CardView.OnItemClickListener {
    private val tracker: MenuTracker by lazy {
        MenuTracker()
    }

    override fun onItemClick(position: Int, view: View, wrapper: ServiceCard?) {
        if (wrapper == null) {
            return
        }

        if (DoubleClickUtils.isDoubleClick(view)) {
            return
        }

        val root = IconServiceEntry.getInstance().getRoot()

        root?.dismiss()

        // Any item other than MoreItemProvider.sharedItem counts as a grid item and is always
        // reported as not blocked.
        val isGrid = !isCurrentCard(wrapper)

        if (isGrid) { //点击不是当前card
            openServiceItem(view.context, wrapper)
            tracker.reportCardShow(position, wrapper, false)
        } else {
            val isBlock = handleRecallOrDownload(view.context, wrapper)
            tracker.reportCardShow(position, wrapper, isBlock)
        }
    }

    fun handleRecallOrDownload(
        context: Context,
        wrapper: ServiceCard,
    ): Boolean {
        // The result is true only when the user was not logged in and a login was started. The
        // pure display config is checked before login, so it opens the app even for a logged-out
        // user.
        var isBlock = false
        if (IconServiceEntry.getInstance().getDisplayConfig().isPure()) {
            JumpUtil.instance.openFastServiceApp(context)
        } else if (!LoginStateHolder.isLogin()) { //未登录，拦截
            // Login success or failure is reported as "true" or "false", with the failure message,
            // or an empty string when the message is null.
            AccountUtil.login(context, { _, _ ->
                tracker.reportAction(true.toString(), "")
            }, { msg ->
                tracker.reportAction(false.toString(), msg?.toString() ?: "")
            })
            isBlock = true
        } else if (isRecallEnabled()) {
            // If the deeplink does not open, the service center main page opens instead. Both
            // recall branches only show a toast when the system recall is not ready.
            runIfRecallReady(context) {
                val localUseOpenslink =
                    JumpUtil.instance.openDeeplink(context, wrapper.extraInfo.deeplink)
                if (!localUseOpenslink) {
                    JumpUtil.instance.openServiceCenterMain(context)
                }
            }
        } else {
            runIfRecallReady(context) {
                JumpUtil.instance.openServiceCenterMain(context)
            }
        }
        return isBlock
    }

    fun openServiceItem(context: Context, wrapper: ServiceCard) {
        recordServiceId(wrapper)
        val operationResource: OperationResource? = wrapper.extraInfo.operationResource
        var downOrRecallStatus: Int? = null
        if (operationResource != null) {
            downOrRecallStatus = operationResource.checkAppDownOrRecallAbility()
        }
        wrapper.name()
        // A status of 200 opens the resource's down-or-recall page and reports "0". Any other
        // status, or no resource (reported as an empty string), falls back to a click handler
        // built from the item's click actions.
        if (downOrRecallStatus != null && downOrRecallStatus == 200) {
            tracker.reportResult("0", null, wrapper)
            operationResource?.openAppDownOrRecallPage(object : IDownOrRecallCallback {
                override fun onResult(code: Int?, msg: String?, data: String?) {
                    tracker.reportResultData(code?.toString() ?: "",data,wrapper)
                }
            })
        } else {
            tracker.reportResult(downOrRecallStatus?.toString() ?: "", null, wrapper)
            val clickHandler = ClickHandlerFactory.instance.createClickHandler(
                wrapper.clickActions, context, wrapper.serviceName()
            )
            // The handler's landing page and package name are written back onto the item's extra
            // info; for the com.baidu.swan package, the name is also set as the host package name.
            wrapper.extraInfo.landingPage = clickHandler.landingPage
            wrapper.extraInfo.packageName = clickHandler.packageName
            if (clickHandler.packageName == "com.baidu.swan") {
                wrapper.extraInfo.setHostPackageName(clickHandler.packageName)
            }
        }
    }

    fun isRecallEnabled(): Boolean {
        val service = MoreItemProvider.sharedItem.extraInfo
        // True when the shared item's extra info is hidden or paused.
        return service.hidden || service.paused
    }

    fun runIfRecallReady(context: Context, action: (() -> Unit)?) {
        if (!isSystemRecallReady()) {
            Logger.w("IconServiceItemClickListener", "recall service card center, system not ready")
            ToastUtils.showMessage(
                context,
                context.getString(R.string.recall_system_not_ready)
            )
            return
        }
        action?.invoke()
    }

    fun recordServiceId(wrapper: ServiceCard) {
        // Service icons use their service ID and banner icons use the cloud unique ID from their
        // operation resource. Other kinds, or a blank ID, send no click report.
        val isServiceIcon = wrapper.wrapper is ServiceIcon
        val isBannerIcon = wrapper.wrapper is BannerIcon
        var cloudUniqueId = ""

        if (isServiceIcon) {
            cloudUniqueId = wrapper.serviceId()
        } else if (isBannerIcon) {
            val operationResource: OperationResource? = wrapper.extraInfo.operationResource
            if (operationResource != null) {
                cloudUniqueId = operationResource.getBaseInfo().cloudUniqueId
            }
        }
        if (cloudUniqueId.isBlank()) {
            return
        }
        ServiceClickReporter.reportClick(cloudUniqueId)
    }

    fun isCurrentCard(wrapper: ServiceCard?): Boolean {
        // Matching is by equality with the shared item, so a null item is never current.
        return wrapper != null && wrapper == MoreItemProvider.sharedItem
    }
}
