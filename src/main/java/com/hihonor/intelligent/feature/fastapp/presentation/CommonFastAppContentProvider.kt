/*
 * Exposes one call-based operation that records a recently used fast app, but only for callers
 * whose package name and signing signature appear in SignWhitelist. call checks, in order, the
 * calling package, whitelist membership, the resolved signature and its match against the
 * whitelisted entries. It returns a Bundle whose resultCode reports the first check that failed,
 * and only then dispatches on method. saveAndUpdateRecentFastApp checks the argument and the
 * protocol flag, then blocks on a coroutine with a 15-second timeout while the record is stored.
 * The standard query, insert, update and delete entry points return fixed values and touch no
 * data.
 */
package com.hihonor.intelligent.feature.fastapp.presentation

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.UriMatcher
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import unnamed.AppContextHolder
import unnamed.AnalyticsDelegate
import unnamed.FastAppDiModule
import unnamed.FeatureFlags
import unnamed.SignWhitelist
import unnamed.SignatureResolver

class CommonFastAppContentProvider : ContentProvider() {

    /**
     * Set on the first call, so analytics is reported once per provider instance.
     */
    var hasLoggedCall: Boolean = false

    /**
     * Whitelist values are "|"-separated signature lists, matched exactly: an entry "a|b" accepts
     * sign "b" and rejects "c".
     */
    fun isCallerSignValid(pkgName: String?, sign: String?): Boolean {
        if (pkgName.isNullOrBlank()) return false
        if (sign.isNullOrBlank()) return false
        val signs = SignWhitelist.whitelist[pkgName]?.split("|")
        if (signs.isNullOrEmpty()) return false
        Logger.d("CommonFastAppContentProvider", "callerSign : $sign")
        return signs.contains(sign)
    }

    /**
     * Returns null for a blank package; otherwise delegates to SignatureResolver with the
     * application context.
     */
    fun getCallerSign(pkgName: String?): String? {
        if (pkgName.isNullOrBlank()) return null
        val context: Context = AppContextHolder.context
        return SignatureResolver.getSignature(context, pkgName)
    }

    /**
     * Yields "1005" when the protocol flag is false and "200" otherwise;
     * saveAndUpdateRecentFastApp compares the result against "1005".
     */
    fun getHiboardStateCode(): String {
        // 检查协议状态
        val protocolState = FeatureFlags.isHiboardProtocolAccepted()
        Logger.d("CommonFastAppContentProvider", "HiboardState protocolState : $protocolState")
        if (!protocolState) {
            return "1005"
        }
        Logger.d("CommonFastAppContentProvider", "HiboardState : ok")
        return "200"
    }

    override fun call(method: String, arg: String?, extras: Bundle?): Bundle {
        val pkgName: String? = callingPackage
        if (!hasLoggedCall) {
            hasLoggedCall = true
            AnalyticsDelegate.reportProviderCall(method, pkgName, "CommonFastAppContentProvider")
        }
        Logger.i("CommonFastAppContentProvider", "pkgName is $pkgName")
        val result = Bundle()
        // Code 1002 covers a missing or non-whitelisted package; 1003 covers a signature that is
        // absent or does not match.
        if (pkgName.isNullOrBlank()) {
            Logger.i("CommonFastAppContentProvider", "pkgName is null")
            result.putString("resultCode", "1002")
            return result
        }
        // Membership is checked first, so packages that are not listed never reach the signature
        // resolver.
        if (!SignWhitelist.whitelist.containsKey(pkgName)) {
            Logger.i("CommonFastAppContentProvider", "pkgName is not pass")
            result.putString("resultCode", "1002")
            return result
        }
        // 根据包名获取对应签名
        val callerSign: String? = getCallerSign(pkgName)
        if (callerSign.isNullOrBlank()) {
            Logger.i("CommonFastAppContentProvider", "sign is null")
            result.putString("resultCode", "1003")
            return result
        }
        if (!isCallerSignValid(pkgName, callerSign)) {
            Logger.i("CommonFastAppContentProvider", "sign is not pass")
            result.putString("resultCode", "1003")
            return result
        }
        // Only "fast_apps_recent" is dispatched; any other method name returns 1001 in a fresh
        // Bundle.
        return when (method) {
            "fast_apps_recent" -> {
                Logger.i("CommonFastAppContentProvider", "call-->INSERT_FAST_APP_RECENT")
                saveAndUpdateRecentFastApp(arg,extras)
            }
            else -> {
                Logger.e("CommonFastAppContentProvider", "call-->unKnow URI : $method")
                val errorResult = Bundle()
                errorResult.putString("resultCode", "1001")
                errorResult
            }
        }
    }

    /**
     * Result codes: 1004 for a null arg, 1005 when the protocol is not accepted, 200 on success,
     * 1006 when the manager reports failure, 1007 on timeout and 1010 for any other throwable.
     */
    fun saveAndUpdateRecentFastApp(arg: String?, extras: Bundle?): Bundle {
        val result = Bundle()
        if (arg == null) {
            Logger.i("CommonFastAppContentProvider", "save recent error: arg is null")
            result.putString("resultCode", "1004")
            return result
        } else {
            if (getHiboardStateCode() == "1005") {
                Logger.i("CommonFastAppContentProvider", "save recent error: HiboardState error ")
                result.putString("resultCode", "1005")
                return result
            } else {
                var source = ""
                if (extras == null) {
                    Logger.i("CommonFastAppContentProvider", "extras is null")
                } else {
                    // A missing source key falls back to an empty string.
                    source = extras.getString(CommonFastAppContentProvider.METHOD_PARAM_SOURCE, "")
                }
                // runBlocking holds the thread that invoked call until the store finishes or times
                // out.
                return runBlocking {
                    try {
                        // After 15000 ms the block is cancelled and TimeoutCancellationException
                        // is raised.
                        withTimeout(15000L) {
                            val manager = FastAppDiModule.fastAppManager
                            // 入库部分
                            val insertResult: Boolean = manager.saveAndUpDataRecentFastApp(arg, source) == true
                            if (insertResult) {
                                result.putString("resultCode", "200")
                            } else {
                                result.putString("resultCode", "1006")

                            }
                            result
                        }
                    } catch (e: TimeoutCancellationException) {
                        Logger.e(
                            "CommonFastAppContentProvider",
                            "delete recent timeout error: $e"
                        )
                        result.putString("resultCode", "1007")
                        result
                    } catch (e: Throwable) {
                        Logger.e("CommonFastAppContentProvider", "delete recent error: $e")
                        result.putString("resultCode", "1010")
                        result
                    }
                }
            }
        }

    }

    /**
     * Registered in onCreate under INSERT_CODE.
     */
    var uriMatcher: UriMatcher = UriMatcher(UriMatcher.NO_MATCH)

    private val INSERT_CODE = 1

    /**
     * Returning true reports that the provider loaded successfully.
     */
    override fun onCreate(): Boolean {
        uriMatcher.addURI("content://com.hihonor.hiboard.provider.obtainFastAppInfo", "fast_apps", INSERT_CODE)
        Logger.d("CommonFastAppContentProvider", "onCreate")
        return true
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? {
        // No cursor is returned; getType gives an empty string, insert echoes the uri, and delete
        // and update report zero rows.
        return null
    }

    override fun getType(uri: Uri): String {
        return ""
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        return uri
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }



    companion object {
        /**
         * Key read from extras in saveAndUpdateRecentFastApp and passed to the manager as the
         * source.
         */
        const val METHOD_PARAM_SOURCE = "source"
    }
}
