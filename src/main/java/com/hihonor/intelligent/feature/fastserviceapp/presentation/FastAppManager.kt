/*
 * Implements the fast-service contract: it builds the fast-app fragment, turns JSON models into
 * dispatch strategies for clicks, shows a one-item "add to custom service" pop menu, and adds
 * entities to the custom list with user feedback. The homepage menu flow parses the model,
 * converts it to a custom fast app and then an entity, and calls addToFastAppCustom inside the
 * activity's lifecycle scope. addToFastAppCustom checks installation first, then delegates to the
 * use case and maps the integer state 1 to 4 to a toast or a prompt dialog. The dialog is kept in
 * mPromptDialog so dismissAddSuccessDialog can close it, and a preference flag replaces the prompt
 * with a toast once it has been confirmed.
 */
package com.hihonor.intelligent.feature.fastserviceapp.presentation

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.hihonor.intelligent.base.R
import com.hihonor.intelligent.base.data.uniformmodel.UniformModel
import com.hihonor.intelligent.contract.fastserviceapp.IFastAppEntity
import com.hihonor.intelligent.contract.fastserviceapp.IFastAppManager
import com.hihonor.intelligent.feature.fastserviceapp.data.database.model.toInterface
import com.hihonor.intelligent.feature.fastserviceapp.data.model.ServiceCategory
import com.hihonor.intelligent.feature.fastserviceapp.presentation.ui.FastAppMoreListActivity
import com.hihonor.intelligent.widget.mainMenu.BgBlurMenuLayout
import com.hihonor.servicecore.utils.AppUtils
import com.hihonor.servicecore.utils.DialogListener
import com.hihonor.servicecore.utils.DialogUtils
import com.hihonor.servicecore.utils.HonorCardUtils
import com.hihonor.servicecore.utils.LogUtils
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.ToastUtils
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.kodein.di.DI
import org.kodein.di.DIAware
import unnamed.AppContext
import recall.FastAppConverter
import recall.FastAppCustomConfig
import recall.FastAppFragment
import recall.GetFastAppUseCase
import recall.MenuItemBean
import recall.MenuManager
import recall.MoreListParam
import recall.SpHelper
import recall.gl1
import recall.np0
import com.hihonor.hiboard.R as HiboardR
import com.hihonor.hiboard.feature_fastserviceapp.R as FastAppR

class FastAppManager : IFastAppManager, DIAware {

    /**
     * Holds the last add-success prompt; it is replaced on each showAddSuccessPrompt call and
     * cleared only when dismissed while showing.
     */
    private var mPromptDialog: AlertDialog? = null

    /**
     * Resolved lazily from the application context, which must implement DIAware or the cast
     * throws on first access.
     */
    override val di: DI by lazy {
        (AppContext.getContext() as DIAware).di
    }

    private val getFastAppUseCase: GetFastAppUseCase by lazy { GetFastAppUseCase.getInstance() }

    override fun getFastAppFragment(fromTag: String?): Fragment {
        return FastAppFragment(fromTag)
    }

    override fun isFastAppAddCustomSuccess(result: Int?): Boolean {
        // Only the value 1 counts as success; null or any other code, such as 2 for an already
        // added service, returns false.
        return result != null && result == 1
    }

    override fun isHiboardProtocolAgree(context: Context?, onFinish: (isHiboardStatus: Boolean) -> Unit) {
        // onFinish is called from inside the launched coroutine, with the context np0.b()
        // supplies, rather than from this method directly.
        gl1.launch(np0.b()) {
            val b: Boolean = getFastAppUseCase.isHiboardProtocolAgree(context)
            onFinish(b)
        }
    }

    override fun handleFastServiceClick(
        context: Context,
        model: String,
        entrance: String?,
        callback: ((Boolean, String?, LinkedHashMap<String, String>?) -> Unit)?,
    ): Boolean {
        LogUtils.d("handleFastServiceClick")
        // If the JSON does not parse, uniformModel is null, nothing is dispatched and the callback
        // is never called, yet the method still returns true.
        val uniformModel = MoshiUtils.fromJson(model, UniformModel::class.java)
        val fastAppDispatchStrategy = uniformModel?.let { FastAppConverter.toFastApp(it, entrance) }
        fastAppDispatchStrategy?.moduleJump(context) { isJump, deepLink, params ->
            callback?.invoke(isJump, deepLink, params)
        }
        return true
    }

    override fun showAddPopMenu(
        view: View,
        group: ViewGroup?,
        position: Int,
        onItemClick: ((String) -> Unit)?,
    ) {
        val menuLayout = MenuManager.createMenuView(view.context, getAddPopMenus(view.context))
        if (menuLayout is BgBlurMenuLayout) {
            // A null item reaches onItemClick as the empty string rather than being skipped.
            menuLayout.setItemClickListener { item ->
                onItemClick?.invoke(item?.getId() ?: "")
            }
        }
        // Index 1 keeps the window y coordinate from getLocationInWindow, while index 0 is then
        // overwritten with the group's bottom padding, so h carries y and padding rather than x
        // and y; without a group both stay 0.
        val h = intArrayOf(0, 0)
        if (group != null) {
            group.getLocationInWindow(h)
            h[0] = group.paddingBottom
        }
        // The cast assumes the root view is a ViewGroup; 12f and position pass straight through to
        // MenuManager.showMenu.
        val root = view.rootView as ViewGroup
        MenuManager.showMenu(root, view, 12f, h[1], h[0], position)
    }

