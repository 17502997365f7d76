/*
 * Encrypts and decrypts express messages with AES-GCM through HuksUtils, using a key derived by
 * PBKDF2 from the "sign_key" claim of a stored token and a salt read from a JSON asset.
 * getInstance hands out one shared instance. encryptMsg and decryptMsg both go through
 * getSecretKey, which derives the key again only when the sign key differs from the cached one.
 * The salt is loaded once, blocking the caller, the first time it is needed. randomKey, secretKey
 * and salt are unsynchronized state cached across calls.
 */
package com.hihonor.intelligent.feature.express

import com.hihonor.express.data.encryption.SaltJson
import com.hihonor.express.interfaces.IEncryptionManager
import com.hihonor.secure.android.common.encrypt.utils.HexUtil
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.encrypt.HuksUtils
import java.util.Locale
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import unnamed.AppContext
import unnamed.AuthTokenStore

class ExpressEncryptionManager : IEncryptionManager {
    companion object {
        @Volatile
        private var instance: ExpressEncryptionManager? = null
        fun getInstance(): ExpressEncryptionManager {
            return instance ?: synchronized(this) {
                instance ?: ExpressEncryptionManager().also { instance = it }
            }
        }
    }

    private var randomKey: String? = null
    private var secretKey: String? = null
    private var salt: String? = null

    override fun encryptMsg(data: String?): String {
        return HuksUtils.encryptByAesGcm(getSecretKey(), data)
    }

    override fun decryptMsg(data: String?): String {
        return HuksUtils.decryptByAesGcm(getSecretKey(), data)
    }

    /**
     * Returns "" when either input is null or blank or derivation throws; otherwise a 128-bit key,
     * i.e. 16 bytes, becomes 32 uppercase hex characters.
     */
    private fun createSecretKey(data: String?, saltStr: String?): String {
        if (data.isNullOrBlank() || saltStr.isNullOrBlank()) {
            Logger.d("ExpressEncryptionManager", "createSecretKey: data or salt is null, return empty")
            return ""
        }

        return try {
            Logger.d("ExpressEncryptionManager", "createSecretKey salt：%s", saltStr)
            val spec = PBEKeySpec(
                data.toCharArray(), //data to char
                saltStr.toByteArray(), //salt to byte
                100, 128 //iteration count 100, key length 128
            )
            val factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
            val key = factory.generateSecret(spec)
            HexUtil.byteArray2HexStr(key.encoded).uppercase(Locale.getDefault())
        } catch (e: Exception) {
            Logger.e("ExpressEncryptionManager", "createSecretKey error : $e")
            ""
        }
    }

    private fun getSecretKey(): String? {
        val newRandomKey = AuthTokenStore
            .getToken("JWT_TOKEN_NAME")?.readToken(false)?.get("sign_key")
        // On the first call randomKey is null, so a missing token yields no derivation and
        // secretKey stays null; a token disappearing later derives "" instead.
        if (randomKey != newRandomKey) {
            Logger.d("ExpressEncryptionManager", "randomKey changed createSecretKey")
            // Only a blank salt is reloaded, so an empty result from the asset is retried on the
            // next sign-key change.
            if (salt.isNullOrBlank()) {
                // Blocks the calling thread until the asset read on Dispatchers.Default resumes
                // the continuation.
                salt = runBlocking {
                    getSaltFromJson()
                }
            }
            Logger.d("ExpressEncryptionManager", "getSecretKey salt: %s", salt)
            secretKey = createSecretKey(newRandomKey, salt)
            randomKey = newRandomKey
        }
        Logger.d("ExpressEncryptionManager", "getSecretKey secretKey empty: %s", secretKey.isNullOrEmpty())
        return secretKey
    }

    /**
     * Bridges a launched coroutine to a suspend result; a missing asset, parse failure or absent
     * salt field all resume with "".
     */
    private suspend fun getSaltFromJson(fileName: String = "express_config.json"): String =
        suspendCoroutine { continuation ->
            CoroutineScope(Dispatchers.Default).launch {
                try {
                    AppContext.getGlobalContext()
                        .assets?.open(fileName)
                        ?.bufferedReader(Charsets.UTF_8)?.use {
                            val jsonElement = MoshiUtils.fromJson(it.readText(), SaltJson::class.java)
                            continuation.resume(jsonElement?.salt ?: "")
                        } ?: continuation.resume("")
                } catch (e: Throwable) {
                    Logger.e("ExpressEncryptionManager", e)
                    continuation.resume("")
                }
            }
        }

}
