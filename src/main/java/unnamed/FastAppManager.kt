/*
 * Drives a fast-app entry's pop-up menu and the flow of adding that entry to a custom service
 * list. bindView builds a one-item blurred menu from buildMenuItems, places it relative to an
 * optional drop point, and passes the tapped item's title to the caller's listener.
 * showActivityPrompt first checks installation through isAppUninstalled, then asks the shared
 * GetFastAppUseCase to save the entry, and turns the resulting status into a toast or a one-time
 * confirm dialog on the main thread. Menu state lives in BgBlurMenuManager, which isReady, reset
 * and release query or tear down.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.hihonor.hiboard.R
import com.hihonor.intelligent.widget.mainMenu.BgBlurMenuLayout
import com.hihonor.servicecore.utils.AppUtils
import com.hihonor.servicecore.utils.DialogListener
import com.hihonor.servicecore.utils.DialogUtils
import com.hihonor.servicecore.utils.HonorCardUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FastAppManager : ViewActionHandler {
    private var dialog: AlertDialog? = null

    /**
     * The use-case instance is fetched only on first use, from requestPermission or
     * showActivityPrompt.
     */
    private val repositoryLazy = lazy { GetFastAppUseCase.instance }

    private val repository: GetFastAppUseCase
        get() = repositoryLazy.value
    /**
     * Only key 1 is handled; null or any other key returns false.
     */
    override fun isEnabledFor(key: Int?) = key in listOf(1)

    override fun bindView(
        view: View,
        dropPoint: ViewGroup?,
        countIndex: Int,
        listener: ((String) -> Unit)?
    ) {
        val menuLayout = BgBlurMenuManager.getMenuView(
            view.context,
            buildMenuItems(view.context)
        ) as? BgBlurMenuLayout
        // A null item or a null title reaches the listener as an empty string.
        menuLayout?.itemClickListener = { menuItem: ItemInfo? ->
            listener?.invoke(menuItem?.title ?: "")
        }
        // The array stays [0, 0] when there is no drop point, so the menu is then shown with both
        // offsets at zero.
        val arrays = IntArray(2)
        if (dropPoint != null) {
            dropPoint.getLocationInWindow(arrays)
            // getLocationInWindow fills x at index 0 and y at index 1; index 0 is then replaced by
            // the bottom padding. For example, a drop point at window (40, 300) with paddingBottom
            // 16 makes showMenu receive 300 and 16.
            arrays[0] = dropPoint.paddingBottom
        }
        BgBlurMenuManager.showMenu(
            view.rootView as ViewGroup,
            view,
            12.0f,
            arrays[1],
            arrays[0],
            countIndex
        )
    }

    private fun buildMenuItems(context: Context): MutableList<PreloadInfo> {
        val menuItems = mutableListOf<PreloadInfo>()
        val fastAppMenuItem = PreloadInfo()
        fastAppMenuItem.secondaryText = ""
        fastAppMenuItem.tertiaryText = "2"
        fastAppMenuItem.actionText = "2"
        fastAppMenuItem.primaryText = context.resources.getString(R.string.add_to_custom_service)
        menuItems.add(fastAppMenuItem)
        return menuItems
    }

    override fun requestPermission(context: Context?, onFinish: (Boolean) -> Unit) {
        // The consent check runs on the IO dispatcher, so onFinish is called off the main thread.
        GlobalScope.launch(Dispatchers.IO) {
            onFinish(repository.isHiboardAgreed(context))
        }
    }

    override suspend fun showActivityPrompt(
        activity: Activity,
        fastAppEntity2: FastAppEntity2
    ): Int {
        // An entry judged uninstalled takes status 4 without calling saveFastDiyApp.
        val isUninstalled = isAppUninstalled(fastAppEntity2, activity)
        val actionStatus = if (isUninstalled) {
            4
        } else {
            repository.saveFastDiyApp(activity, fastAppEntity2)
        }
        // Toasts and the dialog are shown on the main thread; the status is returned unchanged
        // afterwards, and a status outside 1 to 4 shows nothing.
        withContext(Dispatchers.Main) {
            when (actionStatus) {
                1 -> {
                    // The prompt dialog is shown until the user has confirmed it once
                    val isShowedDialog = SharedPrefsHelper2.getBoolean(
                        "add_fast_app_custom_state",
                        "add_fast_app_custom_state_key",
                        false
                    )
                    if (isShowedDialog) {
                        val successHint =
                            activity.resources.getString(com.hihonor.hiboard.feature_fastserviceapp.R.string.add_to_custom_service_success)
                        ToastUtils.showMessage(activity, successHint)
                    } else {
                        showAddPrompt(activity)
                    }
                }

                2 -> {
                    val fail = activity.resources.getString(com.hihonor.hiboard.feature_fastserviceapp.R.string.custom_service_already_added)
                    ToastUtils.showMessage(activity, fail)

                }

                3 -> {
                    // The limit from getFastAppDiyMaxCount(true) is formatted into the max-size
                    // message.
                    val fail = String.format(
                        activity.resources.getString(
                            com.hihonor.hiboard.feature_fastserviceapp.R.string.item_count_max_size
                        ), FastAppHelper.getFastAppDiyMaxCount(true)
                    )
                    ToastUtils.showMessage(activity, fail)
                }

                4 -> {
                    val failHint = activity.resources.getString(com.hihonor.hiboard.feature_fastserviceapp.R.string.add_to_custom_service_fail)
                    ToastUtils.showMessage(activity, failHint)
                }
            }
        }
        return actionStatus
    }

    private fun isAppUninstalled(
        fastAppEntity: FastAppEntity2,
        activity: Activity,
    ): Boolean {
        // An action counts as installed if its type is neither "2" nor "4", or if its package
        // exists on the device. For example, a type "2" action with a missing package plus a type
        // "4" action with a present package gives installed true. A null or empty action list
        // gives false, so the method then reports the app as uninstalled.
        val installed = fastAppEntity.actionlist()
            ?.find {
                (it.actionType() != "2" && it.actionType() != "4")
                        || HonorCardUtils.isExistOfApp(
                    activity,
                    "${it.pkgName()}"
                )
            } != null
        Logger.d(
            TAG,
            "isAppUninstalled fastAppEntity name :${fastAppEntity.serviceName()} and installed is $installed"
        )
        return !installed
    }

    @SuppressLint("InflateParams")
    private fun showAddPrompt(activity: Activity) {
        val dialogContent =
            LayoutInflater.from(activity).inflate(com.hihonor.hiboard.feature_fastserviceapp.R.layout.layout_add_fast_app_prompt_view, null)
        // Confirming the dialog stores the flag read in status 1, so later additions only show the
        // success toast.
        dialog = DialogUtils.showConfirmDialog(
            activity, "", dialogContent,
            R.string.preset_permissions_confirm_button,
            object : DialogListener.ConfirmDialogClickListener {
                override fun performClick() {
                    SharedPrefsHelper2.save(
                        "add_fast_app_custom_state",
                        "add_fast_app_custom_state_key",
                        true
                    )
                    val successHint =
                        activity.resources.getString(com.hihonor.hiboard.feature_fastserviceapp.R.string.add_to_custom_service_success)
                    ToastUtils.showMessage(activity, successHint)

                }
            }, false
        )
    }

    override fun isReady(): Boolean {
        return BgBlurMenuManager.isMenuExpanded()
    }

    override fun reset() {
        BgBlurMenuManager.releaseMenu()
    }

    override fun fastAppActionFilter(
        actionType: String?,
        pkgName: String?,
        className: String?,
        uriCode: String?
    ): Boolean {
        // Types "1" and "3" are always accepted. Type "2" needs both the package and a resolving
        // URI, with a null URI passed as empty. Type "4" needs only the package. Null or any other
        // type is logged and rejected.
        when (actionType) {
            "1" -> return true
            "2" -> {
                val existOfPackage = AppUtils.isExistOfPackage(pkgName, className)
                val uriHasResolve = AppUtils.isUriHasResolve(uriCode ?: "", pkgName)
                return existOfPackage && uriHasResolve
            }

            "3" -> return true

            "4" -> return AppUtils.isExistOfPackage(
                pkgName,
                className
            )
        }
        Logger.e(
            TAG,
            "fastAppActionFilter unknown type actionType:${actionType}"
        )
        return false
    }

    /**
     * The four arguments are forwarded by position, so orderId is treated as the action type,
     * productCode as the package, productName as the class and imageUrl as the URI code.
     */
    override fun matchesTarget(
        orderId: String?,
        productCode: String?,
        productName: String?,
        imageUrl: String?
    ) = fastAppActionFilter(orderId, productCode, productName, imageUrl)

    override fun release() {
        BgBlurMenuManager.dismissMenu()
    }

    companion object {
        private const val TAG = "FastAppManager"
    }

}
