/*
 * A function object that builds a new LocationManager on every invocation.
 */
package com.hihonor.intelligent.feature.workspace.presentation

internal object LocationManagerFactory : () -> LocationManager {
    override fun invoke(): LocationManager = LocationManager()
}
