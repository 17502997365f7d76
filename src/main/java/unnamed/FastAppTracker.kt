/*
 * Records analytics events for fast-app lists and push notifications, mostly by building string
 * maps and passing them to EventTracker2.trackEvent on channel 0. A single FastAppTrackHelper held
 * by FastAppHelper keeps two CopyOnWriteArrayList fields. hosExposureList suppresses repeated
 * OperationResource exposure reports for an unchanged list. toBeExposedList is filled by
 * reportToBeExposed, shrunk by saveExposedData as items are shown, and reported and cleared by
 * reportNotExposed. The push and OBS-failure reporters add a randomly delayed
 * EventTracker2.setSwitchOn call on a background coroutine, the notification-result reporters find
 * the current jump notification before delegating to recordPushFunnel, and preTrackDuration
 * separately computes and reports timing records through FastAppTrackerUtils.
 */
package unnamed

import android.annotation.SuppressLint
import android.text.TextUtils

import com.hihonor.hos.api.operation.OperationResource
import com.hihonor.hos.api.operation.views.model.ExposureData
import com.hihonor.intelligent.feature.fastapp.domain.model.FastApp
import com.hihonor.intelligent.feature.fastapp.domain.model.FastAppMix
import com.hihonor.intelligent.feature.fastapp.domain.model.FastAppNativeExtra
import com.hihonor.intelligent.feature.fastapp.domain.model.FastAppWithRecommend
import com.hihonor.intelligent.feature.fastapp.domain.model.TimeRecordForFastTrack
import com.hihonor.intelligent.feature.fastapp.domain.model.push.NotificationBarInfo
import com.hihonor.intelligent.feature.fastapp.domain.model.push.NotificationController
import com.hihonor.intelligent.feature.fastapp.domain.model.push.PushMessage
import com.hihonor.servicecore.utils.AppUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils

import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

import kotlin.random.Random

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** The fast-app page callers name this tracker FastAppTracker too. */
typealias FastAppTracker = FastAppTrackHelper

/**
 * Exposure state lives in instance fields, so only callers going through FastAppHelper's single
 * instance see the same lists; a separately constructed instance starts with empty ones.
 */
class FastAppTrackHelper {
    companion object {
        private const val TAG = "FastAppTrackHelperTrack"

        /**
         * Delegates to FastAppHelper, so every read returns the same object created when that
         * nested object is first initialised.
         */
        val instance: FastAppTracker
            get() = FastAppHelper.instance()

        /**
         * Exposed to Java under the name sharedInstance; it returns the same object as the
         * instance property.
         */
        @JvmName("sharedInstance")
        fun getInstance(): FastAppTracker = instance
    }

    /**
     * Apps waiting to be confirmed as exposed: replaced wholesale by reportToBeExposed, reduced by
     * saveExposedData, and reported with code 5 then cleared by reportNotExposed. Being
     * copy-on-write, iterating over it never throws ConcurrentModificationException while another
     * caller modifies it.
     */
    @JvmField
    val toBeExposedList = CopyOnWriteArrayList<FastApp>()
    /**
     * The list last accepted by reportHosExposure; an equal incoming list is skipped, and
     * clearHosExposure empties it so a non-empty next list is recorded again.
     */
    @JvmField
    val hosExposureList = CopyOnWriteArrayList<FastApp>()

    /**
     * Joins each app's package name with commas, working on a copy of the caller's list. An app
     * without appGroupInfo or pkgName contributes an empty string, so apps a, one with no name,
     * and c yield "a,,c"; an empty list yields "". If the index loop throws
     * ArrayIndexOutOfBoundsException, the error is logged and whatever was appended so far is
     * returned.
     */
    fun joinPkgNames(nativeFastApps: List<FastApp>): String {
        val builder = StringBuffer("")
        try {
            val listCopy = nativeFastApps.toList()
            if (listCopy.isEmpty()) {
                return builder.toString()
            }

            for (i in listCopy.indices) {
                // Every element but the last is followed by a comma, so there is no trailing
                // separator; a single-element list takes only the else branch.
                if (i < listCopy.size - 1) {
                    val pkgName = listCopy[i].appGroupInfo?.pkgName ?: ""
                    builder.append(pkgName)
                    builder.append(",")
                } else {
                    val pkgName = listCopy[i].appGroupInfo?.pkgName ?: ""
                    builder.append(pkgName)
                }
            }
        } catch (e: ArrayIndexOutOfBoundsException) {
            Logger.e(TAG, e)
        }

        return builder.toString()
    }

