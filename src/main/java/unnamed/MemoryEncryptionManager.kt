/*
 * Encrypts and decrypts strings with AES-GCM using a per-user key that is kept encrypted and
 * unwrapped again on every call. getSecretKey reads the "sign_key" entry of the stored token,
 * fetches the user's stored key by auth code, and decrypts it with that entry.
 */
package unnamed

import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.encrypt.HuksUtils

object MemoryEncryptionManager {
    suspend fun encryptMsg(msg: String?): String? {
        return HuksUtils.encryptByAesGcm(getSecretKey(), msg)
    }

    suspend fun decryptMsg(msg: String?): String? {
        return HuksUtils.decryptByAesGcm(getSecretKey(), msg)
    }

    private suspend fun getSecretKey(): String? {
        val tokenStore = AuthTokenStore.getToken("JWT_TOKEN_NAME")
        val randomKey =
            if(tokenStore != null)tokenStore!!.readToken(false)?.get("sign_key") else null
        Logger.d("MemoryEncryptionManager", "My_Memory randomKey changed createSecretKey")
        val userId = AccountUtil.getAuthCode()
        val useKey = MemoryMmkvManager.getUserKey(userId)
        val secretKey = HuksUtils.decryptByAesGcm(randomKey, useKey)
        Logger.d("MemoryEncryptionManager", "My_Memory getSecretKey")
        return secretKey

    }
}
