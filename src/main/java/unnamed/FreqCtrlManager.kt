/*
 * Filters feed content lists through a remote frequency-control check and records
 * frequency-control events. Each stream that carries a frequency-control list becomes a request
 * entry keyed by its hashCode string and is sent through store.remoteReachFreqCtrl. Response
 * entries whose trigger is true name the streams to drop, matched against the same hashCode
 * strings. If there are no entries, the request fails or nothing is triggered, the caller gets the
 * original data back. Event reporting looks up a launch's frequency-control list from the
 * key-value store by launchId and passes it to store.reportFreqEvent.
 */
package unnamed

import com.hihonor.feed.data.bean.FreqCtrlFilterParams
import com.hihonor.feed.data.bean.FreqCtrlFilterResult
import com.hihonor.feed.data.bean.FreqCtrlInfo
import com.hihonor.feed.data.bean.RequestFreControlInfo
import com.hihonor.feed.net.model.InfoLaunchesJson
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.TypeToken
import com.hihonor.servicecore.utils.toJson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 服务频控
 *
 * 记录频控事件
 * 触发频控事件
 * 过滤频控内容
 */
object FreqCtrlManager {
    /**
     * Created on first access and then shared by every filter and report call in this object.
     */
    val store by lazy { FreqCtrlHosUseCase() }

    /**
     * Reports the event using the frequency-control list stored for launchId in the named store. A
     * null or empty launchId reports nothing.
     */
    fun commonReportFreq(
        eventType: String,
        launchId: String?,
        mmkvName: String?,
        extraParam: String? = ""
    ) {
        if (launchId.isNullOrEmpty()) {
            Logger.d("FreqCtrlManager", "commonReportFreq launchId.isNullOrEmpty")
            return
        }
        // Null when nothing is stored for launchId or the stored JSON has no list, and that null
        // is still passed to reportFreqEvent.
        val freqList = commonGetFreqCtrlInfo(launchId, mmkvName)

        store.reportFreqEvent(eventType, freqList, extraParam)
    }

    /**
     * Holds only the first surviving base stream, but the whole filtered uniform list.
     */
    data class FilterResult(
        val baseInfoStream: BaseInfoStream?,
        val uniformFilterList: List<InfoStream>?

    )

    /**
     * Adds one entry per stream with a non-empty frequency-control list, keyed by the stream's
     * hashCode string. Streams without a list are never sent, so the filter can never remove them.
     * Example: for three streams where only the second has a list, the result holds one entry.
     */
    private fun buildStreamParams(list: List<BaseInfoStream>?): List<FreqCtrlFilterParams> {
        val params = mutableListOf<FreqCtrlFilterParams>()
        list?.forEach { baseInfoStream ->
            val freqList = baseInfoStream.frequencyCtrlInfoList
                ?.map { FreqCtrlInfo(it.frequencyCtrlId, it.frequencyCtrlFlag) }
            if (!freqList.isNullOrEmpty()) {
                params.add(
                    FreqCtrlFilterParams(
                        baseInfoStream.hashCode().toString(),
                        freqList
                    )
                )
            }
        }
        return params
    }

    /**
     * Works like buildStreamParams, but only streams of the two listed info classes are sent, and
     * their list is read from the uniform model's launch info.
     */
    private fun buildUniformParams(list: List<InfoStream>?): List<FreqCtrlFilterParams> {
        val params = mutableListOf<FreqCtrlFilterParams>()
        list?.forEach { stream ->
            if (stream.infoClass == "20000" || stream.infoClass == "105") {
                val freqList = stream.uniformModel?.launchInfo?.frequencyCtrlInfoList
                    ?.map { FreqCtrlInfo(it.frequencyCtrlId, it.frequencyCtrlFlag) }
                if (!freqList.isNullOrEmpty()) {
                    params.add(
                        FreqCtrlFilterParams(
                            stream.hashCode().toString(),
                            freqList
                        )
                    )
                }
            }
        }
        return params
    }

