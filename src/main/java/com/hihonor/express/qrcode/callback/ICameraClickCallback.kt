package com.hihonor.express.qrcode.callback

/**
 * The clicks of the QR scan screen's controls, which its bindings forward: the flash light button.
 */
interface ICameraClickCallback {
    fun lightPress()
}
