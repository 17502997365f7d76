package unnamed

import retrofit2.Retrofit

class TokenUseCase(
    private val channel: String,
    retrofit: Retrofit?,
) {
    private val remoteDataSource: TokenService = RetrofitTokenService(channel, retrofit)

    suspend fun getRemoteDeviceToken(): Result<DeviceToken?> {
        // Exceptions from getDeviceToken become a failed Result, and a null token still counts as
        // success.
        return runCatching {
            remoteDataSource.getDeviceToken().also {
                // 只记录是否存在，不输出密钥内容
                AppLogger.log("RemoteDeviceToken deviceToken= %s", it?.deviceToken != null)
                AppLogger.log("RemoteDeviceToken signKey= %s", it?.signKey != null)
                AppLogger.log("RemoteDeviceToken level= %s", it?.level)
            }
        }
    }
}
