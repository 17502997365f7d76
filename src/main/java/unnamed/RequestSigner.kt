/*
 * Signs requests with HMAC-SHA256. buildSignature joins the request fields into an
 * ampersand-separated string and passes it to sign, which uses the Base64-decoded secret as the
 * key and returns the MAC as Base64 with no line breaks. randomNonce is separate and draws
 * characters from a shared SecureRandom.
 */
package unnamed

import android.util.Base64
import android.util.Log
import java.nio.charset.StandardCharsets
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
object RequestSigner {

    private val secureRandom = SecureRandom()

    @Throws(NoSuchAlgorithmException::class, InvalidKeyException::class)
    fun sign(message: String, signatureSecret: String): String {
        val sha256HMAC = Mac.getInstance("HmacSHA256")
        // The secret must be Base64 text; input that is not valid Base64 makes Base64.decode
        // throw.
        val secretKey = SecretKeySpec(Base64.decode(signatureSecret.toByteArray(StandardCharsets.UTF_8), Base64.DEFAULT), "HmacSHA256")
        sha256HMAC.init(secretKey)
        return Base64.encodeToString(sha256HMAC.doFinal(message.toByteArray(StandardCharsets.UTF_8)), Base64.NO_WRAP)
    }

    fun buildSignature(
        path: String,
        getBody: String,
        postBody: String,
        appId: String,
        secretKey: String,
        headerTimeStamp: String,
    ): String {
        // The field order is fixed, so path /a, empty bodies, appId id and timestamp ts give
        // POST&/a&&&id&ts.
        val buildSignatureStr = StringBuilder().apply {
            append("POST&")
            append(path)
            append("&")
            append(getBody)
            append("&")
            append(postBody)
            append("&")
            append(appId)
            append("&")
            append(headerTimeStamp)
        }.toString()
        // Any exception, including a malformed secret, is logged and turns into an empty signature
        // instead of propagating.
        return try {
            sign(buildSignatureStr, secretKey)
        } catch (e: Exception) {
            Log.e("RemoteConfigManager", "SecretKeyUtil: $e")
            ""
        }
    }

    fun randomNonce(): String {
        // There are 36 candidate characters, so each of the 32 positions is chosen uniformly from
        // 26 letters and 10 digits.
        val chList = ('a'..'z') + ('0'..'9')
        val nonceList = (1..32).map { chList[secureRandom.nextInt(chList.size)] }
        return nonceList.joinToString("")
    }
}