    @SuppressLint("NewApi")
    fun reportHosExposure(list: List<FastApp>) {
        // Compares a snapshot of the previous list with the new one by element equality in order,
        // so the same apps in the same order record nothing, while a reordering counts as a change
        // and records every item again.
        val copyList = hosExposureList.clone()
        if (copyList == list) {
            return
        }

        Logger.d(TAG, "hosExposure listSize:" + list.size)
        for (app in list) {
            Logger.d(TAG, "hosExposure item serviceName: " + app.serviceName + ", op: " + app.operationResource)
            // Only apps that carry an OperationResource get a custom exposure event; the rest are
            // just logged.
            app.operationResource?.let { recordCustomExposure(it) }
        }

        // The stored list is replaced only after recording, so it reflects the last list that
        // passed the equality check.
        hosExposureList.clear()
        hosExposureList.addAll(list)
    }

    /**
     * With a non-zero mix strategy only the first item's FastAppMix record is used; otherwise the
     * last item for each of the request interfaces "0", "1" and "2" with flag 0 is picked, every
     * item's record is reset, and the picked records are reported with fromTag.
     */
    fun preTrackDuration(dataList: List<FastAppWithRecommend>, fromTag: String) {
        Logger.d(TAG, "TIME_TRACK do preTrackDuration start")
        val mixStrategy = TrackConfigHolder.getMixStrategy()
        if (mixStrategy != 0) {
            //handle mix algorithm
            val fastAppMix = dataList.firstOrNull()?.fastApp as? FastAppMix
            if (fastAppMix != null) {
                val timeRecordData = fastAppMix.timeRecordData
                // A zero t01StartTime skips reporting. t6 is the time since t6StartTime and
                // hdfsTime the time since resDataTime; with now 10000, t6StartTime 9200 and
                // resDataTime 9500, t6 becomes 800 and hdfsTime 500.
                if (timeRecordData != null && timeRecordData.t01StartTime != 0L) {
                    timeRecordData.t6 = System.currentTimeMillis() - timeRecordData.t6StartTime
                    val hdfsTime = System.currentTimeMillis() - timeRecordData.resDataTime
                    FastAppTrackerUtils.reportTimeRecord(hdfsTime, timeRecordData, "1")
                }
            }
            // The mix branch returns whether or not it reported, so the per-interface scan below
            // runs only when the mix strategy is 0, and this branch resets no record.
            return
        }

        var trackCloudData: TimeRecordForFastTrack? = null
        var trackCommercialData: TimeRecordForFastTrack? = null
        var trackYoYoNativeData: TimeRecordForFastTrack? = null
        // Each matching item overwrites the previous pick, so when two items share interface "1"
        // with flag 0 the later one's record is reported.
        dataList.forEach {
            //retrieve track model
            val trackTimeInterface = it.fastApp?.getTrackTimeInterface()
            val trackTimeFlag = it.fastApp?.getTrackTimeFlag()
            Logger.d(TAG, "TIME_TRACK preTrackDuration name = %s, interface= %s, flag = %s", it.fastApp?.name(), trackTimeInterface, trackTimeFlag)
            if (trackTimeInterface == "0" && trackTimeFlag == 0) {
                Logger.d(TAG, "TIME_TRACK preTrackDuration hit data is cloud")
                trackCloudData = (it.fastApp as? FastApp)?.trackTimeRecord
            }
            if (trackTimeInterface == "1" && trackTimeFlag == 0) {
                Logger.d(TAG, "TIME_TRACK preTrackDuration hit data is commercial")
                trackCommercialData = (it.fastApp as? FastApp)?.trackTimeRecord
            }
            if (trackTimeInterface == "2" && trackTimeFlag == 0) {
                Logger.d(TAG, "TIME_TRACK preTrackDuration hit data is yoyo native")
                trackYoYoNativeData = (it.fastApp as? FastApp)?.trackTimeRecord
            }
        }
        // Reset runs only after the records to report have been picked, in a separate pass over
        // every item, whether or not it matched.
        dataList.forEach {
            it.fastApp?.resetTrackTimeRecord()
            Logger.d(TAG, "TIME_TRACK data is %s", (it.fastApp as? FastApp)?.trackTimeRecord)
        }

        // Reports in fixed order cloud, commercial, native, skipping null slots. currentTimeMillis
        // is read separately for t6 and hdfsTime, so the two use slightly different end times.
        listOf(trackCloudData, trackCommercialData, trackYoYoNativeData).forEach {
            if (it != null) {
                Logger.d(TAG, "TIME_TRACK preTrackDuration interface is %s", it.reqInterface)
                //calculate t6
                it.t6 = System.currentTimeMillis() - it.t6StartTime
                val hdfsTime = System.currentTimeMillis() - it.resDataTime
                FastAppTrackerUtils.reportTimeRecordWithTag(hdfsTime, it, "1", fromTag)
            }
        }
    }

