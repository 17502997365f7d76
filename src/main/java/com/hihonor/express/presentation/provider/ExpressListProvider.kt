/*
 * Exposes cached express card data to other apps as JSON rows in a one-column cursor, and takes
 * subscription, status, push-message and widget-refresh requests. query() first records the caller
 * and checks sign status, then routes by UriMatcher code to a lookup by tracking number, a lookup
 * by state, or a subscribe that starts and returns at once. Both lookups block the binder thread
 * with runBlocking while getAllExpressData reads the in-memory card list or falls back to a fetch.
 * call() dispatches on its method string. The first query or call on an instance also reports its
 * caller once. onCreate must register the URI patterns before any query can match.
 */
package com.hihonor.express.presentation.provider

import android.content.ContentProvider
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Bundle
import com.hihonor.express.data.network.model.CardListBeanItem
import com.hihonor.express.interfaces.IExpressPushCallback
import com.hihonor.express.interfaces.ITrackerManager
import com.hihonor.express.presentation.utils.AppWidgetProviderUtil
import com.hihonor.express.utils.AndroidUtil
import com.hihonor.servicecore.utils.toJson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import unnamed.AccountFacade
import unnamed.DebugLogger
import unnamed.ExpressListManager
import unnamed.ServiceConfig
import unnamed.ExpressStatePush
import unnamed.ExpressWidgetManager
import unnamed.ServiceControlManager

/**
 * UriMatcher.match returns these codes for the bare authority, the trackingNo path and the
 * subscribeNo path registered in onCreate. Any other URI gives NO_MATCH (-1), and query then
 * returns null.
 */
const val RESULT_CODE_TRACKING_STATE = 1
const val RESULT_CODE_TRACKING_NUMBER = 2
const val RESULT_CODE_SUBSCRIBE_NO = 3
const val AUTHORITY = "com.hihonor.servicecardcenter.provider.express_list"
const val URL_ADDRESS_TRACKING_STATE: String = "content://com.hihonor.hiboard.provider.express_list"
const val PATH_EXPRESS_NUMBER: String = "/trackingNo"
const val PATH_SUBSCRIBE_NUMBER: String = "/subscribeNo"
const val URL_ADDRESS_TRACKING_NUMBER: String = "content://com.hihonor.hiboard.provider.express_list/trackingNo"

// 提供方返回app卡片的状态
const val QUERY_CARD_STATUS = "query_card_status"

/**
 * Method string for call() that passes a push message to expressPushCallback.
 */
private const val EXPRESS_PUSH_EVENT = "express_event"

// 消息id
private const val MSG_ID = "msgId"

// 消息内容
private const val MESSAGE = "message"

/**
 * Method string for call() that asks expressWidgetManager to refresh card data.
 */
private const val REFRESH_WIDGET_CARD = "refresh_widget_card"

/**
 * 传递订单列表状态数据
 */
open class ExpressListProvider : ContentProvider() {
    /**
     * Set by the first query or call, so reportSourceApp runs for that first caller only, per
     * provider instance.
     */
    private var isProviderFirstStart = false
    var mMatcher = UriMatcher(UriMatcher.NO_MATCH)

    /**
     * All three controllers share this ServiceControlManager instance, and call() also reads its
     * cardLiveData for the card status.
     */
    private val expressControl = ServiceControlManager.getInstance()
    private val cardControl = ExpressListManager.getInstance(expressControl)
    private val expressWidgetManager = ExpressWidgetManager(expressControl)

    /**
     * Uses the cached cards when the cache is non-empty and otherwise fetches the list. It then
     * drops duplicates by equals and keeps the first occurrence in order, so [A, B, A] becomes [A,
     * B]. A null fetch result gives an empty list.
     */
    private suspend fun getAllExpressData(): List<CardListBeanItem> {
        val cacheList = if (cardControl.getExpressCards().isNotEmpty()) {
            DebugLogger.w("getAllExpressData CacheExpressData is not null")
            cardControl.getExpressCards()
        } else {
            DebugLogger.e("getAllExpressData CacheExpressData is null")
            cardControl.queryExpressCardList()
        }
        val providerList = arrayListOf<CardListBeanItem>()
        cacheList?.toList()?.forEach {
            if (!providerList.contains(it)) {
                providerList.add(it)
            }
        }
        return providerList
    }

