/*
 * Adds extension functions on UniformModel that classify a resource from its base, icon and
 * business info and read app data from its recall list. needsAppInstall chains these checks. It
 * returns true only for APP business with a consistent recall package name, a 200 result from the
 * OperationResource check, and an app that is not installed. buildOperationResource changes the
 * model's spaceCode and baseInfo.resourceId before it serializes the model to JSON, so callers see
 * those fields changed.
 */
package unnamed

import android.text.TextUtils
import com.hihonor.hos.api.global.HosGlobal
import com.hihonor.hos.api.operation.OperationResource
import com.hihonor.intelligent.base.data.uniformmodel.UniformModel
import com.hihonor.servicecore.utils.AppUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.toJson

private const val TAG = "ModelExtensions"

/**
 * UniformModel 的扩展函数
 *
 */

// 判断是否为图标服务
fun UniformModel.isIconService(): Boolean {
    return baseInfo?.resourceTypeValue == "icon_service"
}

// 判断是否为卡片服务
fun UniformModel.isCardService(): Boolean {
    return baseInfo?.resourceTypeValue == "card_service"
}

// 判断是否为小游戏图标
fun UniformModel.isMiniGameIcon(): Boolean {
    return iconInfo?.iconBaseInfo?.tags?.contains("serviceMiniGame") == true
}

// 判断是否为APP业务
fun UniformModel.isAppBusiness(): Boolean {
    return businessInfo?.deliverType == "1"
}

// 判断是否为纯图标服务（非小游戏的图标服务）
fun UniformModel.isPureIconService(): Boolean {

    return isIconService() && !isMiniGameIcon()
}

// 获取召回列表中首个升级或预装召回项的 landingPageUrl
fun UniformModel.getRecallAppId(): String? {
    // With no recall list, this returns null.
    val recallList = recallInfo?.recallList ?: return null
    for (recall in recallList) {
        // The first item of type "1" or "0" decides the result, even when its landingPageUrl is
        // null. Items of other types are skipped.
        when (recall?.recallType) {
            "1" -> return recall.appInfoForUpdater?.landingPageUrl
            "0" -> return recall.appInfoForPreload?.landingPageUrl
        }
    }
    return null
}

// 获取 recallList 中的包名，各召回项包名不一致时返回 null
fun UniformModel.getRecallPackageName(): String? {
    val recallInfo = this.recallInfo
    val deliveryType = recallInfo?.recallList
    var recallPackage: String? = null
    if (recallInfo != null && deliveryType != null) {
        for (delivery in deliveryType) {
            val recallType = delivery?.recallType
            val packageName = when (recallType) {
                "1" -> {
                    delivery?.appInfoForUpdater?.appPkgName
                }
                "0" -> {
                    delivery?.appInfoForPreload?.appPkgName
                }
                else -> {
                    continue // Skip unknown recall types
                }
            }

            // A null package name is stored as an empty string, and an empty value does not
            // trigger the mismatch check. So ["a","a"] gives "a", ["a","b"] gives null, [null,"b"]
            // gives "b", and ["a",null] gives null.
            if (!TextUtils.isEmpty(recallPackage) && recallPackage != packageName) {
                return null
            } else {
                recallPackage = packageName ?: ""
            }
        }
    }

    // An empty or missing result comes back as null, so callers never receive an empty string.
    return if (recallPackage.isNullOrEmpty()) null else recallPackage
}


fun UniformModel.needsAppInstall(): Boolean {
    // 判断是否为 APP 业务，只有 APP 业务才需要检查安装状态
    if (!this.isAppBusiness()) {
        return false
    }

    // 获取应用包名，用于检查应用是否已安装
    val packageName = getRecallPackageName()
    if (packageName == null) {
        return false
    }

    // 包名为空白时不需要安装
    if (packageName.isBlank()) return false

    // 仅当下载或召回能力检查返回 200 时才继续判断安装状态
    val controlCheckCode = buildOperationResource()?.checkAppDownOrRecallAbility()
    if (controlCheckCode != 200) {
        return false
    }

    return !AppUtils.isAppInstalled(packageName)
}

// 创建 OperationResource 对象，用于进行应用下载或拉起操作
fun UniformModel.buildOperationResource(fallbackSpaceCode: String?=null): OperationResource? {
    val spaceCode = launchInfo?.reportInfo?.spaceCode
    // A null or empty report spaceCode falls back to fallbackSpaceCode, which may itself be null.
    // "abc" stays "abc".
    this.spaceCode = spaceCode.orEmpty().ifEmpty { fallbackSpaceCode }
    // 设置资源ID，由 requestId、relativeId 和 resourceType 的值拼接而成
    baseInfo?.resourceId =
        "${launchInfo?.reportInfo?.requestId}_${baseInfo?.relativeId}_${baseInfo?.resourceTypeValue}"

    // String templates render null parts as "null", so a missing requestId produces a resourceId
    // like null_<relativeId>_<type>. If baseInfo is null, no resourceId is set. If JSON
    // serialization yields null, the function returns null.
    Logger.d(TAG, "initOperationResource uniformId:${cardInfo?.presentInfo?.serviceName}, uniform.baseInfo?.resourceId: ${baseInfo?.resourceId}")
    // 将当前 UniformModel 对象转换为 JSON 字符串
    val jsonStr = toJson(this, UniformModel::class.java)
    // 使用 HosGlobal 创建 OperationResource 对象
    return jsonStr?.let { HosGlobal.createOperationResource(it) }
}

// 判断推广目标是否为 1 或 2
fun UniformModel.isBusinessTypeOneOrTwo(): Boolean {
    // A null businessInfo or promoteTarget gives false.
    return (businessInfo?.promoteTarget == 1
            || businessInfo?.promoteTarget == 2)
}
