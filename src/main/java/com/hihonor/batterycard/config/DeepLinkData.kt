/*
 * Constants for opening the battery detail page of the smart space package through a deep link.
 */
package com.hihonor.batterycard.config

/**
 * DeepLink意图跳转
 * */
object DeepLinkData {
    const val SMART_SPACE_PACKAGE = "com.hihonor.magichome"
    const val META_DATA_BATTERY = "support_battery_detail"
    const val BIG_CARD_COUNT = 6
    const val COLUMNS_NUMBER_FOUR = 4
    // 跳转传给智能空间deepLink
    const val DEEP_LINK_URL: String =
        "hihonor://com.hihonor.magichome/deep_link?page_type=native&route_path=/device/battery_detail&source=ZGxrLi4uLjA"
}