    /**
     * Reports an OBS request failure as event 880504010008, with absent optional fields sent as
     * empty strings and type fixed at "0".
     */
    fun recordObsRequestFail(obsRequestFail: ObsRequestFail) {
        val map = linkedMapOf<String, String>()
        map["error_code"] = obsRequestFail.errorCode
        map["service_id"] = obsRequestFail.serviceId
        map["msg_src"] = obsRequestFail.messageSource ?: ""
        map["msg_id"] = obsRequestFail.messageInstanceId ?: ""
        map["batch_id"] = obsRequestFail.batchId ?: ""
        map["type"] = "0"
        map["report_info"] = obsRequestFail.reportInfo ?: ""
        Logger.d(
            TAG, "880504010008:{serviceId=" +
                    obsRequestFail.serviceId + ",messageSource=" +
                    obsRequestFail.messageSource + ",messageInstanceId=" +
                    obsRequestFail.messageInstanceId + ",error_code=" +
                    obsRequestFail.errorCode + ",type=" + "0" + ",reportInfo=" +
                    obsRequestFail.reportInfo
        )
        EventTracker2.trackEvent(0, "880504010008", map)
        // Launches on a new CoroutineScope with no lifecycle owner, waits a random whole number of
        // seconds from 0 to 14 (the upper bound of nextInt is exclusive), then calls setSwitchOn
        // for channel 0. trackEvent has already been called, so the delay only postpones the
        // switch call.
        CoroutineScope(Dispatchers.Default).launch {
            delay(Random.nextInt(0, 15) * 1000L)
            EventTracker2.setSwitchOn(listOf(0), true)
        }
    }

    /**
     * Same shape as recordObsRequestFail plus stage, sent as event 880501133; extra becomes a key
     * only when non-null and non-empty, so an absent extra leaves the key out instead of sending
     * an empty value.
     */
    fun recordPushDispatch(dispatchInfoBean: PushDispatchInfo, extra: String? = null) {
        val map = linkedMapOf<String, String>()
        map["stage"] = dispatchInfoBean.stage
        map["error_code"] = dispatchInfoBean.errorCode
        map["service_id"] = dispatchInfoBean.serviceId
        map["msg_src"] = dispatchInfoBean.messageSource ?: ""
        map["msg_id"] = dispatchInfoBean.messageInstanceId ?: ""
        map["batch_id"] = dispatchInfoBean.batchId ?: ""
        map["type"] = "0"
        map["report_info"] = dispatchInfoBean.reportInfo ?: ""
        if (!extra.isNullOrEmpty()) {
            map["extra"] = extra
        }
        Logger.d(
            TAG, "880501133:{stage=" + dispatchInfoBean.stage + ",serviceId=" +
                    dispatchInfoBean.serviceId + ",messageSource=" +
                    dispatchInfoBean.messageSource + ",messageInstanceId=" +
                    dispatchInfoBean.messageInstanceId + ",error_code=" +
                    dispatchInfoBean.errorCode + ",type=" + "0" + ",reportInfo=" +
                    dispatchInfoBean.reportInfo + "batchId=" +
                    dispatchInfoBean.batchId
        )
        EventTracker2.trackEvent(0, "880501133", map)
        CoroutineScope(Dispatchers.Default).launch {
            delay(Random.nextInt(0, 15) * 1000L)
            EventTracker2.setSwitchOn(listOf(0), true)
        }
    }