    /**
     * Returns only the triggered results. Null data, an unparsable response or any exception gives
     * an empty list, which the callers treat as nothing triggered.
     */
    private fun parseFilterResults(data: String?): List<FreqCtrlFilterResult> {
        try {
            val list = if (data != null) {
                MoshiUtils.moshiBuild.adapter<List<FreqCtrlFilterResult>?>(
                    FilterResultTypeToken().type
                ).fromJson(data).orEmpty()
            } else {
                emptyList()
            }

            list.forEach {
                Logger.d(
                    "FreqCtrlManager",
                    "trigger result --> freqId: ${it.frequencyCtrlId}, trigger type: ${it.trigger}"
                )
            }
            // A null trigger counts the same as false, so that entry is dropped.
            return list.filter { it.trigger == true }
        } catch (e: Exception) {
            Logger.e("FreqCtrlManager", e)
        }
        return emptyList()
    }

    /**
     * 过滤触发的频控数据
     * baseInfoStreamList，第一个参数
     * uniformBaseInfoStreamList，第二个参数，非必传，不处理频控的可以不处理
     */
    data class FreqCtrlData(
        val baseInfoStreamList: List<BaseInfoStream>?,
        val uniformBaseInfoStreamList: List<InfoStream>? = null
    )

    /**
     * uniformBaseInfoStreamList为null，只返回baseInfoStreamList的第一条数据
     * uniformBaseInfoStreamList不为null，同时返回第一条baseInfoStreamList和第二个参数的数据
     */
    suspend fun filterFreqData(freqCtrlData: FreqCtrlData): FilterResult? {
        /**
         * When the filter falls back to the original data, this is simply the first unfiltered
         * base stream.
         */
        val filterData = runFreqCtrlFilter(freqCtrlData)
        return FilterResult(
            filterData.baseInfoStreamList?.firstOrNull(),
            filterData.uniformBaseInfoStreamList,
        )
    }

    /**
     * Null when the list is null or empty, or when every stream is removed.
     */
    suspend fun filterFirstStream(list: List<BaseInfoStream>?): BaseInfoStream? {
        return runFilterStreams(list).firstOrNull()
    }

    @Suppress("ReturnCount")
    internal suspend fun runFreqCtrlFilter(freqCtrlData: FreqCtrlData): FreqCtrlData = withContext(
        DispatcherHolder.ioDispatcher
    ) {
        val originBaseInfoStreams = freqCtrlData.baseInfoStreamList
        val originUniformInfoStreams = freqCtrlData.uniformBaseInfoStreamList
        Logger.d(
            "FreqCtrlManager",
            "start freqCtrlFilter originBaseInfoStreamAppList = ${originBaseInfoStreams?.size}," +
                "uniformBaseInfoStreamList = ${originUniformInfoStreams?.size} "
        )
        // A null or empty uniform list adds no entries, so only base streams are checked.
        val freqCtrFilterParams = if (originUniformInfoStreams.isNullOrEmpty()) {
            buildStreamParams(originBaseInfoStreams)
        } else {
            buildStreamParams(originBaseInfoStreams) +
                buildUniformParams(originUniformInfoStreams)
        }
        if (freqCtrFilterParams.isEmpty()) {
            Logger.d("FreqCtrlManagerfreqCtrlFilter", "freqCtrFilterParams is empty")
            return@withContext freqCtrlData
        }

        val requestFreqInfo = RequestFreControlInfo(freqCtrFilterParams)
        // The request body is the JSON of all entries wrapped in RequestFreControlInfo.
        val requestResult = store.remoteReachFreqCtrl(requestFreqInfo.toJson())
        if (!requestResult.isSuccess()) {
            Logger.e(
                "FreqCtrlManagerfreqCtrlFilter",
                "freqCtrlFilter request failure, msg = ${requestResult.message} " +
                    ", code = ${requestResult.code}"
            )
            return@withContext freqCtrlData
        }

        val filterResults = parseFilterResults(requestResult.data)
        if (filterResults.isEmpty()) {
            Logger.d(
                "FreqCtrlManagerfreqCtrlFilter",
                "There are no triggered data or data format filed, return original data"
            )
            return@withContext freqCtrlData
        }
        // If the uniform input was null, the uniform result below is an empty list, not null.
        val filteredBaseInfoStreams = removeTriggeredStreams(
            originBaseInfoStreams,
            filterResults
        )
        val filteredUniformStreams = removeTriggeredUniform(
            originUniformInfoStreams,
            filterResults
        )
        FreqCtrlData(
            filteredBaseInfoStreams,
            filteredUniformStreams
        )
    }

