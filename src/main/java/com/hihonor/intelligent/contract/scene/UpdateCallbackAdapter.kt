/*
 * UpdateCallback whose methods do nothing; subclass it and override only the updates needed.
 */
package com.hihonor.intelligent.contract.scene

open class UpdateCallbackAdapter : UpdateCallback {
    override fun onUpdate(fraction: Float) {
    }

    override fun onUpdate(fraction: Float, distanceToClose: Int, distanceToOpen: Int) {
    }

    override fun onUpdateFullHeight(time: Int) {
    }
}
