/*
 * Supplies a new ExposureManager instance each time it is invoked.
 */
package com.hihonor.feed.ui.weather.nested

import unnamed.ExposureManager

object Ep2Factory :
    () -> ExposureManager {
    override fun invoke(): ExposureManager {
        return  ExposureManager()
    }
}