    /**
     * record push funnel
     */
    fun recordPushFunnel(stage: String, notificationBarInfo: NotificationBarInfo, extra: String?) {
        // Unlike recordPushDispatch, extra is always present in the map, as "" when null, and
        // messageSource goes in without a default. Sent as event 880501129, the same id
        // recordPushFunnelForPush uses.
        val map = linkedMapOf<String, String>()
        map["stage"] = stage
        map["service_id"] = notificationBarInfo.serviceId ?: ""
        map["msg_src"] = notificationBarInfo.messageSource
        map["msg_id"] = notificationBarInfo.messageInstanceId ?: ""
        map["batch_id"] = notificationBarInfo.batchId ?: ""
        map["type"] = "0"
        map["report_info"] = notificationBarInfo.reportInfo ?: ""
        map["extra"] = extra ?: ""
        Logger.d(
            TAG, "880501129:{stage=" + stage + ",serviceId=" +
                    notificationBarInfo.serviceId + ",messageInstanceId=" +
                    notificationBarInfo.messageInstanceId + ",type=" + "0" + ",messageSource=" +
                    notificationBarInfo.messageSource + ",reportInfo=" +
                    notificationBarInfo.reportInfo
        )
        EventTracker2.trackEvent(0, "880501129", map)
        CoroutineScope(Dispatchers.Default).launch {
            delay(Random.nextInt(0, 15) * 1000L)
            EventTracker2.setSwitchOn(listOf(0), true)
        }
    }

    /**
     * Shares event 880501129 with recordPushFunnel but reads a PushMessage that may be null, in
     * which case every message field is sent as ""; this variant adds no extra key.
     */
    fun recordPushFunnelForPush(stage: String, message: PushMessage?) {
        val map = linkedMapOf<String, String>()
        map["stage"] = stage
        map["service_id"] = message?.getServiceId() ?: ""
        map["msg_src"] = message?.messageSource ?: ""
        map["msg_id"] = message?.getMessageInstanceId() ?: ""
        map["batch_id"] = message?.batchId ?: ""
        map["type"] = "0"
        map["report_info"] = message?.reportInfo ?: ""
        Logger.d(
            TAG, "880501129:{stage=" + stage + ",serviceId=" +
                    message?.getServiceId() + ",messageInstanceId=" +
                    message?.getMessageInstanceId() + ",type=" + "0" + ",messageSource=" +
                    message?.messageSource + ",reportInfo=" +
                    message?.reportInfo
        )
        EventTracker2.trackEvent(0, "880501129", map)
        CoroutineScope(Dispatchers.Default).launch {
            delay(Random.nextInt(0, 15) * 1000L)
            EventTracker2.setSwitchOn(listOf(0), true)
        }
    }

    /**
     * The exposure id joins a random UUID and the current millisecond time with an underscore, so
     * ids differ between calls; the timestamp argument reads the clock again rather than reusing
     * that time.
     */
    fun recordCustomExposure(recallOperationResource: OperationResource) {
        val id = UUID.randomUUID().toString() + "_" + System.currentTimeMillis()
        recallOperationResource.recordCustomExposureEvent(
            ExposureData(id, "-1", System.currentTimeMillis(), 0)
        )
    }