    /**
     * Single-list form of runFreqCtrlFilter. Every fallback returns list.orEmpty(), so a null
     * input comes back as an empty list, never as null.
     */
    internal suspend fun runFilterStreams(list: List<BaseInfoStream>?): List<BaseInfoStream> {
        return withContext(
            DispatcherHolder.ioDispatcher
        ) {
            Logger.d(
                "FreqCtrlManager",
                "start freqCtrlFilter originBaseInfoStreamAppList = ${list?.size}"
            )

            val freqCtrFilterParams = buildStreamParams(list)
            if (freqCtrFilterParams.isEmpty()) {
                Logger.d("FreqCtrlManager", "freqCtrFilterParams is empty")
                return@withContext list.orEmpty()
            }

            val requestFreqInfo = RequestFreControlInfo(freqCtrFilterParams)
            val requestResult = store.remoteReachFreqCtrl(requestFreqInfo.toJson())
            if (!requestResult.isSuccess()) {
                Logger.e(
                    "FreqCtrlManager",
                    "freqCtrlFilter request failure, msg = ${requestResult.message} , code = ${requestResult.code}"
                )
                return@withContext list.orEmpty()
            }

            val filterResults = parseFilterResults(requestResult.data)
            if (filterResults.isEmpty()) {
                Logger.d("FreqCtrlManager", "There are no triggered data or data format filed, return original data")
                return@withContext list.orEmpty()
            }
            removeTriggeredStreams(
                list,
                filterResults
            )
        }
    }

    /**
     * Splits uniform streams into kept and removed. Removed ones are converted with toInfosJson
     * and passed to exposureFailList with code 10001. That call runs even when nothing was
     * removed, and it then gets an empty list.
     */
    private fun removeTriggeredUniform(
        originUniformInfoStreams: List<InfoStream>?,
        filterResults: List<FreqCtrlFilterResult>
    ): List<InfoStream> {
        val resultUniformData = mutableListOf<InfoStream>()
        val freqCtrlResultList = mutableListOf<InfoStream>()

        // Only streams of the two checked classes are matched against the results. Uniform
        // streams of any other class are never checked, so they are kept.
        originUniformInfoStreams?.forEach { stream ->
            if (stream.infoClass == "20000" || stream.infoClass == "105") {
                // Uses the same hashCode-string key that buildUniformParams put in the request.
                val isFilteredTarget = filterResults.find {
                    it.identifies == stream.hashCode().toString()
                }
                // 过滤频控
                if (isFilteredTarget == null) {
                    resultUniformData.add(stream)
                } else {
                    freqCtrlResultList.add(stream)
                }
            } else {
                // Streams of other classes were never sent, so they are always kept.
                resultUniformData.add(stream)
            }
        }
        val exposureList =  freqCtrlResultList.map {
            it.toInfosJson()
        }
        FeedBannerTrackManager.instance.exposureFailList(
            exposureList,
            10001
        )
        Logger.i(
            "FreqCtrlManagerfilterUniformData",
            "After filter size: ${resultUniformData.size}"
        )
        return resultUniformData
    }

    /**
     * Keeps base streams whose hashCode string matches no triggered identifier, in their input
     * order. Example: streams A, B, C with a result identifying B gives [A, C].
     */
    private fun removeTriggeredStreams(
        originBaseInfoStreams: List<BaseInfoStream>?,
        filterResults: List<FreqCtrlFilterResult>
    ): List<BaseInfoStream> {
        val resultAppData = mutableListOf<BaseInfoStream>()
        // A null list gives an empty result.
        originBaseInfoStreams?.forEach { baseInfoStream ->
            val isFilteredTarget = filterResults.find {
                it.identifies == baseInfoStream.hashCode().toString()
            }
            // 过滤频控
            if (isFilteredTarget == null) {
                resultAppData.add(baseInfoStream)
            }
        }
        Logger.i(
            "FreqCtrlManager",
            "After filter size: ${resultAppData.size}"
        )
        return resultAppData
    }

