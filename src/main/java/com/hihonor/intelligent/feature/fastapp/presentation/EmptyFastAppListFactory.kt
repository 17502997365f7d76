/*
 * Returns a new empty mutable list on each call, so callers never share one instance.
 */
package com.hihonor.intelligent.feature.fastapp.presentation

import com.hihonor.intelligent.feature.fastapp.domain.model.FastAppWithRecommend

object EmptyFastAppListFactory : () -> MutableList<FastAppWithRecommend> {
    override fun invoke(): MutableList<FastAppWithRecommend> {
        return mutableListOf()
    }
}
