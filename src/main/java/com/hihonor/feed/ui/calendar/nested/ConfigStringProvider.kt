/*
 * A singleton supplier that returns the location manager's ad code, read again on each call.
 */
package com.hihonor.feed.ui.calendar.nested

import unnamed.FeedLocationManager

internal object ConfigStringProvider : () -> String
{
    override fun invoke(): String
    {
        return FeedLocationManager.getAdCode()
    }
}
