/*
 * Supplies a new, empty, mutable string-keyed map on each call.
 */
package com.hihonor.intelligent.feature.card.domain.model.permanent

/**
 * 每次调用返回一个新的空 HashMap
 */
internal object PermanentMapFactory : () -> HashMap<String, Any> {
    override fun invoke(): HashMap<String, Any> = HashMap()
}
