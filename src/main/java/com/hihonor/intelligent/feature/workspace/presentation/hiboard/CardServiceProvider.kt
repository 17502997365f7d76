/*
 * Supplier returning the DragLayoutController instance from getInstance on every call.
 */
package com.hihonor.intelligent.feature.workspace.presentation.hiboard

import unnamed.DragLayoutController

object CardServiceProvider : () -> DragLayoutController {
    override fun invoke(): DragLayoutController = DragLayoutController.getInstance()
}
