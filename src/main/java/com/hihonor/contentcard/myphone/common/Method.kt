/*
 * Holds the string constants for request method names: METHOD_NAME holds the key text "method",
 * and each other constant holds a "req"-prefixed value. @Keep stops code shrinking from removing
 * or renaming the object.
 */
package com.hihonor.contentcard.myphone.common

import androidx.annotation.Keep

@Keep
object Method {
    const val METHOD_NAME = "method"

    const val PRIVACY = "reqPrivacy"

    const val BATTERY_STATE = "reqBatteryState"

    const val SYSTEM_DATA = "reqSystemData"

    const val ROM_STATE = "reqRomState"

    const val HONOR_STATE = "reqMyHonorState"

    const val APP_UPDATE = "reqAppUpdate"

    const val USAGE = "reqUsage"

    const val MARKET_SAFE = "reqMarketSafe"

    const val ALL_DATA = "reqAllData"
}
