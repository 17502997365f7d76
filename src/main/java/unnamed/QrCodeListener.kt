/*
 * Callback contract for a lookup keyed by id: failure, code not found or code found, plus a
 * mutable listener count.
 */
package unnamed

interface QrCodeListener {
    var listenerCount: Int
    fun onFailure(id: String, message: String?, error: Exception?)
    fun onCodeNotFound(id: String, qrCode: String?)
    fun onQRCodeFound(id: String, qrCode: String?, ids: String?)

}
