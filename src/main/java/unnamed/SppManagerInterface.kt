package unnamed

/** The battery card's SPP manager under its other name (SppController). */
typealias SppManagerApi = SppManagerInterface

/**
 * The SPP channel calls that the battery card makes on the app's capability service (SppManager
 * sends each as a request to "audio_spp").
 */
interface SppManagerInterface {
    fun registerSppListener(tag: String, mac: String, isActive: Boolean, bluetoothSppListener: BluetoothSppListener)

    fun unregisterSppListener(tag: String, mac: String)

    fun disConnectSppNew(mac: String): Boolean

    fun sendData(mac: String, data: ByteArray): Boolean
}