    override fun showAddPopMenuFromHomepage(
        view: View,
        parentView: ViewGroup,
        model: String,
        activity: FragmentActivity,
        block: (Boolean) -> Unit,
    ) {
        val menuLayout = MenuManager.createMenuView(view.context, getAddPopMenus(view.context))
        if (menuLayout is BgBlurMenuLayout) {
            menuLayout.setItemClickListener { item ->
                addToFastAppCustomFromHomepage(item?.getId(), activity, model, block)
            }
        }
        val h = intArrayOf(0, 0)
        parentView.getLocationInWindow(h)
        h[0] = parentView.paddingBottom
        val root = view.rootView as ViewGroup
        // Unlike showAddPopMenu, the last argument is the anchor view's bottom padding rather than
        // a caller-supplied position.
        MenuManager.showMenu(root, view, 12f, h[1], h[0], view.paddingBottom)
    }

    private fun addToFastAppCustomFromHomepage(
        menuId: String?,
        activity: FragmentActivity,
        model: String,
        block: (Boolean) -> Unit,
    ) {
        // 只处理“添加到自定义服务”菜单项
        if (menuId != "2") {
            return
        }
        // Either conversion failing ends the flow silently, and block is never called.
        val uniformModel = MoshiUtils.fromJson(model, UniformModel::class.java) ?: return
        val fastApp = FastAppConverter.toCustomFastApp(uniformModel) ?: return
        // Tied to the activity's lifecycle scope, so the work is cancelled if the activity is
        // destroyed; block receives true only for state 1.
        activity.lifecycleScope.launch(np0.b()) {
            val result = addToFastAppCustom(activity, FastAppConverter.toFastAppEntity(fastApp).toInterface())
            block(result == 1)
        }
    }

    /**
     * Builds a single-item menu whose id "2" is what addToFastAppCustomFromHomepage filters on, so
     * the two ids must change together.
     */
    private fun getAddPopMenus(context: Context): List<MenuItemBean> {
        val list = ArrayList<MenuItemBean>()
        val item = MenuItemBean()
        item.setIcon("")
        item.setType("2")
        item.setId("2")
        item.setTitle(context.resources.getString(HiboardR.string.add_to_custom_service))
        list.add(item)
        return list
    }

    override fun menuManagerHideMenu() {
        MenuManager.hideMenu()
    }

    override fun menuManagerPressLeave() {
        MenuManager.pressLeave()
    }

    override fun getMenuStatus(): Boolean {
        return MenuManager.getMenuStatus()
    }

    override fun isFastAppUnInstalled(context: Context, fastAppEntity: IFastAppEntity): Boolean {
        // An entity counts as not installed only when every action is of type "2" or "4" and its
        // package is missing; one action of another type, or one present package, makes none()
        // false. Example: actions of types "2" (package missing) and "1" give false, because "1"
        // matches. A null action list gives null and thus false.
        val isNotExistApp = fastAppEntity.actionlist()?.none {
            (it.actionType() != "2" && it.actionType() != "4") ||
                HonorCardUtils.isExistOfApp(context, it.pkgName())
        }
        if (isNotExistApp == true) {
            // The toast uses the first type "2" action's app name; if only type "4" actions exist,
            // true is returned without a toast.
            val appName = fastAppEntity.actionlist()?.find { it.actionType() == "2" }?.appName()
            appName?.let {
                val string = context.getString(
                    R.string.fastapp_toast_install_app,
                    it,
                )
                ToastUtils.showMessage(context, string)
            }
        }
        return isNotExistApp == true
    }

    private fun isAppUninstalled(fastAppEntity: IFastAppEntity, context: Activity): Boolean {
        // Same test as isFastAppUnInstalled, inverted; but a null action list makes installed
        // false, so the entity counts as uninstalled here while isFastAppUnInstalled reports it as
        // installed.
        val installed = fastAppEntity.actionlist()?.firstOrNull {
            (it.actionType() != "2" && it.actionType() != "4") ||
                HonorCardUtils.isExistOfApp(context, it.pkgName().toString())
        } != null
        LogUtils.d("isAppUninstalled fastAppEntity name :${fastAppEntity.serviceName()} and installed is $installed")
        return !installed
    }

