/*
 * Turns link descriptions into ClickAction values. The inputs are a JSON array of Action,
 * LinkMsgModel lists and LinkList lists. Each link kind (web, APK, quick app, SDK, package) has
 * two single-item mappers, one for each model. fromLinkMessages and fromLinkLists pick a mapper by
 * comparing the item's linkType, as a string, with the AppSourceType codes. Missing nested fields
 * mostly become empty strings. The object keeps no state, so its methods can be called in any
 * order.
 */
package unnamed

import com.hihonor.hos.api.operation.model.LinkMsgModel
import com.hihonor.intelligent.iconservicecard.data.model.Action
import com.hihonor.intelligent.iconservicecard.data.model.LinkList
import com.hihonor.intelligent.iconservicecard.data.model.Parameters
import com.hihonor.intelligent.iconservicecard.presentation.click.ClickAction
import com.hihonor.intelligent.iconservicecard.presentation.click.SdkAction
import com.hihonor.intelligent.feature.search.domain.model.SearchFastAppAction
import com.hihonor.servicecore.utils.MoshiUtils
import com.squareup.moshi.Types

/**
 * ClickAction映射器
 * 负责将Action、LinkMsgModel、LinkList转换为ClickAction
 */
object ClickActionMapper {
    
    /**
     * 从JSON字符串解析Action列表并转换为ClickAction列表
     */
    fun parseActions(actionListJson: String?): List<ClickAction> {
        // Null, empty or whitespace-only input returns an empty list before any parsing.
        if (actionListJson.isNullOrBlank()) {
            return emptyList()
        }
        // Builds the runtime type List<Action> so the parser knows the element type, which a plain
        // class reference cannot carry because of generic erasure.
        val parameterizedType = Types.newParameterizedType(MutableList::class.java, Action::class.java)
        // A null result from MoshiUtils.fromJson falls back to an empty list, so toClickActions
        // always receives a list.
        val actionList: List<Action> = MoshiUtils.fromJson(actionListJson, parameterizedType) ?: mutableListOf()
        return toClickActions(actionList)
    }

    /**
     * 转换 APK 链接
     */
    fun apkLinkToAction(linkMsg: LinkMsgModel): ClickAction {
        // Null nativeParam fields become empty strings. minVersionCode stays a string and is not
        // parsed. ClickAction parameters that are not named here take their declared defaults.
        return ClickAction(
            actionType = AppSourceType.APK.code,
            deepLink = linkMsg.nativeParam?.deepLink ?: "",
            pkgName = linkMsg.nativeParam?.pkgName ?: "",
            minVersionCode = linkMsg.nativeParam?.minVersionCode ?: "",
        )
    }

    /**
     * 转换 APK 链接
     */
    fun apkListToAction(linkMsg: LinkList): ClickAction {
        // Same result as apkLinkToAction, but read from a LinkList's nativeParam.
        return ClickAction(
            actionType = AppSourceType.APK.code,
            deepLink = linkMsg.nativeParam?.deepLink ?: "",
            pkgName = linkMsg.nativeParam?.pkgName ?: "",
            minVersionCode = linkMsg.nativeParam?.minVersionCode ?: "",
        )
    }

    /**
     * 转换 应用包 链接
     */
    fun pkgLinkToAction(linkMsg: LinkMsgModel): ClickAction {
        // Reads appPkgParam. The LinkList variant below reads pkgParam instead.
        return ClickAction(
            actionType = AppSourceType.PKG.code,
            pkgName = linkMsg.appPkgParam?.pkgName ?: "",
            appName = linkMsg.appPkgParam?.appName ?: "",
        )
    }

    /**
     * 转换 应用包 链接
     */
    fun pkgListToAction(linkMsg: LinkList): ClickAction {
        // Only pkgName and appName are set. Both come from pkgParam and fall back to empty
        // strings.
        return ClickAction(
            actionType = AppSourceType.PKG.code,
            pkgName = linkMsg.pkgParam?.pkgName ?: "",
            appName = linkMsg.pkgParam?.appName ?: "",
        )
    }

    /**
     * 转换 快应用 链接
     */
    fun rpkLinkToAction(linkMsg: LinkMsgModel): ClickAction {
        // Quick-app links carry only deepLink and pkgName, both taken from quickAppParam.
        return ClickAction(
            actionType = AppSourceType.RPK.code,
            deepLink = linkMsg.quickAppParam?.deepLink ?: "",
            pkgName = linkMsg.quickAppParam?.pkgName ?: "",
        )
    }

    /**
     * 转换 快应用 链接
     */
    fun rpkListToAction(linkMsg: LinkList): ClickAction {
        // LinkList counterpart of rpkLinkToAction, with the same field choice and fallbacks.
        return ClickAction(
            actionType = AppSourceType.RPK.code,
            deepLink = linkMsg.quickAppParam?.deepLink ?: "",
            pkgName = linkMsg.quickAppParam?.pkgName ?: "",
        )
    }

    /**
     * 转换 SDK 链接
     */
    fun sdkLinkToAction(linkMsg: LinkMsgModel): ClickAction {
        // The SDK parameters are always built, with empty fields when sdkParam or its parameters are absent.
        return ClickAction(
            actionType = AppSourceType.SDK.code,
            pkgName = linkMsg.sdkParam?.pkgName ?: "",
            parameters = SdkAction(
                linkMsg.sdkParam?.parameters?.type ?: "",
                linkMsg.sdkParam?.parameters?.appId ?: "",
                linkMsg.sdkParam?.parameters?.path ?: "",
            ),
        )
    }

