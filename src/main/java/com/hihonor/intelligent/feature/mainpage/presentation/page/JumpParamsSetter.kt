/*
 * When invoked, stores the source event as HiBoardState.fromSource and the source package as
 * fromPage, replacing the earlier values.
 */
package com.hihonor.intelligent.feature.mainpage.presentation.page

import unnamed.HiBoardState

internal class JumpParamsSetter(
    private val sourceEvent: String,
    private val sourcePackage: String
) : Function0<Unit> {
    override fun invoke() {
        HiBoardState.fromSource = sourceEvent
        HiBoardState.fromPage = sourcePackage
    }
}
