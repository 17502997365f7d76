/*
 * Serves recent card records to other apps through ContentProvider.call, while query, insert,
 * update and delete return fixed empty results. call first rejects the request when the manager
 * reports the protocol unsigned. It then routes by method name either to a query path that blocks
 * on the manager and returns records as JSON, or to a delete path that starts deletion in the
 * background. Every reply is a Bundle whose resultCode string gives the outcome, and resultData is
 * present only on a successful, non-empty query.
 */
package com.hihonor.intelligent.recentcard.presentation.provider

import android.content.ContentProvider
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import unnamed.EventTrace
import com.hihonor.intelligent.recentcard.presentation.manager.RecentCardManager

@NBSInstrumented
class RecentCardServiceProvider : ContentProvider() {

    private var uriMatcher = UriMatcher(UriMatcher.NO_MATCH)

    /**
     * Built on first use, so the manager is created by the first call rather than during onCreate.
     */
    private val manager by lazy { RecentCardManager() }

    override fun onCreate(): Boolean {
        EventTrace.logEvent(Logger, 0, "RecentCardServiceProvider:onCreate")
        uriMatcher.addURI(
            "content://com.hihonor.hiboard.provider.getRecentCardInfo",
            "recent_card_service",
            1
        )
        return true
    }

    @Suppress("ReturnCount")
    override fun call(method: String, arg: String?, extras: Bundle?): Bundle {
        val resultBundle = Bundle()
        // The signing check runs before the method name is examined, so even an unknown method
        // gets 10001 while unsigned.
        if (!manager.isHiboardProtocolSigned()) {
            resultBundle.putString("resultCode", "10001")
            return resultBundle
        }
        return when (method) {
            "query_recent_card" -> {
                callQueryMethod(extras)
            }
            "delete_recent_card" -> {
                callDeleteMethod(arg)
            }
            else -> {
                Logger.e("RecentCardServiceProvider", "RecentCardServiceProvider call unKnow URI : $method")
                // Unknown method names get 10010 after an error log.
                resultBundle.putString("resultCode", "10010")
                return resultBundle
            }
        }
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        // Cursor queries are not served; this and the other CRUD overrides below return fixed
        // values, so data is reachable only through call.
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

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int {
        return 0
    }

    @Suppress("ReturnCount")
    private fun callQueryMethod(extras: Bundle?): Bundle {
        val resultBundle = Bundle()
        if (!manager.isHiboardProtocolSigned()) {
            resultBundle.putString("resultCode", "10001")
            return resultBundle
        }
        if (null == extras) {
            resultBundle.putString("resultCode", "10006")
            return resultBundle
        }
        try {
            val cardUsageRecordMaxNum =
                extras.getInt("cardUsageRecordMaxNum", 50)
            val minTime = extras.getString("minTimestamp")
            // runBlocking holds the calling binder thread until the manager's suspend lookup
            // returns, so the records are ready before the Bundle goes back.
            val recentCardRecords = runBlocking {
                if (minTime.isNullOrBlank()) {
                    manager.getAllRecentCardRecord(cardUsageRecordMaxNum)
                } else {
                    // A non-numeric minTimestamp such as "abc" makes toLong throw, which the catch
                    // below turns into 10008.
                    manager.getRecentCardRecordList(cardUsageRecordMaxNum, minTime.toLong())
                }
            }
            if (recentCardRecords.isEmpty()) {
                // An empty result is reported as 10005 with no resultData key.
                resultBundle.putString("resultCode", "10005")
                return resultBundle
            }
            resultBundle.putString("resultCode", "10000")
            val recentCardString = MoshiUtils.toJson(recentCardRecords)
            resultBundle.putString("resultData", recentCardString)
        } catch (e: Exception) {
            resultBundle.putString("resultCode", "10008")
            Logger.e("RecentCardServiceProvider", "RecentCardServiceProvider call query data error")
        }
        return resultBundle
    }

    @Suppress("ReturnCount")
    private fun callDeleteMethod(cardId: String?): Bundle {
        val resultBundle = Bundle()
        if (cardId.isNullOrBlank()) {
            resultBundle.putString("resultCode", "10006")
            return resultBundle
        }
        try {
            // 10000 is set before the deletion runs, so it only confirms that the request was
            // accepted.
            resultBundle.putString("resultCode", "10000")
            // The coroutine is not awaited, and a failure inside it escapes this try, so the
            // caller never sees a delete error.
            CoroutineScope(Dispatchers.Default).launch {
                manager.deleteRecentCardRecord(cardId)
            }
        } catch (e: Exception) {
            resultBundle.putString("resultCode", "10008")
            Logger.e("RecentCardServiceProvider", "RecentCardServiceProvider call delete data error")
        }
        return resultBundle
    }

    companion object
}
