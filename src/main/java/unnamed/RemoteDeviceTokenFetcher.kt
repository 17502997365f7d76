package unnamed

import retrofit2.Retrofit

class RemoteDeviceTokenFetcher(
    private val channel: String,
    retrofit: Retrofit?,
) {
    private val remoteDataSource: AsyncContentSource = TokenRepositoryImpl2(channel, retrofit)

    suspend fun getRemoteDeviceToken(): Result<DeviceTokenBean2?> {
        // Exceptions from getRemoteDeviceToken become a failed Result, and a null token still counts as
        // success.
        return runCatching {
            remoteDataSource.getRemoteDeviceToken().also {
                // 只记录是否存在，不输出密钥内容
                AppLogger.log("RemoteDeviceToken deviceToken= %s", it?.deviceToken != null)
                AppLogger.log("RemoteDeviceToken signKey= %s", it?.signKey != null)
                AppLogger.log("RemoteDeviceToken level= %s", it?.level)
            }
        }
    }
}