    /**
     * 转换 SDK 链接
     */
    fun sdkListToAction(linkMsg: LinkList): ClickAction {
        // As in sdkLinkToAction, an SdkAction is always created. For example, a null sdkParam
        // gives pkgName "" and SdkAction("", "", "").
        return ClickAction(
            actionType = AppSourceType.SDK.code,
            pkgName = linkMsg.sdkParam?.pkgName ?: "",
            parameters = SdkAction(
                linkMsg.sdkParam?.parameters?.type ?: "",
                linkMsg.sdkParam?.parameters?.appId ?: "",
                linkMsg.sdkParam?.parameters?.path ?: "",
            ),
        )
    }


    /**
     * 转换 H5 链接
     */
    fun webLinkToAction(linkMsg: LinkMsgModel): ClickAction {
        // The value stored as pkgName comes from h5Param.appName. ClickAction's appName is not set
        // here.
        return ClickAction(
            actionType = AppSourceType.WEB.code,
            deepLink = linkMsg.h5Param?.deepLink ?: "",
            pkgName = linkMsg.h5Param?.appName ?: "",
        )
    }

    /**
     * 转换 H5 链接
     */
    fun webListToAction(linkMsg: LinkList): ClickAction {
        // LinkList version of webLinkToAction, mapping h5Param fields the same way.
        return ClickAction(
            actionType = AppSourceType.WEB.code,
            deepLink = linkMsg.h5Param?.deepLink ?: "",
            pkgName = linkMsg.h5Param?.appName ?: "",
        )
    }

    /**
     * 将Action列表转换为ClickAction列表
     */
    /** A quick-service action of the search page, as the click dispatcher runs it. */
    fun toClickAction(action: SearchFastAppAction): com.hihonor.intelligent.base.presentation.click.ClickAction =
        com.hihonor.intelligent.base.presentation.click.ClickAction(action.actionType, action.deepLink, action.pkgName, null, action.sdkAction)

    /**
     * The remaining string fields turn null into "". For example, an Action whose actionType is
     * null maps to actionType "". An empty input list gives an empty result.
     */
    fun toClickActions(actionList: List<Action>): List<ClickAction> {
        // Maps one to one and keeps order. minVersionCode passes through unconverted. parameters is
        // null when parameters are absent, unlike the SDK link mappers.
        return actionList.map { action ->
            ClickAction(
                actionType = action.actionType ?: "",
                deepLink = action.deepLink ?: "",
                pkgName = action.pkgName ?: "",
                appName = action.appName ?: "",
                minVersionCode = action.minVersionCode,
                parameters = action.parameters?.toSdkAction(),
            )
        }
    }

    /**
     * Keeps input order, but the output can be shorter because items with an unrecognised linkType
     * are dropped.
     */
    fun fromLinkMessages(actionList: List<LinkMsgModel>): List<ClickAction> {
        // Returns the shared empty list without allocating a result.
        if (actionList.isEmpty()) {
            return emptyList()
        }
        val result = mutableListOf<ClickAction>()
        actionList.forEach { action ->

            val clickAction = when {
                // linkType is compared through toString(), so its string form must equal the
                // AppSourceType code exactly. The first matching branch wins.
                action.linkType.toString() == AppSourceType.WEB.code -> webLinkToAction(action)
                action.linkType.toString() == AppSourceType.APK.code -> apkLinkToAction(action)
                action.linkType.toString() == AppSourceType.RPK.code -> rpkLinkToAction(action)
                action.linkType.toString() == AppSourceType.SDK.code -> sdkLinkToAction(action)
                action.linkType.toString() == AppSourceType.PKG.code -> pkgLinkToAction(action)
                else -> null
            }

            // 忽略未知的链接类型
            clickAction?.let { result.add(it) }
        }

        // The mutable list is returned as a read-only List. It is a new list on each call.
        return result
    }

    /**
     * Mirror of fromLinkMessages for LinkList items, dispatching to the *ListToAction mappers.
     */
    fun fromLinkLists(actionList: List<LinkList>): List<ClickAction> {
        if (actionList.isEmpty()) {
            return emptyList()
        }
        val result = mutableListOf<ClickAction>()
        actionList.forEach { action ->

            val clickAction = when {
                // Uses the same string comparison of linkType as fromLinkMessages, so both methods
                // accept the same set of codes.
                action.linkType.toString() == AppSourceType.WEB.code -> webListToAction(action)
                action.linkType.toString() == AppSourceType.APK.code -> apkListToAction(action)
                action.linkType.toString() == AppSourceType.RPK.code -> rpkListToAction(action)
                action.linkType.toString() == AppSourceType.SDK.code -> sdkListToAction(action)
                action.linkType.toString() == AppSourceType.PKG.code -> pkgListToAction(action)
                else -> null
            }

            // 忽略未知的链接类型
            clickAction?.let { result.add(it) }
        }

        // Unknown link types have already been skipped, so every element is a mapped ClickAction.
        return result
    }

    /**
     * 将Parameters转换为SdkAction
     */
    fun Parameters.toSdkAction(): SdkAction {
        // Each null field becomes "". For example, Parameters(type = null, appId = "a", path =
        // null) yields SdkAction("", "a", "").
        return SdkAction(
            type = this.type ?: "",
            appId = this.appId ?: "",
            path = this.path ?: "",
        )
    }
}
