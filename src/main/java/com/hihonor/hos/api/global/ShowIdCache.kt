package com.hihonor.hos.api.global

import java.util.concurrent.ConcurrentHashMap

/**
 * The show id last created for each card, by the card's unique tag.
 */
object ShowIdCache {
    val showIdMap = ConcurrentHashMap<String, String>()
}