    /**
     * 若曝光失败则上报对应失败的原因
     *
     * @param app
     * @param errorCode
     */
    fun reportExposeFail(app: FastApp, errorCode: String) {
        // Only codes "1" to "4" are handled here; code "5" is sent by reportNotExposed, and any
        // other code returns without touching the app.
        if (!arrayOf("1", "2", "3", "4").contains(errorCode)) {
            return
        }
        // The error code is written into the app's extra JSON before the channel check, so apps on
        // other channels still get their extra rewritten. When extra is null nothing is parsed,
        // and app.extra is set from toJson of null, or "" if that returns null.
        val extra = app.extra
        val nativeFastAppNativeExtra = extra?.let { MoshiUtils.fromJson(it, FastAppNativeExtra::class.java) }
        nativeFastAppNativeExtra?.errorCode = errorCode
        app.extra = MoshiUtils.toJson(nativeFastAppNativeExtra) ?: ""
        Logger.d(
            TAG,
            "YoYoNativeFastApp reportExposeFail channel= ${app.multiChannel} pkg=${app.appGroupInfo?.pkgName} name=${app.appGroupInfo?.appName} errorCode=$errorCode"
        )
        // Only multichannel "10" goes on to report, and only if the parsed extra holds a
        // localReqId.
        if (app.multiChannel != "10") {
            Logger.d(TAG, "fastApp.multiChannel != Constants.MultiChannel.NATIVE_CHANNEL")
            return
        }
        nativeFastAppNativeExtra?.localReqId?.let { reportExposeFailOrNotExposed(it, app.appGroupInfo?.pkgName, errorCode) }
    }

    /**
     * Shared by reportExposeFail and reportNotExposed; sends event 880503010024, with a null
     * package name sent as "".
     */
    fun reportExposeFailOrNotExposed(localReqId: String, pkgName: String?, errorCode: String) {
        val map = linkedMapOf<String, String>()
        map["local_req_id"] = localReqId
        map["pkg_name"] = pkgName ?: ""
        map["error_code"] = errorCode
        Logger.d(TAG, "YoYoNativeFastApp reportExposeFailOrNotExposedImp pkgName= $pkgName errorCode= $errorCode")
        EventTracker2.trackEvent(0, "880503010024", map)
        Logger.d(TAG, "880503010024:{localReqId=" + localReqId + ",pkg_name=" + (pkgName ?: "") + ",error_code=" + errorCode + "}")
    }

    /**
     * 遍历toBeExposureList上报errorCoe=5:未曝光失败
     */
    fun reportNotExposed() {
        // Works on a snapshot, so the clear inside the loop does not cut the iteration short and
        // every item with a localReqId is still reported with code 5. Items whose extra lacks a
        // localReqId are skipped, and if none has one the live list stays uncleared.
        val notExposedList = toBeExposedList.toList()
        Logger.d(TAG, "YoYoNativeFastApp reportNotExposed notExposedList.size=" + notExposedList.size)
        if (notExposedList.isEmpty()) {
            Logger.d(TAG, "YoYoNativeFastApp reportNotExposed notExposedList.isEmpty()")
            return
        }

        notExposedList.forEach {
            val extra = it.extra
            val nativeFastAppNativeExtra = extra?.let { MoshiUtils.fromJson(it, FastAppNativeExtra::class.java) }
            nativeFastAppNativeExtra?.localReqId?.let { id ->
                Logger.d(TAG, "YoYoNativeFastApp reportNotExposed notExposedList item= " + it.appGroupInfo?.pkgName + " name=" + it.appGroupInfo?.appName)
                //曝光失败
                reportExposeFailOrNotExposed(id, it.appGroupInfo?.pkgName, "5")
                //清空toBeExposedList
                toBeExposedList.clear()
            }
        }
    }

    /**
     * 上报三方请求结果
     * @param localReqId
     * @param errorCode
     * @param serviceIds serviceId集合
     * @param count
     */
    fun reportRequestResult(localReqId: String, errorCode: String, serviceIds: String, count: String) {
        // Sends event 880501150 with request_type fixed at "0"; serviceIds and count arrive as
        // already-formatted strings and pass through unchanged.
        val map = linkedMapOf<String, String>()
        map["local_req_id"] = localReqId
        map["request_type"] = "0"
        map["service_ids"] = serviceIds
        map["error_code"] = errorCode
        Logger.d(TAG, "YoYoNativeFastApp reportRequestResult errorCode= $errorCode serviceCount=$count serviceIds=$serviceIds count=$count ")
        map["service_count"] = count
        EventTracker2.trackEvent(0, "880501150", map)
        Logger.d(TAG, "880501150:{localReqId=" + localReqId + ",request_type=0,service_ids=" + serviceIds + ",error_code=" + errorCode + ",count=" + count + "}")
    }

