/*
 * Suspending source of the remote device token, which may come back null.
 */
package unnamed

interface AsyncContentSource {
    suspend fun getRemoteDeviceToken(): DeviceTokenBean2?
}
