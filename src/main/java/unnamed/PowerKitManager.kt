/*
 * Binds to a power service and lets callers request power resources once the binding is up.
 * bindService stores the service handle and registers a listener that sets the connected flag and
 * wakes waiting threads through a condition on the shared lock. applyForResource holds the same
 * lock and waits up to 20 seconds for that signal. It returns false on empty arguments, a timeout,
 * a null service, or a remote or interrupt error. A single shared instance is reached through the
 * companion.
 */
package unnamed

import android.content.Context
import android.os.RemoteException
import android.text.TextUtils
import com.hihonor.servicecore.utils.Logger
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock

class PowerKitManager {
    private var powerKitService: PowerKitService? = null
    private val lock = ReentrantLock()
    private val connectedCondition: Condition = lock.newCondition()
    private var connected = false

    /**
     * @param pkg 服务包名
     * @param duration 申请时间
     * @param powerResource 申请资源类型
     * @param reason 申请原因
     * */
    fun applyForResource(pkg: String, duration: Int, powerResource: Long, reason: String): Boolean {
        // Empty arguments fail before the lock is taken, so they never wait for a connection.
        if (TextUtils.isEmpty(pkg) || TextUtils.isEmpty(reason)) {
            Logger.w(TAG, "applyPowerRes pkg or reason is null")
            return false
        }
        lock.lock()
        var result = false
        try {
            if (!connected) {
                // The wait is 20 × 1000 = 20,000 ms. While waiting, await releases the lock so
                // onServiceConnected can take it and signal. A timeout falls through to the
                // recheck below.
                connectedCondition.await(20 * 1000L, TimeUnit.MILLISECONDS)
            }
            if (connected) {
                // The && short-circuit keeps the !! from running when the service handle is null.
                result =
                    powerKitService != null
                            && powerKitService!!.applyForResourceUse(pkg, duration, powerResource, reason)
                Logger.i(TAG, "applyForResourceUse result: $result")
            } else {
                Logger.w(TAG, "can't connect power service")
            }
        } catch (e: RemoteException) {
            Logger.e(TAG, "getPowerResource exception " + e.message)
        } catch (e: InterruptedException) {
            Logger.e(TAG, "getPowerResource exception " + e.message)
        } finally {
            // The lock is released on every path, including after a caught exception.
            lock.unlock()
        }
        return result
    }

    fun bindService(context: Context) {
        val powerKitConnection = object : ServiceConnectionListener2 {
            override fun onServiceDisconnected() {
                Logger.i(TAG, "powerKitConnection onServiceDisconnected")
                connected = false
            }

            override fun onServiceConnected() {
                Logger.i(TAG, "powerKitConnection onServiceConnected")
                connected = true
                // signalAll must run under the lock that the waiting threads' condition belongs
                // to.
                lock.lock()
                try {
                    connectedCondition.signalAll()
                } finally {
                    lock.unlock()
                }
            }
        }
        try {
            Logger.i(TAG, "bindPowerService")
            // If binding throws, the error is logged and the service handle stays unset. Callers
            // then wait out the timeout unless a connection is reported.
            powerKitService = PowerKitService.bind(context, powerKitConnection)
        } catch (e: SecurityException) {
            Logger.e(TAG, "SecurityException $e")
        } catch (e: Exception) {
            Logger.e(TAG, "ServiceCenter $e")
        }
    }

    companion object {
        @JvmStatic
        fun getInstance(): PowerKitManager = instance


        const val TAG = "PowerKitManager"

        @Volatile
        private var INSTANCE: PowerKitManager? = null

        @get:JvmName("instanceValue")
        val instance: PowerKitManager
            get() {
                // The volatile field is read once, then checked again inside the lock, so
                // concurrent first calls create only one manager.
                var instance = INSTANCE
                if (instance == null) {
                    synchronized(this) {
                        instance = INSTANCE
                        if (instance == null) {
                            instance = PowerKitManager()
                            INSTANCE = instance
                        }
                    }
                }
                return instance!!
            }
    }
}
