/*
 * Deferred action that adds one permanent through addCard2 with the flag set to true, then calls
 * flush() on the same manager.
 */
package com.hihonor.intelligent.feature.card.presentation.manager

import com.hihonor.intelligent.feature.card.domain.model.permanent.Permanent

class SingleCardAddAction(
    val manager: PermanentOperateManager,
    val permanent: Permanent
) : Function0<Unit> {
    override fun invoke() {
        manager.addCard2(arrayListOf(permanent), true)
        manager.flush()
    }
}
