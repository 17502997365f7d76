/*
 * Wraps a no-argument block so it can be passed and run as a function object.
 */
package com.hihonor.intelligent.feature.workspace.presentation.base

class BlockInvoker(private val block: () -> Unit) : () -> Unit {
    override fun invoke() {
        block()
    }
}
