/*
 * Action that does nothing, passed where a detail page asks for a callback.
 */
package com.hihonor.intelligent.feature.minepage.presentation.ui.dialog

object NoOpAction : () -> Unit {
    override fun invoke() {}
}
