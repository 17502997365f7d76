/*
 * Describes what a click triggers, such as a deeplink, a target package, an SDK action or tracking
 * data. Equality and hashing use all seven properties, so two instances with the same content
 * match in sets and maps.
 */
package unnamed

import com.hihonor.express.utils.click.SdkAction

/**
 * 点击触发的行为
 */
class ClickAction2(
    /**
     * 行为,自定义
     * */
    val actionType: String?,
    /**
     * 跳转链接
     * */
    val deeplink: String?,
    /**
     * 跳转包名
     * */
    val pkgName: String? = null,
    /**
     * 显示名称
     * */
    val appName: String? = null,
    /**
     * SDK定义的action
     * */
    val sdkAction: SdkAction? = null,
    /**
     * 是否使用本地web容器打开
     * */
    val isUseLocalWebView: Boolean = false,
    /**
     * 埋点数据
     * */
    val trackerList: LinkedHashMap<String, String>? = null,
) {
    /**
     * Properties are compared in declaration order with ==, so null equals null. trackerList is
     * compared by Map equality, which checks the entries and ignores insertion order.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ClickAction2) return false

        if (actionType != other.actionType) return false
        if (deeplink != other.deeplink) return false
        if (pkgName != other.pkgName) return false
        if (appName != other.appName) return false
        if (sdkAction != other.sdkAction) return false
        if (isUseLocalWebView != other.isUseLocalWebView) return false
        if (trackerList != other.trackerList) return false

        return true
    }

    /**
     * Each field is folded in with result = 31 * result + fieldHash. A null field counts as 0 and
     * the Boolean as 1 or 0. An instance with every field null and false therefore hashes to 0.
     * The fields match those in equals, which keeps equal objects' hashes equal.
     */
    override fun hashCode(): Int {
        var result = actionType?.hashCode() ?: 0
        result = 31 * result + (deeplink?.hashCode() ?: 0)
        result = 31 * result + (pkgName?.hashCode() ?: 0)
        result = 31 * result + (appName?.hashCode() ?: 0)
        result = 31 * result + (sdkAction?.hashCode() ?: 0)
        result = 31 * result + (if (isUseLocalWebView) 1 else 0)
        result = 31 * result + (trackerList?.hashCode() ?: 0)
        return result
    }

    /**
     * The output starts with the label ClickAction( and lists the fields in declaration order.
     */
    override fun toString(): String =
        "ClickAction(" +
            "actionType=$actionType, " +
            "deeplink=$deeplink, " +
            "pkgName=$pkgName, " +
            "appName=$appName, " +
            "sdkAction=$sdkAction, " +
            "isUseLocalWebView=$isUseLocalWebView, " +
            "trackerList=$trackerList)"
}
