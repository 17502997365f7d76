package com.hihonor.hos.api.global

/**
 * Receives the booth (resource space) configuration as JSON; "" when it could not be loaded.
 */
interface BoothConfigListener {
    fun onBoothConfigLoaded(boothConfig: String)
}
