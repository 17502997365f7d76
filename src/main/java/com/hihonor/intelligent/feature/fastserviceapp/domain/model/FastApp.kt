/*
 * Models one fast app parsed from JSON and lets the UI open it. Identity rests on serviceId and
 * serviceName alone, and the IFastApp accessors turn null text into empty strings. A tap goes
 * through moduleJump to startActions. That method checks isAllActionsReady and shows an install
 * hint when it is true. Otherwise it hands the converted actions to ClickActionDispatcher and
 * reports the outcome through the callback.
 */
package com.hihonor.intelligent.feature.fastserviceapp.domain.model

import android.content.Context

import com.hihonor.hiboard.R
import com.hihonor.intelligent.base.presentation.click.ClickAction
import com.hihonor.intelligent.contract.fastserviceapp.IFastApp
import com.hihonor.servicecore.utils.HonorCardUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.ToastUtils
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import unnamed.AppContext
import unnamed.ClickActionDispatcher
import unnamed.toClickAction
import unnamed.toParamMap

/**
 * 快应用数据类
 * @param serviceId 服务标识ID
 * @param picIconSmallUrl 快应用的小图标地址
 * @param cornerMarkUrl 快应用的小角标
 * @param serviceName 快应用名
 * @param brandName 提供方名
 * @param categoryId 类型ID
 * @param algoTraceId 埋点信息
 * @param algoId 算法ID
 */
@JsonClass(generateAdapter = true)
class FastApp constructor(
    val serviceId: String,

    val picIconSmallUrl: String?,

    val cornerMarkUrl: String?,

    val serviceName: String?,

    val brandName: String?,

    val categoryId: String,

    val algoTraceId: String?,

    val algoId: String?,

    val brief: String?,

    @Json(name = "actionlist")
    val actionList: List<FastAppAction>?
) : Cloneable, IFastApp {
    /**
     * Two apps are equal when serviceName and serviceId match. Icons, brand, category and actions
     * are ignored, so entries that differ only in those count as the same app.
     */
    override fun equals(other: Any?): Boolean {
        var equals = false
        if (other is FastApp) {
            equals = true
        }
        if (equals.not()) {
            return false
        }
        if (this === other) {
            return true
        }

        val otherValue = other as FastApp

        if (serviceName != otherValue.serviceName) {
            return false
        }
        if (serviceId != otherValue.serviceId) {
            return false
        }
        return true
    }

    /**
     * Mixes the same two fields as equals, so equal apps hash alike. A null serviceName counts as
     * 0, giving 31*(31*17+0)+serviceId.hashCode().
     */
    override fun hashCode(): Int {
        var result = 17
        result = 31 * result + (serviceName?.hashCode() ?: 0)
        result = 31 * result + serviceId.hashCode()
        return result
    }

    /**
     * 没有任何可直接执行的动作时为 true: 每个动作都需要安装应用且该应用未安装.
     */
    val isAllActionsReady: Boolean
        get() = actionList?.firstOrNull {
            (it.actionType != "2" &&
                it.actionType != "4") ||
                HonorCardUtils.isExistOfApp(
                    AppContext.globalContext,
                    it.pkgName.toString()
                )
        } == null

    /**
     * Returns without calling the callback when context or actionList is null. An empty list makes
     * isAllActionsReady true, so it ends in the prompt branch with a false result.
     */
    fun startActions(
        context: Context?,
        wk: ((Boolean, String, LinkedHashMap<String, String>) -> Unit)?
    ) {
        if (context == null) return
        if (actionList == null) return

        // Example: a single type "2" action whose package is not installed matches nothing in
        // isAllActionsReady. The user then sees the install hint, and the callback gets false with
        // an empty package and map.
        if (isAllActionsReady) {
            showFirstInstallPrompt(context)
            wk?.invoke(false, "", LinkedHashMap())
            return
        }
        val clickActions = actionList.map { it.toClickAction() }.toMutableList() as ArrayList<ClickAction>

        val rs = ClickActionDispatcher().dispatch(clickActions, context, null)

        // A result of 0 reports success with the package and the chosen action's parameters. A
        // result of 1 or 2 reports failure. Any other value returns without calling the callback.
        if (rs.isSuccess == 0) {
            Logger.d(TAG, "start other send page success")
            wk?.invoke(true, rs.packageName.orEmpty(), toParamMap(rs.clickAction))
            return
        }
        if (rs.isSuccess == 1 || rs.isSuccess == 2) {
            // intercepted
            // failed
            Logger.d(TAG, "start other send page fail")
            wk?.invoke(false, rs.packageName.orEmpty(), LinkedHashMap())
        }
    }

    /**
     * Shows at most one toast. The first type "2" action names its own appName. A type "4" action
     * triggers only for the one hard-coded package and names brandName instead.
     */
    fun showFirstInstallPrompt(context: Context) {
        if (actionList == null) return
        if (actionList.isEmpty()) return
        for (action in actionList) {
            if (action.actionType == "2") {
                val message =
                    context.getString(R.string.fastapp_toast_install_app, action.appName)
                ToastUtils.showMessage(context, message)
                break
            } else if (action.actionType == "4") {
                if (action.pkgName == "com.tencent.mm") {
                    val message = context.getString(
                        R.string.fastapp_toast_install_app,
                        brandName
                    )
                    ToastUtils.showMessage(context, message)
                    break
                }
            }
        }
    }

    /**
     * Makes Object.clone public as a shallow copy, which is allowed because the class implements
     * Cloneable, so the copy shares the same action list.
     */
    public override fun clone(): Any {
        return super.clone()
    }

    /**
     * These IFastApp accessors turn null fields into empty strings.
     */
    override fun id(): String = serviceId

    override fun name(): String = serviceName.orEmpty()

    override fun category(): String = categoryId

    override fun icon(): String = picIconSmallUrl.orEmpty()

    override fun cornerMarkIcon(): String = cornerMarkUrl.orEmpty()

    override fun brandName(): String = brandName.orEmpty()

    override fun moduleJump(
        context: Context,
        callback: (Boolean, String, LinkedHashMap<String, String>) -> Unit
    ) = startActions(context, callback)

    /**
     * Unlike name(), this returns serviceName unchanged, possibly null.
     */
    fun getDisplayName(): String? {
        return serviceName
    }

    /**
     * Prints the action list under the key actionlist, matching its JSON name.
     */
    override fun toString(): String {
        return "FastApp(serviceId=$serviceId, picIconSmallUrl=$picIconSmallUrl, cornerMarkUrl=$cornerMarkUrl, serviceName=$serviceName, brandName=$brandName, categoryId=$categoryId, algoTraceId=$algoTraceId, algoId=$algoId, brief=$brief, actionlist=$actionList)"
    }

    companion object {
        private const val TAG = "FastApp"
    }

}
