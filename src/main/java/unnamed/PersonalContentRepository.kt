/*
 * Loads a personal content stream from the remote service and keeps a copy in a local database,
 * with frequency-control data kept in an MMKV store. remoteCategoryData picks a machine type from
 * the device class and builds a request that includes the user's selected interest tags. It then
 * calls the service under a 15-second timeout. If the response carries launch entries,
 * FreqCtrlManager narrows the streams to one selected base stream and saveFreqData records its
 * launch; without launch entries, the stored frequency-control data is cleared. A non-empty result
 * replaces the cached rows through savePersonalContentLocal, and getLocalPersonalContent reads
 * those rows back.
 */
package unnamed

import android.annotation.SuppressLint
import android.os.Build
import com.hihonor.feed.net.model.InfoLaunchesJson
import com.hihonor.feed.net.model.InfoStreamListRequest
import com.hihonor.intelligent.feature.data.database.PersonalInfoDB
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.toJson
import kotlinx.coroutines.withTimeout

/**
 * 个人内容-仓库
 */
class PersonalContentRepository {

    // 发起请求的API
    private val api = SdkStateHolder.retrofit?.create(InfoStreamService::class.java)

    /**
     * 通过Dao访问数据库
     */
    private val dao by lazy { PersonalInfoDB.getDatabase().getDao() }

    /**
     * 获取数据库缓存的个人内容流
     */
    suspend fun getLocalPersonalContent(): List<InfoStreamEntity> {
        // A null result and any thrown error both become an empty list, so callers never see a
        // failure from reading the cache.
        return try {
            dao.getInfoStreams() ?: emptyList()
        } catch (e: Throwable) {
            Logger.e(TAG, "PCRepository.getLocalPersonalContent")
            emptyList()
        }
    }

    /**
     * 远程请求指定资讯类目数据
     */
    @SuppressLint("NumberDetector")
    suspend fun remoteCategoryData(
        contentType: String,
        categoryId: Int,
        allowStick: Int,
        userType: Int = 0,
        osVersion: String = Build.VERSION.RELEASE,
        deviceModel: String = DEFAULT_DEVICE_MODEL,
        traceId: String = SdkStateHolder.traceId,
        deviceType: Int = 2,
        sessionStartMode: Int = 1
    ): List<InfoStream>? {
        // Tablets get the TYPE_TABLE code and every other device gets the TYPE_FOLD code; that
        // number is sent as machineType in the request.
        if (DeviceUtils.isPad()) {
            ViewType.TYPE_TABLE.code.toInt()
        } else {
            ViewType.TYPE_FOLD.code.toInt()
        }.also {
            Logger.i(TAG, "PCRepository.remoteCategoryData machineType =$it")
        }.let { machineType ->
            return withTimeout(15 * 1000L) {
                val interestTags = InterestTagsRepository.instance
                    .getSelectedInterestTags()
                InfoStreamListRequest(
                    categoryId = contentType,
                    allowStick = allowStick,
                    offPersonalRec = userType,
                    callPosition = deviceModel,
                    osVersion = osVersion,
                    machineType = machineType,
                    interestTags = interestTags,
                    sceneCode = "homescreen"
                ).run {
                    // The response is null when the Retrofit instance was missing at construction
                    // (api is null), and the function then returns null without touching either
                    // store.
                    val infoStreamResp = api?.fetchInfoStreamList(traceId, this)
                    val infoStreams = if (infoStreamResp != null) {
                        // Only the code "1" counts as success; any other code throws
                        // BusinessException carrying the server code and message, so callers must
                        // handle it.
                        if (API_SUCCESS == infoStreamResp.code) {
                            // The pair holds the converted streams first and the raw launch
                            // entries second; either side is null when data or that field is
                            // absent.
                            infoStreamResp.data?.run {
                                infos?.map {
                                    it.fromInfosJson()
                                }
                            } to infoStreamResp.data?.run {
                                infoLaunches
                            }
                        } else {
                            throw BusinessException(infoStreamResp.code, infoStreamResp.cnMessage)
                        }
                    } else {
                        return@withTimeout null
                    }
                    var infoStreamList = infoStreams.first
                    val infoLaunches = infoStreams.second
                    // With no launch entries, old frequency-control data is cleared and the
                    // streams are kept unfiltered.
                    if (infoLaunches.isNullOrEmpty()) {
                        Logger.i(TAG, "PCRepository.remoteCategoryData InfoLaunches is Empty")
                        FeedMMKVHelper.getInstance().clearAll(PERSONAL_FREQ_CTRL)
                    } else {
                        Logger.i(
                            TAG,
                            "PCRepository.remoteCategoryData InfoLaunches is not empty"
                        )
                        infoLaunches.forEachIndexed { index, infoLaunchesJson ->
                            Logger.d(
                                TAG,
                                "PCRepository infoLaunches${infoLaunches.size} - $index, " +
                                        "infoLaunchesJson = %s", infoLaunchesJson
                            )
                        }
                        infoStreamList?.forEachIndexed { index, infoStream ->
                            Logger.d(
                                TAG,
                                "PCRepository infoStreams ${infoStreamList?.size} - $index, " +
                                        "infoStream = %s", infoStream
                            )
                        }
                        // Launch entries are merged with the streams into candidates, and
                        // filterFirstStream keeps one; its streams replace the list, and the list
                        // is null if nothing was kept.
                        val baseInfoStreamList =
                            FreqCtrlManager.buildBaseInfoStreams(
                                infoLaunches,
                                infoStreamList
                            )
                        val finalBaseInfoStream =
                            FreqCtrlManager.filterFirstStream(baseInfoStreamList)
                        saveFreqData(finalBaseInfoStream, infoLaunches)
                        infoStreamList = finalBaseInfoStream?.infoStreams
                    }
                    // Null and empty results both return null before any cache write, so the
                    // previously cached rows stay in place.
                    if (infoStreamList.isNullOrEmpty()) {
                        Logger.w(
                            TAG,
                            "PCRepository.remoteCategoryData finalStreamList is null or empty"
                        )
                        null
                    } else {
                        Logger.i(
                            TAG,
                            "PCRepository.remoteCategoryData finalStreamList " +
                                    "${infoStreamList.size} "
                        )
                        // The converted entities replace the whole cached table before the domain
                        // list itself is returned.
                        infoStreamList.map {
                            it.convertToEntity("")
                        }.run {
                            savePersonalContentLocal(this)
                        }
                        infoStreamList
                    }
                }
            }
        }
    }

