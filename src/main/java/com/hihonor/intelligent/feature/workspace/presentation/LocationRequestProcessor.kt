/*
 * Rebuilds a JSON request body so that its locationInfo field is decrypted with the
 * EncryptionManager's randomKey using AES-GCM and then encrypted again through that manager. The
 * body is read in full, parsed, changed and returned as a new application/json body. The method
 * returns null when the body is not JSON or has no locationInfo.
 */
package com.hihonor.intelligent.feature.workspace.presentation

import com.hihonor.intelligent.contract.request.IRequestProcessor
import com.hihonor.servicecore.utils.LogUtils
import com.hihonor.servicecore.utils.encrypt.HuksUtils
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okio.Buffer
import org.json.JSONObject
import unnamed.AppContextProvider
import unnamed.ky
import unnamed.ny
import unnamed.o10
import unnamed.oq3
import unnamed.ry
import unnamed.sw
import unnamed.xq3
import unnamed.z10
import unnamed.zq3

class LocationRequestProcessor : IRequestProcessor, ny {


    companion object {
        const val KEY_LOCATION_INFO = "locationInfo"
    }

    /**
     * Read lazily from the application context, whose cast to ny throws ClassCastException if the
     * context does not implement it.
     */
    override val di: ky by lazy {
        (AppContextProvider.getContext() as ny).di
    }
    override val diContext: o10<*>
        get() = sw.a

    override val diTrigger: z10?
        get() = null

    // Resolved from the DI container on first access
    @Suppress("UNCHECKED_CAST")
    private val encryptionManager: EncryptionManager? by ry.b(
        this,
        zq3.c(object : oq3<EncryptionManager>() {}.a) as xq3<EncryptionManager>
    )

    override fun refreshBody(request: Request): RequestBody? {
        // Any failure while reading the body gives an empty string. The JSON parse below rejects
        // that string, so the method then returns null.
        val bodyData = try {
            val copy = request.body
            val buffer = Buffer()
            copy?.writeTo(buffer)
            val charset: Charset =
                copy?.contentType()?.charset(StandardCharsets.UTF_8) ?: StandardCharsets.UTF_8
            buffer.readString(charset)
        } catch (e: Throwable) {
            LogUtils.e(e)
            ""
        }

        val jsonObject = try {
            JSONObject(bodyData)
        } catch (e: Exception) {
            LogUtils.e(e)
            return null
        }
        // optString returns an empty string when the key is missing, so a missing key leads to the
        // null branch.
        val location = jsonObject.optString(KEY_LOCATION_INFO)
        if (location.isNotEmpty()) {
            val decryptMsgByOldKey = encryptionManager?.let {
                LogUtils.d("decryptMsgByOldKey")
                HuksUtils.decryptByAesGcm(it.randomKey, location)
            }
            LogUtils.d("RequestRebuild refreshBody location")

            // With no EncryptionManager both steps are skipped and encryptText is null, so put
            // removes locationInfo from the object.
            val encryptText = encryptionManager?.encrypt(decryptMsgByOldKey)
            jsonObject.put(KEY_LOCATION_INFO, encryptText)

            return (jsonObject.toString() ?: "{}").toRequestBody(
                "application/json; charset=utf-8".toMediaTypeOrNull()
            )
        } else {
            return null
        }
    }
}
