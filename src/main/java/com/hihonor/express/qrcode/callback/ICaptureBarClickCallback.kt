package com.hihonor.express.qrcode.callback

/**
 * Clicks of the scan page's top bar (view_scan_bar): back, and picking a picture to decode.
 */
interface ICaptureBarClickCallback {
    fun backPress()

    fun selectPic()
}
