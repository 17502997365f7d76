package com.hihonor.hos.api.global

/**
 * Receives the recommended resources as JSON; "" when they could not be loaded.
 */
interface RecommendResListener {
    fun onRecommendResLoaded(resources: String)
}
