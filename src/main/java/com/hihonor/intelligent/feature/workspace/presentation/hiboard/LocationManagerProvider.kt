/*
 * Factory that builds a fresh LocationManager on every call rather than sharing one instance.
 */
package com.hihonor.intelligent.feature.workspace.presentation.hiboard

import com.hihonor.intelligent.feature.workspace.presentation.LocationManager

object LocationManagerProvider : () -> LocationManager {
    override fun invoke(): LocationManager = LocationManager()
}
