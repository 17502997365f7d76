package com.hihonor.batterycard.batteryservice

/**
 * DeepLinkData
 */
internal object DeepLinkData {
    /**
     * Smart Home App Package Name
     */
    const val SMART_SPACE_PACKAGE = "com.hihonor.magichome"

    /**
     * Meta-data key for battery detail support
     */
    const val META_DATA_BATTERY = "support_battery_detail"

    /**
     * DeepLink URL
     */
    const val DEEP_LINK_URL =
        "hihonor://com.hihonor.magichome/deep_link?page_type=native&route_path=" +
                "/device/battery_detail&source=ZGxrLi4uLjA"

    /**
     * Big card count
     */
    const val BIG_CARD_COUNT = 6

    /**
     * Four columns
     */
    const val COLUMNS_NUMBER_FOUR = 4
}
