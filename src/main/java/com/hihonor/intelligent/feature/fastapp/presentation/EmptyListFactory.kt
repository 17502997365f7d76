/*
 * Supplies a new, mutable, empty list of recommended fast apps each time it is invoked.
 */
package com.hihonor.intelligent.feature.fastapp.presentation

import com.hihonor.intelligent.feature.fastapp.domain.model.FastAppWithRecommend

internal object EmptyListFactory : () -> List<FastAppWithRecommend> {
    override fun invoke(): List<FastAppWithRecommend> = ArrayList()
}
