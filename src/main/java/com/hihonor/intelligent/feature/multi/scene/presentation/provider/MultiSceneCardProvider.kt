/*
 * A content provider that serves only call(). It lets whitelisted external packages push one scene
 * card as JSON in the extras. checkCaller first checks the calling package against a lazily loaded
 * asset whitelist that maps each package to "|"-separated signatures, then matches the caller's
 * signature. Accepted messages are parsed into a SceneMessage and handed to the
 * NotifySceneCardManager built in onCreate, with a 5-second cap. Each outcome, success or error,
 * goes back as a JSON NotifySceneResult under one bundle key. Codes: 145 for a rejected package,
 * 146 for a rejected signature, 256 for an unusable message, 144 for a timeout or exception, and
 * -1 when no manager exists.
 */
package com.hihonor.intelligent.feature.multi.scene.presentation.provider

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import com.hihonor.intelligent.feature.multi.scene.data.multi.SceneCardInfoData
import com.hihonor.intelligent.feature.multi.scene.presentation.provider.bean.NotifySceneResult
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.json.JSONObject
import unnamed.AnalyticsDelegate
import unnamed.AppContext
import unnamed.FileCacheUtils
import unnamed.HiBoardInterceptor
import unnamed.LauncherInterceptor
import unnamed.MultiSceneInterceptor
import unnamed.SceneMessage
import unnamed.SettingsInterceptor
import unnamed.SignatureResolver
import unnamed.logEvent

class MultiSceneCardProvider : ContentProvider() {
    /**
     * This is built in onCreate. While it is null, getSceneResult yields -1.
     */
    private var sceneService: NotifySceneCardManager? = null
    /**
     * Only the first call on this provider instance is reported to analytics.
     */
    private var callRecorded = false

    /** 外部调用时检测 */
    private fun checkCaller(): Int {
        val pkgName = callingPackage
        Logger.i("MultiSceneCardProvider", "pkgName is $pkgName")

        if (pkgName.isNullOrBlank()) {
            Logger.i("MultiSceneCardProvider", "pkgName is null")
            return 145
        }

        if (!whitelist.containsKey(pkgName)) {
            Logger.i("MultiSceneCardProvider", "pkgName is not pass")
            return 145
        }

        val callerSign = getCallerSign(pkgName)
        if (callerSign.isNullOrBlank()) {
            Logger.i("MultiSceneCardProvider", "sign is null")
            return 146
        }

        if (!isSignValid(pkgName, callerSign)) {
            Logger.i("MultiSceneCardProvider", "sign is not pass")
            return 146
        }

        return 0
    }

    /**
     * Never returns null. Every path returns a bundle with one JSON string under
     * MULTI_SCENE_RESPONSE.
     */
    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        Logger.i("MultiSceneCardProvider", "HIBOARD_SCENE_DATA caller=$callingPackage method=$method, arg=%s, extras=%s", arg, extras)
        val caller = callingPackage
        // The report happens before the permission check, so a rejected caller is counted too.
        if (!callRecorded) {
            callRecorded = true
            AnalyticsDelegate.reportProviderCall(method, caller, "MultiSceneCardProvider")
        }

