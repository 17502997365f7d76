/*
 * Maps a resource location, and failing that the app package name, to the key used for event
 * reporting. Every call first logs both inputs at info level.
 */
package unnamed

import com.hihonor.servicecore.utils.Logger

object OperationUtils {
    /**
     * 根据资源位打点获取key值
     * @param location 资源位
     * @param packageName 应用包名
     */
    fun getInfoMapKeyByLocation(location: String, packageName: String): String {
        Logger.i("OperationUtils", "getInfoMapKeyByLocation : location = $location ;packageName =$packageName ")
        // Listed locations win over the package. For example, location hiboard_more with package
        // com.hihonor.servicecenter still yields SC_HIBOARD_FAST_SERVICE.
        return when (location) {
            // 服务中心类型打点 常规 或 多Tab
            "service_center_homepage",
            "service_center_tab_homepage",
            // 服务中心各Tab打点
            "service_center_kingkong",
            "service_center_tab_cardservice",
            "service_center_tab_fastservice",
            "service_center_tab_minigame",
            "service_center_tab_mine",
            // 服务中心卡片打点
            "service_center_cardservice",
            "service_center_fastservice",
            "service_center_minigame",
            "service_center_mine",
            // 氛围感Tab打点
            "atmosphere_homepage_tab_top",
            // 图标入口打点
            "launcher_icon_entrance",
            "hiboard_plus_entrance",
            // 手势入口打点
            "gesture_slide_up_entrance" -> "SC_HOME_SHELF"

            // hiboard 打点
            "hiboard_more",
            "hiboard_plus",
                -> "SC_HIBOARD_FAST_SERVICE"

            else -> {
                // This is reached only for unlisted locations. The exact hiboard package gives
                // SC_HIBOARD_FAST_SERVICE, the exact service center package gives SC_HOME_SHELF,
                // and any other package name gives SC_ERROR_INVALID.
                if (packageName == "com.hihonor.hiboard") {
                    "SC_HIBOARD_FAST_SERVICE"
                } else if (packageName == "com.hihonor.servicecenter") {
                    "SC_HOME_SHELF"
                } else {
                    "SC_ERROR_INVALID"
                }
            }
        }
    }
}