    /**
     * 上报request事件
     * @param localReqId 请求Id
     */
    fun recordRequestYoYoNativeApp(localReqId: String) {
        // Sends event 880501149 with area_code "2", request_type "0", and yoyo_ver set to the
        // version code AppUtils returns for com.hihonor.brain.
        val map = linkedMapOf<String, String>()
        map["local_req_id"] = localReqId
        map["area_code"] = "2"
        map["request_type"] = "0"
        val brain_version = AppUtils.getVersionCodeByPackageName("com.hihonor.brain")
        Logger.d(TAG, "YoYoNativeFastApp recordRequestYoYoNativeApp brain_Version=$brain_version localReqId=$localReqId")
        map["yoyo_ver"] = brain_version.toString()
        EventTracker2.trackEvent(0, "880501149", map)
        Logger.d(TAG, "880501149:{localReqId=" + localReqId + ",area_code=2,request_type=2,yoyo_ver=" + brain_version + "}")
    }

    /**
     * Replaces the pending list, then reports all its package names under the localReqId read from
     * the first item's extra only. For apps a, b, c whose first extra holds localReqId r1, this
     * sends r1, "a,b,c" and "3". Without a localReqId on the first item nothing is reported, but
     * the list is still replaced; any Throwable is logged, not thrown.
     */
    fun reportToBeExposed(list: List<FastApp>) {
        try {
            toBeExposedList.clear()
            toBeExposedList.addAll(list)
            val toBeExposedListCopy = toBeExposedList.toList()
            Logger.d(TAG, "YoYoNativeFastApp reportToBeExposed toBeExposureList= " + toBeExposedListCopy.size)
            for (fastApp in toBeExposedListCopy) {
                Logger.d(TAG, "YoYoNativeFastApp reportToBeExposed toBeExposure item= " + fastApp.appGroupInfo?.pkgName + " name=" + fastApp.appGroupInfo?.appName)
            }
            if (toBeExposedListCopy.isEmpty()) {
                Logger.d(TAG, "toBeExposureList.isEmpty()")
                return
            }

            val app = toBeExposedListCopy.getOrNull(0)
            val extra = app?.extra
            val fastAppNativeExtra = extra?.let {
                MoshiUtils.fromJson(it, FastAppNativeExtra::class.java)
            }
            val localReqId = fastAppNativeExtra?.localReqId
            if (localReqId != null) {
                val pkgListStr = joinPkgNames(toBeExposedListCopy)
                reportExposedPkgs(localReqId, pkgListStr, toBeExposedListCopy.size.toString())
            }
        } catch (t: Throwable) {
            Logger.e(TAG, t)
        }
    }

    /**
     * Sends event 880503010025; count comes in as a string, built from the list size in
     * reportToBeExposed.
     */
    fun reportExposedPkgs(localReqId: String, pkgNames: String, count: String) {
        val map = linkedMapOf<String, String>()
        map["local_req_id"] = localReqId
        map["count"] = count
        map["pkg_names"] = pkgNames
        EventTracker2.trackEvent(0, "880503010025", map)
        Logger.d(
            TAG, "880503010025:{localReqId=" + localReqId + ",pkg_name=" +
                    pkgNames + ",count=" + count + " +}"
        )
    }

    /**
     * Marks one app as exposed by removing the first pending entry with the same non-empty package
     * name, so only unmatched entries remain for reportNotExposed. Data with an empty or missing
     * package name never matches.
     */
    fun saveExposedData(data: FastApp) {
        val first = toBeExposedList.firstOrNull { !TextUtils.isEmpty(it.appGroupInfo?.pkgName) && it.appGroupInfo?.pkgName == data.appGroupInfo?.pkgName }
        if (first != null) {
            toBeExposedList.remove(first)
            Logger.d(TAG, "saveExposedData::data=${data.appGroupInfo?.pkgName}")
            toBeExposedList.forEachIndexed { index, fastApp ->
                Logger.d(TAG, "saveExposedData::toBeExposureListFiltered[$index]=${fastApp.appGroupInfo?.pkgName}")
            }
        } else {
            Logger.d(TAG, "saveExposedData::data not find in toBeExposureList ")
        }
    }