        when (val appCheck = checkCaller()) {
            0 -> {
                /*如果Caller有权限访问，执行下一步*/
                val message = transformMessage(extras)
                // A null message covers missing extras, a missing or empty card string, or JSON
                // that is not SceneCardInfoData. Each of these yields 256.
                val result = if (message != null) getSceneResult(message)
                else NotifySceneResult(256)

                val data = MoshiUtils.toJson(result)
                Logger.d("MultiSceneCardProvider", "HIBOARD_SCENE_DATA call result=$data")
                return Bundle().apply {
                    putString(MULTI_SCENE_RESPONSE, data)
                }
            }

            else -> {
                /*如果caller没有权限访问，按照appCheck值，返回对应异常*/
                val data = MoshiUtils.toJson(NotifySceneResult(appCheck))
                Logger.d("MultiSceneCardProvider", "HIBOARD_SCENE_DATA call appCheck=$data")
                return Bundle().apply {
                    putString(MULTI_SCENE_RESPONSE, data)
                }
            }
        }
    }

    /**
     * Signatures must match exactly. For example, the entry "A|B" splits into [A, B], so "B"
     * passes but "b" or "A|B" does not. Kotlin's split(String) treats "|" literally, not as a
     * regex.
     */
    private fun isSignValid(packageName: String?, callerSign: String?): Boolean {
        if (packageName.isNullOrBlank()) return false
        if (callerSign.isNullOrBlank()) return false

        val list = whitelist[packageName]

        // 参数合法性校验
        val signConfig = list?.split(CHAR) ?: return false
        if (signConfig.isEmpty()) return false
        Logger.d("MultiSceneCardProvider", "callerSign : $callerSign")

        return signConfig.contains(callerSign)
    }

    private fun getCallerSign(callPkg: String?): String? {
        if (callPkg.isNullOrBlank()) return null
        return SignatureResolver.getAppSignature(AppContext.globalContext, callPkg)
    }

    /**
     * Read from the asset once per provider instance, on the first call that reaches the package
     * check. Malformed JSON makes JSONObject throw on that access.
     */
    private val whitelist by lazy {
        HashMap<String, String>().apply {
            val jsonLocal = loadWhitelist()
            val iterator = jsonLocal.keys()
            while (iterator.hasNext()) {
                val key = iterator.next()
                put(key, jsonLocal.getString(key))
            }
        }
    }

    private fun loadWhitelist(): JSONObject {
        val json = FileCacheUtils.readAssetText(MULTI_SCENE_SIGN_WHITE_FILE)
        return JSONObject(json)
    }

    /** 传递过来的数据解析 */
    private fun transformMessage(extras: Bundle?): SceneMessage? {
        if (extras == null) {
            Logger.i("MultiSceneCardProvider", "transformMessage exception: call->extras is null")
            return null
        }

        val message = extras.getString(MULTI_SCENE_KEY_CARD)
        Logger.d("MultiSceneCardProvider", "HIBOARD_SCENE_DATA transformMessage message=$message")
        if (message.isNullOrEmpty()) {
            Logger.i("MultiSceneCardProvider", "HIBOARD_SCENE_DATA transformMessage message=null")
            return null
        }

        val data = MoshiUtils.fromJson(message, SceneCardInfoData::class.java)
        return if (data == null) {
            Logger.i("MultiSceneCardProvider", "HIBOARD_SCENE_DATA transformMessage exception: not scene card information")
            null
        } else {
            // The message keeps both the parsed data and the original JSON text.
            SceneMessage(data, message)
        }
    }

    override fun onCreate(): Boolean {
        Logger.i("MultiSceneCardProvider", "HIBOARD_SCENE_DATA onCreate")
        Logger.logEvent(0, "MultiSceneCardProvider:onCreate")

        // The four interceptors are registered in this order. The resulting manager is the only
        // one getSceneResult uses.
        sceneService = NotifySceneCardManager.Builder()
            .addInterceptor(LauncherInterceptor())
            .addInterceptor(SettingsInterceptor())
            .addInterceptor(HiBoardInterceptor())
            .addInterceptor(MultiSceneInterceptor())
            .build()
        return true
    }

    /** Builds a result from the given [SceneMessage], blocking until it is ready or the timeout expires */
    fun getSceneResult(message: SceneMessage): NotifySceneResult {
        // runBlocking holds the calling thread for up to 5000 ms. withTimeout throws
        // TimeoutCancellationException, which is an Exception and is caught below. Any other
        // exception from toResult also becomes 144, even though the log says timeout.
        return runBlocking {
            try {
                withTimeout(5000L) {
                    val result = sceneService?.toResult(message) ?: -1
                    Logger.i("MultiSceneCardProvider", "HIBOARD_SCENE_DATA getSceneResult result=$result")
                    NotifySceneResult(result)
                }
            } catch (e: java.lang.Exception) {
                Logger.i("MultiSceneCardProvider", "HIBOARD_SCENE_DATA getSceneResult timeout")
                NotifySceneResult(144)
            }
        }
    }

    /**
     * The data-access methods and getType are stubs. Delete and update report 0 rows, and insert,
     * query and getType return null.
     */
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        return null
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    companion object {
        /**
         * These hold the response bundle key, the request extras key, the whitelist asset name and
         * the literal signature separator.
         */
        private const val MULTI_SCENE_RESPONSE = "multiSceneResponse"
        private const val MULTI_SCENE_KEY_CARD = "sceneCardInfo"
        private const val MULTI_SCENE_SIGN_WHITE_FILE = "multi_scene_sign_whitelist.json"
        private const val CHAR = "|"
    }
}
