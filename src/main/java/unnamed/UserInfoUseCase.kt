/*
 * Turns repository calls for the phone number and the user info into UserInfoResult values, so
 * callers never see a thrown exception or a null.
 */
package unnamed

import com.hihonor.servicecore.utils.Logger

class UserInfoUseCase(private val userInfoRepositoryImpl: UserInfoRepository) {
    suspend fun remotePhoneNumber(): UserInfoResult {
        return try {
            val data = userInfoRepositoryImpl.getRemotePhoneNumber()
            // A null reply becomes an Error carrying the message Empty data.
            if (data == null) {
                UserInfoResult.Error(Throwable("Empty data"))
            } else {
                UserInfoResult.PhoneNumberSuccess(data)
            }
        } catch (e: Throwable) {
            UserInfoResult.Error(e)
        }
    }

    suspend fun remoteUserInfo(): UserInfoResult {
        return try {
            Logger.i("UserInfoUseCase remoteUserInfo")
            val data = userInfoRepositoryImpl.getRemoteUserInfo()
            if (data == null) {
                UserInfoResult.Error(Throwable("Empty data"))
            } else {
                // The data is mapped with toAccountInfo inside the try, so a failing conversion
                // also becomes an Error.
                UserInfoResult.Success(data.toAccountInfo())
            }
        } catch (e: Throwable) {
            UserInfoResult.Error(e)
        }
    }
}