    // 保存频控数据
    fun saveFreqData(
        baseInfoStream: BaseInfoStream?,
        infoLaunches: List<InfoLaunchesJson>
    ) {
        Logger.i(TAG, "PCRepository.saveFreqData")
        // Kotlin == also matches a launch with a null launchId when no base stream was selected.
        val launchId = baseInfoStream?.launchId
        val infoLaunchJson = infoLaunches.firstOrNull {
            it.launchId == launchId
        }?.let {
            it.toJson(InfoLaunchesJson::class.java)
        }
        Logger.d(TAG, "PCRepository.saveFreqData infoLaunchJson =" +
            infoLaunchJson
        )
        // 仅保留一次服务卡片下发的发卡字段频控信息
        FeedMMKVHelper.getInstance().clearAll(PERSONAL_FREQ_CTRL)
        // Writes the matched launch's JSON, or null when none matched, keyed by launchId with the
        // once-only frequency type.
        FeedMMKVHelper.getInstance().encode(
            PERSONAL_FREQ_CTRL,
            FREQ_TYPE_ONCE,
            launchId, infoLaunchJson
        )
    }

    /**
     * 资讯数据入本地数据库缓存
     */
    suspend fun savePersonalContentLocal(
        infoStreamEntityList: List<InfoStreamEntity>
    ) {
        Logger.i(TAG, "PCRepository.savePersonalContentLocal")
        try {
            // The clear and the insert run as two separate calls; if the insert throws after the
            // clear, the table is left empty and the error is only logged.
            dao.clearInfoStreams()
            dao.insertInfoStreams(infoStreamEntityList)
        } catch (e: Throwable) {
            Logger.e(TAG, "PCRepository.savePersonalContentLocal")
        }
    }

    /**
     * PERSONAL_FREQ_CTRL names the MMKV store that is cleared and written above, and API_SUCCESS
     * is compared against the response code string.
     */
    private companion object {
        private const val TAG = "HIBOARD_INFO_CARD"
        private const val DEFAULT_DEVICE_MODEL = "201"
        private const val API_SUCCESS = "1"
        private const val PERSONAL_FREQ_CTRL = "feed_personal_freq_ctrl"
        private const val FREQ_TYPE_ONCE = 2
    }
}
