/*
 * Fetches account and device tokens and renews the account token through a TokenRepositoryImpl,
 * wrapping each outcome in a Result instead of throwing.
 */
package unnamed

class TokenUseCase() {

    private val tokenRepository: AppIconDataSource = TokenRepositoryImpl()

    suspend fun getRemoteAccountToken(): Result<AccountTokenBean?> {
        return try {
            val accountToken = tokenRepository.getRemoteAccountToken()
            // User info is saved before success is returned; a null token passes null info and
            // true as the second argument.
            AccountUtil.saveUserInfo(accountToken?.userInfo, accountToken == null)
            Result.success(accountToken)
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    suspend fun getRemoteDeviceToken(): Result<DeviceTokenBean?> {
        return try {
            val deviceToken = tokenRepository.getRemoteDeviceToken()
            Result.success(deviceToken)
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    suspend fun renewalAccountToken(): Result<String?> {
        return try {
            val accountToken = tokenRepository.renewalAccountToken()
            Result.success(accountToken)
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    companion object
}
