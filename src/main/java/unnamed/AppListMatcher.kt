/*
 * Decides whether a FastApp already has a counterpart in a list, and fills in missing icons for
 * apps that carry icon data. Each app falls into one of three types, and the target's type selects
 * how list entries are compared. Entries of the same type as the target are matched by a key
 * specific to that type. Entries of any other type are matched by display name alone.
 */
package unnamed

import com.hihonor.intelligent.feature.fastapp.domain.model.FastApp

internal object AppListMatcher {
    private const val TYPE_GENERAL_APP = 0

    private const val TYPE_SPECIAL_CARD_APP = 1

    private const val TYPE_FAST_APP = 2

    /**
     * 获取 App 类型
     */
    private fun getAppType(app: FastApp): Int {
        // Order matters: an app with icon data counts as a special card even when its multiChannel
        // is "7".
        return if (app.isAppIconData()) {
            TYPE_SPECIAL_CARD_APP
        } else if (app.multiChannel == "7") {
            TYPE_FAST_APP
        } else {
            TYPE_GENERAL_APP
        }
    }

    /**
     * 判断指定的 App 是否已存在列表中（支持普通应用和快服务区分）
     */
    fun containsSimilarApp(
        list: List<FastApp>,
        target: FastApp?
    ): Boolean {
        if (target == null) {
            return false
        }
        val type = getAppType(target)
        // The loop stops at the first match, and an empty list returns false. Example: a fast-app
        // target checked against a general app with the same name returns true through the name
        // branch, because their types differ.
        repeat(list.size) {
            val app = list.getOrNull(it) ?: return@repeat
            if (getAppType(app) == type) {
                if (isSameItem(type, app, target)) {
                    return true
                }
            } else if (isSameName(app, target)) {
                return true
            }
        }
        return false
    }

    /**
     * 是否 App 名称相同
     */
    private fun isSameName(app: FastApp, target: FastApp): Boolean {
        return app.name() == target.name()
    }

    private fun isSameItem(type: Int, app: FastApp, target: FastApp): Boolean {
        return when (type) {
            TYPE_SPECIAL_CARD_APP -> {
                app.serviceName == target.serviceName &&
                    app.pkgName() == target.pkgName()
            }

            // If both apps lack operationResource, both sides are null, and the two are treated as
            // the same item.
            TYPE_FAST_APP -> {
                app.operationResource?.getBaseInfo()?.relativeId ==
                    target.operationResource?.baseInfo?.relativeId
            }

            else -> {
                app.serviceId() == target.serviceId()
            }
        }
    }

    /**
     * 确保指定的 App 包含图标数据
     */
    fun ensureAppIcon(fastApp: FastApp): Boolean {
        // Returns true only when an icon-data app ends up with an icon. An icon is fetched by
        // package name only when none is set yet, and the app is changed in place.
        if (fastApp.isAppIconData().not()) {
            return false
        }
        fastApp.appGroupInfo?.appIcon?.let { return true }
        val pkgName = fastApp.pkgName()
        if (pkgName.isNullOrEmpty()) {
            return false
        }
        val appIcon = FastAppUtils.getStickerAppIcon(pkgName) ?: return false
        fastApp.setAppIcon(appIcon)
        return true
    }
}
