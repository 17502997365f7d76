/*
 * Bound service that hands a binder to its client and keeps the client's own callback binder in
 * companion state, so any code in the process can call back to it. onBind reads that callback from
 * the intent, stores it in dataCallback, sets bound and returns the shared ServiceStub; onUnbind
 * only clears bound. Each companion helper wraps its one remote call in try/catch, so a missing
 * callback or a failing call gives false, null or nothing sent instead of an exception.
 * ServiceStub takes the client's incoming calls: it stores slide state, parses area config, and
 * hands clearing and preloading to manager objects.
 */
package com.hihonor.feed.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.hihonor.feed.data.bean.AreaListJson
import com.hihonor.feed.remoteservice.IFeedDataCallback
import com.hihonor.feed.remoteservice.IFeedDataService
import com.hihonor.feed.ui.launcher.ResultData
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import unnamed.ActivityStackManager
import unnamed.AreaConfigManager
import unnamed.SdkStateHolder
import unnamed.FeedPrivacyManager
import kotlinx.coroutines.Dispatchers

class FeedDataService : Service() {

    companion object {
        /**
         * Set by onBind once the callback has been read, cleared by onUnbind, and read through
         * isServiceBind.
         */
        var bound: Boolean = false
        @get:JvmName("dataCallbackValue")
        @set:JvmName("assignDataCallback")
        var dataCallback: IFeedDataCallback? = null

        /** Whether the minus-one screen last slid in, as the launcher dispatched it. */
        @Volatile
        private var hiBoardSlideIn = false

        /** The launcher's popup state, as the feed process asks it. */
        val isShowingPopup: Boolean
            get() = isHiBoardPopupShowing()

        fun isServiceBind(): Boolean = bound

        fun isHiBoardSlideIn(): Boolean = hiBoardSlideIn

        fun getDataCallback(): IFeedDataCallback? = dataCallback

        fun setDataCallback(callback: IFeedDataCallback?) {
            dataCallback = callback
        }

        /**
         * send and postResult do the same thing: both delegate to dispatchResult.
         */
        fun send(result: ResultData) = dispatchResult(result)

        fun postResult(result: ResultData) = dispatchResult(result)

        /** The info card's offset on the launcher's screen; null or negative when it is not there. */
        fun getInfoCardPosition(): Int? = getInfoCardOffset()

        /**
         * Gives false both when no callback is stored and when the remote call throws.
         */
        fun isHiBoardPopupShowing(): Boolean {
            return try {
                dataCallback?.isHiBoardShowPopupWindow ?: false
            } catch (e: Throwable) {
                Logger.e("FeedDataService", "FeedService isHiBoardShowPopupWindow error=$e")
                false
            }
        }

        /**
         * Serializes the result with Moshi, then forwards the string; the outer catch covers a
         * failing remote call.
         */
        fun dispatchResult(result: ResultData) {
            try {
                // Serialization failures fall back to an empty payload.
                val json = try {
                    MoshiUtils.getAdapter(ResultData::class.java).toJson(result) ?: ""
                } catch (e: Exception) {
                    Logger.e("MoshiUtils", "toJson,error Exception!$e")
                    ""
                }
                // When no callback is stored nothing is sent; an empty string from a failed
                // serialization is still forwarded.
                dataCallback?.dispatchResult(json)
            } catch (e: Throwable) {
                Logger.e("FeedDataService", "FeedService dispatchResult error=$e")
            }
        }

        /**
         * Gives null both when no callback is stored and when the call throws, so a caller cannot
         * tell those apart from a null remote answer.
         */
        fun getInfoCardOffset(requestFeedInfoIfNeeded: Boolean = true, countIfAbnormal: Boolean = false): Int? {
            return try {
                dataCallback?.getInfoCardOffsetInScreen(requestFeedInfoIfNeeded, countIfAbnormal)
            } catch (e: Throwable) {
                Logger.e("FeedDataService", "FeedService getInfoCardOffsetInScreen error=$e")
                null
            }
        }
    }

    override fun onBind(intent: Intent?): IBinder {
        return try {
            // The binding client passes its callback binder inside the "extra" bundle.
            val bundle = intent?.getBundleExtra("extra")
            val binder = bundle?.getBinder("feedDataCallback")
            // Replaces any callback kept from an earlier bind.
            dataCallback = IFeedDataCallback.FeedDataCallbackStub.asInterface(binder)
            bound = true
            Logger.i("FeedDataService", "FeedService onBind binder=$binder dataCallback=$dataCallback")
            // The stub is returned on both paths, so binding succeeds even when reading the
            // callback fails; in that case bound keeps its old value.
            serviceStub
        } catch (t: Throwable) {
            Logger.e("FeedDataService", "FeedService onBind error=$t")
            serviceStub
        }
    }

    override fun onUnbind(intent: Intent?): Boolean {
        Logger.i("FeedDataService", "FeedService onUnbind")
        bound = false
        return super.onUnbind(intent)
    }

    override fun onRebind(intent: Intent?) {
        super.onRebind(intent)
    }

    private val serviceStub: IFeedDataService.FeedDataServiceStub = ServiceStub()

    class ServiceStub : IFeedDataService.FeedDataServiceStub() {
        override fun clear() {
            Logger.d("FeedDataService", "clear")
            FeedPrivacyManager.clearFeedPrivacyAndUnregister()
        }

        override fun clearAllFeedActivity() {
            Logger.i("FeedDataService", "FeedService clearAllFeedActivity")
            SdkStateHolder.listener?.popupFlag
        }

        override fun clearNewsDetailActivitry() {
            ActivityStackManager.clearAll()
        }

        override fun dispatchSlideState(slideIn: Boolean) {
            Logger.i("FeedDataService", "FeedService dispatchSlideState slideIn=$slideIn")
            hiBoardSlideIn = slideIn
        }

        /** The board's ad areas, an area's JSON a scene (its getConfigData), for the feed's ad slots. */
        override fun setConfigData(configData: MutableList<String>?) {
            // A null list counts as empty, strings for which fromJson gives null are dropped, and
            // only area codes in supportedAreas survive; for example, three strings with one
            // unparseable and one unsupported code pass a single area to setAreaList.
            val areas = configData.orEmpty()
                .mapNotNull { MoshiUtils.fromJson(it, AreaListJson::class.java) }
                .filter { AreaConfigManager.supportedAreas().contains(it.areaCode) }
            AreaConfigManager.setAreaList(areas)
        }

        override fun onDarkModeChanged() { }

        override fun preload() {
            CoroutineScope(Dispatchers.IO).launch {
                // Runs on the IO dispatcher in a fresh scope, so the binder call returns without
                // waiting for the load.
                HiFeedServiceManager.getInstance().peLoadData()
            }
        }
    }
}