    /**
     * Created on the first EXPRESS_PUSH_EVENT call, not when the provider is created.
     */
    private val expressPushCallback: IExpressPushCallback by lazy { ExpressStatePush() }

    override fun onCreate(): Boolean {
        DebugLogger.i(">>>>>>>>>>>>.......onCreate")
        // Hiboard builds register the hiboard authority, the same host as
        // URL_ADDRESS_TRACKING_STATE. Other builds register AUTHORITY.
        val authority = if (AndroidUtil.isHiboardProduct()) {
            "com.hihonor.hiboard.provider.express_list"
        } else {
            AUTHORITY
        }
        // A null path matches the bare authority URI. The other paths carry a leading slash, which
        // UriMatcher accepts.
        mMatcher.addURI(authority, null, RESULT_CODE_TRACKING_STATE)
        mMatcher.addURI(authority, PATH_EXPRESS_NUMBER, RESULT_CODE_TRACKING_NUMBER)
        mMatcher.addURI(authority, PATH_SUBSCRIBE_NUMBER, RESULT_CODE_SUBSCRIBE_NO)
        AppWidgetProviderUtil.trackEventPullExpress()
        return true
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        // Runs before the sign check, so queries that are then refused are still recorded on
        // Hiboard builds.
        recordCallEvent(callingPackage)
        val querySignStatus = AndroidUtil.querySignStatus()
        if (!querySignStatus) {
            return null
        }
        DebugLogger.w("query code:" + mMatcher.match(uri))
        if (!isProviderFirstStart) {
            isProviderFirstStart = true
            reportSourceApp("query", callingPackage)
        }
        return when (mMatcher.match(uri)) {
            RESULT_CODE_TRACKING_NUMBER -> {
                queryExpressByNo(selection, selectionArgs)
            }

            RESULT_CODE_TRACKING_STATE -> {
                queryExpressByState(selection)
            }

            // For subscribeNo the selection string is the tracking number. A null selection skips
            // the subscription.
            RESULT_CODE_SUBSCRIBE_NO -> {
                if (selection != null) {
                    subscribeExpress(selection, selectionArgs)
                } else {
                    null
                }
            }

            else -> null
        }
    }

    /**
     * For each selectionArgs value, scans every card. A card matches on trackingNo, and also on
     * state when selection is non-empty. Args ["X", "X"] add the matching card twice, because the
     * outer loop runs per arg. Null selectionArgs give an empty cursor.
     */
    private fun queryExpressByNo(selection: String?, selectionArgs: Array<out String>?): Cursor? {
        // runBlocking holds the calling binder thread until getAllExpressData finishes, which may
        // include a fetch.
        return runBlocking(Dispatchers.Default) {
            val projection = arrayOf("cardListBeanItem")
            val providerList = getAllExpressData()
            val maxCursor = MatrixCursor(projection)
            selectionArgs?.forEach { no ->
                providerList.forEach {
                    val isExpress = if (!selection.isNullOrEmpty()) {
                        it.state == selection && it.trackingNo == no
                    } else {
                        it.trackingNo == no
                    }
                    if (isExpress) {
                        DebugLogger.i("queryExpressByNo add to cursor")
                        maxCursor.addRow(arrayOf(it.toJson()))
                    }
                }
            }
            DebugLogger.w("queryExpressByNo providerList: ${providerList.size}; maxCursor;${maxCursor.count}")
            maxCursor
        }
    }

    /**
     * A null or empty selection returns an empty cursor, not every card. Only cards whose state
     * equals selection become rows.
     */
    private fun queryExpressByState(selection: String?): Cursor? {
        return runBlocking(Dispatchers.Default) {
            val projection = arrayOf("cardListBeanItem")
            val providerList = getAllExpressData()
            val maxCursor = MatrixCursor(projection)
            if (selection.isNullOrEmpty()) {
                DebugLogger.w("queryExpressByState selection is null")
            } else {
                try {
                    providerList.asSequence()
                        .filter { it.state == selection }
                        .forEach {
                            maxCursor.addRow(arrayOf(it.toJson(Any::class.java)))
                        }
                } catch (e: Throwable) {
                    DebugLogger.e("queryExpressByState error: ${e.message}")
                }
            }
            DebugLogger.w("queryExpressByState providerList: ${providerList.size}; maxCursor;${maxCursor.count}")
            return@runBlocking maxCursor
        }
    }

