/*
 * Declares suspending calls to renew an account token or fetch remote account and device tokens.
 */
package unnamed

interface AppIconDataSource {
    suspend fun renewalAccountToken(): String?

    suspend fun getRemoteAccountToken(): AccountTokenBean?
    suspend fun getRemoteDeviceToken(): DeviceTokenBean?
}
