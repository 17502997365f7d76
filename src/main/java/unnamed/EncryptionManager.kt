/*
 * Encrypts and decrypts message bodies with AES-GCM through HuksUtils, using a key derived by
 * PBKDF2 from the current token's sign_key and a salt read from an asset JSON file. Each encrypt
 * or decrypt call first goes through getSecretKey, which derives the key again only when the
 * sign_key differs from the one cached last time. The salt is loaded by blocking on a coroutine
 * that reads the asset, and it is kept once it is non-blank.
 */
package unnamed

import com.hihonor.express.data.encryption.SaltJson
import com.hihonor.express.interfaces.IEncryptionManager
import com.hihonor.secure.android.common.encrypt.utils.HexUtil
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.encrypt.HuksUtils
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import java.util.Locale
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * 请求消息体加解密
 */
class EncryptionManager : IEncryptionManager {

    /**
     * The sign_key that secretKey was last derived from; getSecretKey compares against it to
     * decide whether to derive the key again.
     */
    private var randomKey: String? = null
    /**
     * Uppercase hex of the derived key, or empty when the inputs were blank or derivation threw.
     */
    private var secretKey: String? = null;
    /**
     * Salt from the asset file; a blank value is read again on the next sign_key change.
     */
    private var salt: String? = null;

    init {
        AppLogger.instance.info("EncryptionManager Use Origin EncryptionManager")
    }

    /**
     * 由 randomKey 与 salt 通过 pbkdf2 生成密钥，以大写十六进制字符串返回
     *
     * pbkdf2 算法 PBKDF2WithHmacSHA256
     *
     * 100 算法内部循环100次
     *
     * 128 输出生成密钥的位数
     */
    private fun createSecretKey(randomKey: String?, salt: String?): String {

        // Blank inputs give an empty key instead of an exception.
        if (randomKey.isNullOrBlank() || salt.isNullOrBlank()) {
            AppLogger.instance.info("createSecretKey: data or salt is null, return empty")
            return ""
        }
        try {
            val spec = PBEKeySpec(
                randomKey.toCharArray(),
                salt.encodeToByteArray(),
                100,
                128
            )
            val key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec)
            // A 128-bit key is 16 bytes, so the result is 32 hex characters.
            return HexUtil.byteArray2HexStr(key.encoded).uppercase(Locale.getDefault())
        } catch (e: Exception) {
            AppLogger.instance.error("createSecretKey error : $e")
        }
        return ""
    }

    private suspend fun getSaltFromJson(filename: String = "express_config.json"): String {
        // Suspends until the launched coroutine resumes exactly once, with the salt or with empty
        // when the asset is missing, the parse fails or an exception is thrown.
        return suspendCoroutine { cont ->
            CoroutineScope(Dispatchers.Default).launch {
                try {
                    val inputStream: InputStream? =
                        AppContextHolder.getGlobalContext().assets?.open(filename)
                    inputStream?.use {
                        val json = BufferedReader(InputStreamReader(it, Charsets.UTF_8)).use {
                                reader -> reader.readText()
                        }
                        val saltJson = MoshiUtils.fromJson(json, SaltJson::class.java)
                        cont.resume(saltJson?.salt ?: "")
                        // Returning here stops the fallback resume below from resuming the
                        // continuation a second time.
                        return@launch
                    }
                } catch (e: Throwable) {
                    AppLogger.instance.error("getSaltFromJson error:$e")
                }
                cont.resume("")
            }
        }
    }

    private fun getSecretKey(): String? {
        val randomKey = TokenStoreManager.obtain().findToken("JWT_TOKEN_NAME")?.fetchData(false)
            ?.get("sign_key")
        AppLogger.instance.info("getSecretKey randomKey changed=" + (this.randomKey != randomKey))
        // A change to or from null also counts, and a null sign_key then yields an empty key.
        if (this.randomKey != randomKey) {
            AppLogger.instance.info("randomKey changed createSecretKey")
            // runBlocking holds the calling thread until the asset is read on Dispatchers.Default.
            if (salt.isNullOrBlank()) salt = runBlocking { getSaltFromJson() }
            AppLogger.instance.info("getSecretKey salt isEmpty: %s", salt.isNullOrEmpty())
            secretKey = createSecretKey(randomKey, salt)
            // Stored even when derivation gave empty, so the same sign_key is not derived again on
            // later calls.
            this.randomKey = randomKey
        }
        AppLogger.instance.info("getSecretKey secretKey isEmpty: %s", secretKey.isNullOrEmpty())
        return secretKey
    }

    override fun decryptMsg(data: String?): String {
        AppLogger.instance.info("decryptMsg data isEmpty: %s", data.isNullOrEmpty())
        val decryptContent = HuksUtils.decryptByAesGcm(getSecretKey(), data)
        AppLogger.instance.info("decryptMsg result isEmpty: %s", decryptContent.isNullOrEmpty())
        return decryptContent
    }

    override fun encryptMsg(data: String?): String {
        AppLogger.instance.info("encryptMsg data isEmpty: %s", data.isNullOrEmpty())
        val encryptContent = HuksUtils.encryptByAesGcm(getSecretKey(), data)
        AppLogger.instance.info("encryptMsg result isEmpty: %s", encryptContent.isNullOrEmpty())
        return encryptContent
    }

    companion object
}
