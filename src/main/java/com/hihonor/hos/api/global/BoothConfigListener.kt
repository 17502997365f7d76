package com.hihonor.hos.api.global

/**
 * Receives the booth (resource space) configuration as JSON, or the error code when the request fails.
 */
interface BoothConfigListener {
    fun onBoothConfigLoaded(boothConfig: String)

    fun onBothConfigFailed(errorCode: Int) {}
}
