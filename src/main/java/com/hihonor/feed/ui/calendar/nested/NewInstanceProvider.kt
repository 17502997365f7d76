/*
 * A singleton factory that returns a new exposure manager on each call.
 */
package com.hihonor.feed.ui.calendar.nested

import unnamed.ExposureManager

internal object NewInstanceProvider : () -> ExposureManager
{
    override fun invoke(): ExposureManager
    {
        return ExposureManager()
    }
}