    // 插入新的快递单号
    private fun subscribeExpress(trackingNo: String, selectionArgs: Array<out String>?): Cursor? {
        // Returns null at once. The subscription runs in a new CoroutineScope that is not tied to
        // the provider, so the caller never learns whether it succeeded.
        DebugLogger.i("subscribeExpress trackingNo")
        // The first selectionArgs value is passed on. An empty string is used when the array is
        // missing or empty.
        val selection = if (selectionArgs != null && selectionArgs.isNotEmpty()) {
            selectionArgs[0].also {
                DebugLogger.i("subscribeExpress selectionArgs =$it")
            }
        } else {
            DebugLogger.w("subscribeExpress selectionArgs is null or empty")
            ""
        }
        CoroutineScope(Dispatchers.Default).launch {
            try {
                cardControl.subscribeExpress(trackingNo, selection)
            } catch (e: Exception) {
                DebugLogger.e("subscribeExpress error:${e.message}")
            }
        }
        return null
    }

    /**
     * Nothing is stored. The given uri is returned unchanged, and delete and update below report
     * zero rows.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return uri
    }

    override fun getType(uri: Uri): String? {
        return ""
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String?>?): Int {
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

    override fun call(method: String, arg: String?, extras: Bundle?): Bundle {
        DebugLogger.i("ExpressListProvider call")
        recordCallEvent(callingPackage)
        // Unlike query, this reports the caller before the sign check, so refused calls can also
        // trigger the one-time report.
        if (!isProviderFirstStart) {
            isProviderFirstStart = true
            reportSourceApp(method, callingPackage)
        }
        val result = Bundle()
        if (!AndroidUtil.querySignStatus()) {
            DebugLogger.i("not agree protocol")
            return result
        }
        when (method) {
            QUERY_CARD_STATUS -> {
                DebugLogger.i("ExpressListProvider call QUERY_CARD_STATUS")
                val cardChange = expressControl.cardLiveData.value
                // "1" when the live card data has a positive count, otherwise "2" if the account
                // is logged in, else "0". For example, a null live value with a logged-in account
                // gives "2".
                val status = if ((cardChange?.count ?: 0) > 0) {
                    "1"
                } else if (AccountFacade.isLoggedIn()) {
                    "2"
                } else {
                    "0"
                }
                result.putString(QUERY_CARD_STATUS, status)
            }

            EXPRESS_PUSH_EVENT -> {
                // Missing extras or a missing key give msgId 0 and an empty message.
                val msgId = extras?.getLong(MSG_ID) ?: 0L
                val message = extras?.getString(MESSAGE) ?: ""
                DebugLogger.i("ExpressListProvider call EXPRESS_EVENT msgId:$msgId message:$message")
                expressPushCallback.onMessage(msgId, message)
                // Echoes the caller's own extras back, or the empty result when extras is null.
                return extras ?: result
            }

            REFRESH_WIDGET_CARD -> {
                DebugLogger.i("ExpressListProvider call REFRESH_WIDGET_CARD")
                expressWidgetManager.updateCardData()
            }

            else -> {
                // Unknown methods are only logged, and the caller receives an empty bundle.
                DebugLogger.e("ExpressListProvider call unKnow URI : $method")
            }
        }
        return result
    }

    /**
     * Records every query or call on Hiboard builds only. A null caller package is sent as an
     * empty string.
     */
    private fun recordCallEvent(packageName: String?) {
        if (AndroidUtil.isHiboardProduct()) {
            val map = LinkedHashMap<String, String>()
            map["media_pkg"] = packageName ?: ""
            val manager: ITrackerManager? = ServiceConfig.getTrackerManager()
            manager?.trackEvent(0, "880503010037", map)
        }
    }

    /**
     * Runs once per instance through isProviderFirstStart and tags the event with the method name,
     * the caller package and a fixed provider name.
     */
    private fun reportSourceApp(method: String, packageName: String?) {
        if (AndroidUtil.isHiboardProduct()) {
            val map = LinkedHashMap<String, String>()
            map["method"] = method
            map["package_name"] = packageName ?: ""
            map["provide_name"] = "ExpressListProvider"
            val manager: ITrackerManager? = ServiceConfig.getTrackerManager()
            manager?.trackEvent(0, "880503010029", map)
        }
    }
}