    /**
     * Sends event 880501153 with the given code, then schedules the same randomly delayed
     * setSwitchOn call as the other push reporters.
     */
    fun trackEventPushDispatchResult(code: String, pushMessage: PushMessage) {
        val map = linkedMapOf<String, String>()
        map["code"] = code
        map["service_id"] = pushMessage.getServiceId() ?: ""
        map["msg_id"] = pushMessage.getMessageInstanceId() ?: ""
        map["batch_id"] = pushMessage.batchId ?: ""
        map["msg_src"] = pushMessage.messageSource ?: ""
        map["type"] = "0"
        map["report_info"] = pushMessage.reportInfo ?: ""
        EventTracker2.trackEvent(0, "880501153", map)
        //执行上报
        CoroutineScope(Dispatchers.Default).launch {
            delay(Random.nextInt(0, 15) * 1000L)
            EventTracker2.setSwitchOn(listOf(0), true)
        }
    }

    /**
     * After this, the next reportHosExposure records its list even if it matches the previous one,
     * unless the new list is empty.
     */
    fun clearHosExposure() {
        hosExposureList.clear()
    }

    /**
     * Finds the jump notification first in the in-memory cache keyed by jumpNotifyId parsed as an
     * Int, then in CacheStore keyed by its string form and decoded from JSON. A non-numeric or
     * null id gives a null in-memory key, and a null id is looked up in CacheStore as "null". If
     * both miss nothing is reported; otherwise stage "8" is sent with result as extra.
     */
    fun recordTrackAutoJumpResult(result: String) {
        CoroutineScope(Dispatchers.Default).launch {
            var notificationBarInfo = NotificationController.instance.notifyDataCache[MainPageLiveData.jumpNotifyId?.toIntOrNull()]
            Logger.d(TAG, "recordTrackAutoJumpResult-> notifyStyles:%s groupStrategy:%s extra:%s", notificationBarInfo?.notifyStyles, notificationBarInfo?.groupStrategy, result)
            if (notificationBarInfo == null) {
                notificationBarInfo = CacheStore.get(MainPageLiveData.jumpNotifyId.toString())
                    ?.let { MoshiUtils.fromJson(it, NotificationBarInfo::class.java) }
            }
            if (notificationBarInfo != null) {
                recordPushFunnel("8", notificationBarInfo, result)
            }
        }
    }

    /**
     * Same two-step lookup as recordTrackAutoJumpResult, reported as stage "30" with the message
     * setting from notifyStyles and groupStrategy as extra.
     */
    fun recordHighLightFail() {
        CoroutineScope(Dispatchers.Default).launch {
            var notificationBarInfo = NotificationController.instance.notifyDataCache[MainPageLiveData.jumpNotifyId?.toIntOrNull()]

            // messageSetting is built from the in-memory entry only. A record restored from
            // CacheStore below is reported with a setting built from its own fields.
            val messageSetting = FastAppTrackerUtils.buildMessageSetting(
                notificationBarInfo?.notifyStyles, notificationBarInfo?.groupStrategy
            ).toString()
            Logger.d(TAG, "recordTrackHighLightFail-> notifyStyles:%s groupStrategy:%s extra:%s", notificationBarInfo?.notifyStyles, notificationBarInfo?.groupStrategy, messageSetting)
            if (notificationBarInfo == null) {
                notificationBarInfo = CacheStore.get(MainPageLiveData.jumpNotifyId.toString())
                    ?.let { MoshiUtils.fromJson(it, NotificationBarInfo::class.java) }
            }
            if (notificationBarInfo != null) {
                recordPushFunnel(
                    "30", notificationBarInfo, FastAppTrackerUtils.buildMessageSetting(
                        notificationBarInfo.notifyStyles, notificationBarInfo.groupStrategy
                    ).toString()
                )
            }
        }
    }

