package com.hihonor.express.qrcode.callback

/** 解码结果回调接口 */
interface IDecodeCallback {
    /**
     * 解码QR结果
     *
     * @param decodeResult 解码结果
     */
    fun onDecodeResult(decodeResult: String?)
}
