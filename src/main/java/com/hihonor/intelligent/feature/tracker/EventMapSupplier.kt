/*
 * Returns a new, empty insertion-ordered map each time it is invoked.
 */
package com.hihonor.intelligent.feature.tracker

object EventMapSupplier :()->LinkedHashMap<String, String>{
    override fun invoke(): LinkedHashMap<String, String> {
        return LinkedHashMap()
    }
}
