/*
 * Supplies a Boolean by calling UiUtils2.getFlag() anew on every invoke.
 */
package com.hihonor.intelligent.feature.workspace.presentation.base

import unnamed.UiUtils2

object DefaultFalseSupplier : () -> Boolean {
    override fun invoke(): Boolean = UiUtils2.getFlag()
}