    /**
     * Reports stage "4" the same way; a missing in-memory entry is logged before the CacheStore
     * fallback, and the later log shows which record and jumpNotifyId were used.
     */
    fun recordTrackHighLightSuccess() {
        CoroutineScope(Dispatchers.Default).launch {
            var notificationBarInfo = NotificationController.instance.notifyDataCache[MainPageLiveData.jumpNotifyId?.toIntOrNull()]
            val messageSetting = FastAppTrackerUtils.buildMessageSetting(
                notificationBarInfo?.notifyStyles, notificationBarInfo?.groupStrategy
            ).toString()
            Logger.d(TAG, "recordTrackHighLightSuccess-> notifyStyles:%s groupStrategy:%s extra:%s", notificationBarInfo?.notifyStyles, notificationBarInfo?.groupStrategy, messageSetting)
            if (notificationBarInfo == null) {
                Logger.d(TAG, "notificationBarInfo is null")
                notificationBarInfo = CacheStore.get(MainPageLiveData.jumpNotifyId.toString())
                    ?.let { MoshiUtils.fromJson(it, NotificationBarInfo::class.java) }
            }
            Logger.d(TAG, "recordTrackHighLightSuccess 1 notificationBarInfo: %s, jumpNotifyId: %s", notificationBarInfo, MainPageLiveData.jumpNotifyId)
            if (notificationBarInfo != null) {
                recordPushFunnel("4", notificationBarInfo, FastAppTrackerUtils.buildMessageSetting(
                    notificationBarInfo.notifyStyles, notificationBarInfo.groupStrategy
                ).toString())
            }
        }
    }

    /**
     * The caller's resultCode becomes the funnel stage, so this reports whatever stage it is
     * given, using the same two-step notification lookup.
     */
    fun recordTrackProcessFinishFail(resultCode: String) {
        CoroutineScope(Dispatchers.Default).launch {
            var notificationBarInfo = NotificationController.instance.notifyDataCache[MainPageLiveData.jumpNotifyId?.toIntOrNull()]
            val messageSetting = FastAppTrackerUtils.buildMessageSetting(
                notificationBarInfo?.notifyStyles, notificationBarInfo?.groupStrategy
            ).toString()
            Logger.d(TAG, "recordTrackProcessFinishFail-> notifyStyles:%s groupStrategy:%s extra:%s", notificationBarInfo?.notifyStyles, notificationBarInfo?.groupStrategy, messageSetting)
            if (notificationBarInfo == null) {
                notificationBarInfo = CacheStore.get(MainPageLiveData.jumpNotifyId.toString())
                    ?.let { MoshiUtils.fromJson(it, NotificationBarInfo::class.java) }
            }
            if (notificationBarInfo != null) {
                recordPushFunnel(resultCode, notificationBarInfo, FastAppTrackerUtils.buildMessageSetting(
                    notificationBarInfo.notifyStyles, notificationBarInfo.groupStrategy
                ).toString())
            }
        }
    }

    /**
     * Input for recordPushDispatch; the nullable fields are sent as empty strings.
     */
    data class PushDispatchInfo(
            val stage: String,
            val errorCode: String,
            val serviceId: String,
            val messageSource: String?,
            val messageInstanceId: String?,
            val reportInfo: String?,
            val batchId: String?,
    )


    /**
     * Input for recordObsRequestFail, with the same null-to-empty rule as PushDispatchInfo but no
     * stage.
     */
    data class ObsRequestFail(
            val errorCode: String,
            val serviceId: String,
            val messageSource: String?,
            val messageInstanceId: String?,
            val reportInfo: String?,
            val batchId: String?,
    )

    /**
     * Holds the one FastAppTrackHelper, created when this object is first initialised; the
     * companion's instance and getInstance both return it, and JvmField lets Java read the field
     * directly.
     */
    object FastAppHelper {
        @JvmField
        val instance = FastAppTrackHelper()
        fun instance(): FastAppTracker = instance
    }
}
