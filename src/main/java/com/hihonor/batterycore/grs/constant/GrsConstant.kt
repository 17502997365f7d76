/*
 * Fixed strings for the battery-service route lookup: package and service names, two JSON file
 * paths, a console log tag, a local cache name and a virtual name.
 */
package com.hihonor.batterycore.grs.constant

/**
 * GRS域名服务
 */
internal object GrsConstant {

    const val SDK_NAME_BATTERY_PACKAGE = "com.hihonor.batteryservices"
    const val SDK_NAME_BATTERY_SERVICE = "batteryservices"
    const val LOCAL_GRS_SDK_NAME = "hihonor/grs_sdk_global_route_config_batteryservices.json"
    const val LOCAL_SERVER_ADDRESS = "batteryservices/server_address.json"

    // log
    internal const val GRS_LOG_CONSOLE = "grs_log_battery_console"

    internal const val GRS_LOCAL_FILE = "grs_local_battery_cache_sp"

    const val GRS_VIRTUALLY_NAME = "virtually"
}
