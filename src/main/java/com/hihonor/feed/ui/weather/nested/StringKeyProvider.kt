/*
 * Returns the current ad code from FeedLocationManager on each call.
 */
package com.hihonor.feed.ui.weather.nested

import unnamed.FeedLocationManager

object StringKeyProvider : () -> String {
    override fun invoke(): String {
        return FeedLocationManager.getAdCode()
    }
}
