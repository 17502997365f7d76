/*
 * Stand-in for the device's power-kit service client (the class lost its package; its caller,
 * PowerKitManager, names it in `unnamed`), not rebuilt: this machine has no power-kit service, so
 * a bind connects at once to a client that grants no resource (applyForResourceUse answers false).
 */
package unnamed

import android.content.Context
import android.os.RemoteException

class PowerKitService private constructor() {

    @Throws(RemoteException::class)
    fun applyForResourceUse(pkg: String, duration: Int, powerResource: Long, reason: String): Boolean = false

    companion object {
        @JvmStatic
        fun bind(context: Context, listener: ServiceConnectionListener2): PowerKitService? {
            val service = PowerKitService()
            listener.onServiceConnected()
            return service
        }
    }
}