    override fun fastAppFilterRule(
        actionType: String?,
        pkgName: String?,
        minVersionCode: String?,
        deepLink: String?,
    ): Boolean {
        // Types "1" and "3" always pass; "4" needs the package at the minimum version; "2"
        // additionally needs the deep link to resolve for that package; anything else, including
        // null, is logged and rejected.
        return when (actionType) {
            "1" -> true
            "4" -> {
                AppUtils.isExistOfPackage(pkgName, minVersionCode)
            }
            "2" -> {
                val isExist = AppUtils.isExistOfPackage(pkgName, minVersionCode)
                // A null deep link is checked as the empty string.
                val isUriHasResolve = AppUtils.isUriHasResolve(deepLink ?: "", pkgName)
                if (isExist && isUriHasResolve) {
                    true
                } else {
                    false
                }
            }
            "3" -> true
            else -> {
                LogUtils.e("fastAppActionFilter unknown type actionType:$actionType")
                false
            }
        }
    }

    override fun openMoreListActivity(context: Context, categoryCode: String, categoryName: String?) {
        // Opens the more list for one category, passing 3 as the ServiceCategory's second argument
        // and null for the last two.
        FastAppMoreListActivity.start(
            context,
            MoreListParam.Category(ServiceCategory(categoryCode, 3, categoryName, null, null)),
        )
    }

    override suspend fun addToFastAppCustom(context: Activity, fastAppEntity: IFastAppEntity): Int {
        // An uninstalled app short-circuits to state 4 without calling the use case, so nothing is
        // added.
        val isAppUnInstalled = isAppUninstalled(fastAppEntity, context)
        val state = if (isAppUnInstalled) 4 else getFastAppUseCase.addFastAppToCustom(context, fastAppEntity)
        // Feedback runs in the np0.c() context after the state is computed; codes outside 1 to 4
        // show nothing but are still returned.
        withContext(np0.c()) {
            when (state) {
                1 -> {
                    // Stays false until the prompt's confirm button is tapped once; afterwards a
                    // plain toast replaces the dialog.
                    val isNeverPop = SpHelper.getBoolean(SP_NAME_ADD_FAST_APP_CUSTOM, SP_KEY_ADD_FAST_APP_CUSTOM,
                        false)
                    if (isNeverPop) {
                        val addCustomToastMsg =
                            context.resources.getString(FastAppR.string.add_to_custom_service_success)
                        ToastUtils.showMessage(context, addCustomToastMsg)
                    } else {
                        showAddSuccessPrompt(context)
                    }
                }
                2 -> {
                    val repetitionProjectToastMsg =
                        context.resources.getString(FastAppR.string.custom_service_already_added)
                    ToastUtils.showMessage(context, repetitionProjectToastMsg)
                }
                3 -> {
                    // 已达最大服务数
                    val itemCountMaxSize =
                        String.format(
                            context.resources.getString(FastAppR.string.item_count_max_size),
                            FastAppCustomConfig.getMaxCount(true),
                        )
                    ToastUtils.showMessage(context, itemCountMaxSize)
                }
                4 -> {
                    // 添加失败，如应用未安装
                    val addFastAppFailToastMsg =
                        context.resources.getString(FastAppR.string.add_to_custom_service_fail)
                    ToastUtils.showMessage(context, addFastAppFailToastMsg)
                }
            }
        }
        return state
    }

    @SuppressLint("InflateParams")
    private fun showAddSuccessPrompt(context: Activity) {
        // Inflated with a null parent, which the InflateParams suppression covers; the dialog
        // provides the container.
        val promptDescView = LayoutInflater.from(context)
            .inflate(FastAppR.layout.layout_add_fast_app_prompt_view, null)
        mPromptDialog = DialogUtils.showConfirmDialog(
            context,
            "",
            promptDescView,
            HiboardR.string.preset_permissions_confirm_button,
            object : DialogListener.ConfirmDialogClickListener {
                // Confirming stores the flag so later successful adds show only a toast, then
                // shows the success toast for this add.
                override fun performClick() {
                    SpHelper.put(SP_NAME_ADD_FAST_APP_CUSTOM, SP_KEY_ADD_FAST_APP_CUSTOM, true)
                    val addCustomToastMsg = context.resources.getString(
                        FastAppR.string.add_to_custom_service_success,
                    )
                    ToastUtils.showMessage(context, addCustomToastMsg)
                }
            },
            false,
        )
    }

    override fun dismissAddSuccessDialog() {
        LogUtils.d("dismissAddSuccessDialog :${mPromptDialog?.isShowing} ")
        // 如果Dialog正在展示，将它dismiss并置空
        if (mPromptDialog?.isShowing == true) {
            mPromptDialog?.dismiss()
            // Cleared only when showing; a dialog closed another way stays referenced until the
            // next prompt replaces it.
            mPromptDialog = null
        }
    }

    companion object {
        /**
         * Key and preference file name for the flag recording that the add-success prompt was
         * confirmed.
         */
        private const val SP_KEY_ADD_FAST_APP_CUSTOM = "add_fast_app_custom_state_key"
        private const val SP_NAME_ADD_FAST_APP_CUSTOM = "add_fast_app_custom_state"
    }
}