    /**
     * Makes one BaseInfoStream per launch entry holding the info streams with an equal launchId.
     * Example: launches L1 and L2 with streams s1(L1), s2(no launchId) and s3(L3) give [L1:[s1],
     * L2:[], trailing:[s2]], and s3 is dropped.
     */
    fun buildBaseInfoStreams(
        launchesList: List<InfoLaunchesJson>?,
        infoStreams: List<InfoStream>?
    ): List<BaseInfoStream> {
        val baseInfoStreams = mutableListOf<BaseInfoStream>()
        launchesList?.forEach { infoLaunchesJson ->
            val launchId = infoLaunchesJson.launchId
            val contentChannel = infoLaunchesJson.contentChannel
            val frequencyCtrlInfoList = infoLaunchesJson.frequencyCtrlInfoList
            // Gives an empty list, not null, when infoStreams is non-null but nothing matches.
            val matchedInfoStream = infoStreams?.filter { it.launchId == launchId }
            baseInfoStreams.add(
                BaseInfoStream(
                    launchId,
                    contentChannel,
                    frequencyCtrlInfoList,
                    matchedInfoStream
                )
            )
        }
        // Streams with a null or empty launchId are grouped into one trailing entry whose launch
        // fields are all null.
        val noLaunchIdData = infoStreams?.filter { it.launchId.isNullOrEmpty() }
        if (!noLaunchIdData.isNullOrEmpty()) {
            Logger.i("FreqCtrlManager", "noLaunchIdData is not empty")
            baseInfoStreams.add(BaseInfoStream(null, null, null, noLaunchIdData))
        }
        return baseInfoStreams
    }

    /**
     * Reads the launch JSON stored under launchId in the named store and returns its
     * frequency-control list. Null for an empty launchId, a missing entry or a parse that yields
     * null.
     */
    private fun commonGetFreqCtrlInfo(launchId: String?, mmkvName: String?): List<FreqCtrlInfo>? {
        if (launchId.isNullOrEmpty()) {
            Logger.d("FreqCtrlManager commonGetFreqCtrlInfo launchId.isNullOrEmpty")
            return null
        }
        val freqCtrlInfo = FeedMMKVHelper.instance.decodeString(mmkvName, 2, launchId, null)
        return freqCtrlInfo?.let { MoshiUtils.fromJson(it, InfoLaunchesJson::class.java) }?.frequencyCtrlInfoList
    }

    /**
     * Same lookup as commonGetFreqCtrlInfo, but it always reads the fixed store name.
     */
    private fun getFreqCtrlInfo(launchId: String?): List<FreqCtrlInfo>? {
        if (launchId.isNullOrEmpty()) {
            Logger.d("FreqCtrlManager", "Current launchId is null or empty , return null")
            return null
        }
        val freqCtrlInfo = FeedMMKVHelper.instance
            .decodeString("feed_freq_ctrl_key", 2, launchId, null)
        return freqCtrlInfo?.let { MoshiUtils.fromJson(it, InfoLaunchesJson::class.java) }?.frequencyCtrlInfoList
    }

    /**
     * Records an event for a launch using the list stored under the fixed store name.
     */
    fun recordFreqEvent(eventType: String, launchId: String?, extraParam: String? = "") {
        if (launchId.isNullOrEmpty()) {
            Logger.d("FreqCtrlManager", "Current launchId is null or empty, do not record FreqEvent")
            return
        }
        // The lookup and report run in a new coroutine on the default dispatcher, so this returns
        // before the report is made. Successive calls have no set order.
        CoroutineScope(DispatcherHolder.defaultDispatcher).launch {
            val freqList = getFreqCtrlInfo(launchId)
            store.reportFreqEvent(eventType, freqList, extraParam)
        }
    }

    /**
     * Reports the given list directly, with no store lookup. A null or empty list reports nothing.
     */
    fun recordFreqEvents(
        eventType: String,
        freqInfoList: List<FreqCtrlInfo>?,
        extraParam: String? = ""
    ) {
        if (freqInfoList.isNullOrEmpty()) {
            Logger.d("FreqCtrlManager", "freqInfoList is null or empty, do not record FreqEvent")
            return
        }
        // A new mutable copy is handed to the store, not the caller's list.
        val freqList = freqInfoList.toMutableList()
        store.reportFreqEvent(eventType, freqList, extraParam)
    }

    /**
     * List<FreqCtrlFilterResult> 直接使用泛型会出现类型擦除问题
     */
    class FilterResultTypeToken : TypeToken<List<FreqCtrlFilterResult>>()
}
