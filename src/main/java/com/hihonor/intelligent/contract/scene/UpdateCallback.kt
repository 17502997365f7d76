/*
 * Receives progress as a fraction, optionally with remaining distances, plus full-height changes.
 */
package com.hihonor.intelligent.contract.scene

interface UpdateCallback {
    fun onUpdate(fraction: Float)

    fun onUpdate(fraction: Float, distanceToClose: Int, distanceToOpen: Int)

    fun onUpdateFullHeight(height: Int)

}
