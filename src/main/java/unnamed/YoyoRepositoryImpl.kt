/*
 * Requests app recommendations from the YOYO recommendation SDK and turns them into a
 * TimeRecordEntry of app icon items. handle tags the state with a new request id, reports the
 * request and times the SDK call against config.startTime. It reports the response on both paths.
 * Only result code 100 yields an enabled entry; any other code, including the 104 set when the SDK
 * throws, yields a disabled entry with error code 104.
 */
package unnamed

import com.hihonor.assistant.apprecommend.YOYOAppRecSdkMgr
import com.hihonor.assistant.cardmgrsdk.model.RecommendResponse
import com.hihonor.assistant.cardmgrsdk.model.recommend.PageInfo
import com.hihonor.assistant.cardmgrsdk.model.recommend.RequestParam
import com.hihonor.intelligent.iconservicecard.presentation.click.ClickAction
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils

internal class YoyoRepositoryImpl(
    val requestLinkCallback: TrackingReporter
) : CardRequestHandler {
    /**
     * The application is fetched from the host only on first use.
     */
    private val applicationLazy = lazy {
        ServiceCardHost.getInstance().application
    }
    private val application by applicationLazy
    private val yoyoCardMgrLazy = lazy {
        // The SDK manager is initialized with the application once, on first access of
        // yoyoCardMgr.
        YOYOAppRecSdkMgr.getInstance().apply {
            init(application)
        }
    }
    private val yoyoCardMgr:YOYOAppRecSdkMgr by yoyoCardMgrLazy
    override suspend fun handle(itemsState: ItemsState): TimeRecordEntry? {
        //maigc数据
        val magicRequestId = UuidGenerator.generateUuid()
        itemsState.title=magicRequestId
        //第一步上报
        requestLinkCallback.reportRequestSent(itemsState)
        val yoyoModel = buildRequestJson(magicRequestId)
        //请求开始统计内部请求使用时长
        itemsState.config.preRequestDuration = System.currentTimeMillis() - itemsState.config.startTime
        val result: RecommendResponse = try {
            // Sends the built JSON and the state's timestamp; a null response becomes a default
            // RecommendResponse.
            yoyoCardMgr.getRecommendApps(
                yoyoModel, false,
                itemsState.timestamp, false,
                4
            ) ?: RecommendResponse()
        } catch (e: Exception) {
            Logger.e(TAG, "getYoyoApps -> Exception:$e")
            // Any exception is logged and turned into a response with code 104, so an SDK failure
            // takes the error branch.
            RecommendResponse().apply {
                resultCode = 104
            }
        }
        if (result.resultCode == 100) {
            //业务侧请求时长
            itemsState.config.serviceType = ServiceType.YOYO.code
            itemsState.config.requestDuration = System.currentTimeMillis() - itemsState.config.startTime
            requestLinkCallback.reportRequestTime(ServiceType.YOYO,itemsState.config)
            itemsState.config.responseStartTime = System.currentTimeMillis()
            // Only the first recommendation result is used; it is null when the list is empty.
            val mode = result.result.result.getOrNull(0)
            val timeTransfer = TimeRecordEntry(itemsState.config).apply {
                message = magicRequestId
                mode?.appList?.forEachIndexed { index, appInfo ->
                    val label = LabelResolver.instance.getPackageLabel(appInfo.packageName)
                    items.add(
                        AppIconItem.create(
                            RecommendSource.NATIVE,
                            "",
                            "",
                            label,
                            magicRequestId,
                            listOf(
                                ClickAction(
                                    AppSourceType.PKG.code,
                                    "",
                                    appInfo.packageName,
                                    label,
                                    null,
                                    null,
                                    null
                                )
                            ),
                            appInfo.packageName,
                        ).apply {
                            // Position records the app's index in the recommended list; for
                            // example, the third app gets 2.
                            extraInfo.position = index
                        }
                    )
                }
                // The attempt count is set to the number of recommended apps and is left unset
                // when there is no result.
                mode?.appList?.size?.let { setAttemptCount(it) }
                enabled = true
                errorCode = "100"
                // Processing time is measured from the response start time held in timeRecord.
                timeRecord.processDuration = System.currentTimeMillis() - timeRecord.responseStartTime
            }
            requestLinkCallback.reportResponse(timeTransfer)
            return timeTransfer
        } else {
            // A new CardStateData is used instead of itemsState.config, so this entry carries none
            // of the request's timings.
            val timeTransfer = TimeRecordEntry(CardStateData()).apply {
                enabled = false
                errorCode = "104"
            }
            requestLinkCallback.reportResponse(timeTransfer)
            return timeTransfer
        }
    }
    /**
     * 构建微应用推荐请求json
     */
    private fun buildRequestJson(magicRequestId:String):String{
        // Asks for one page of 20 apps with page id 0 and empty app and widget lists.
        val pageInfo = PageInfo().apply {
            appSize = 20
            pageId = 0
            appList = ArrayList()
            recoWidgets = ArrayList()
        }

        val requestParam = RequestParam().apply {
            requestId = magicRequestId
            pageApps = listOf(pageInfo)
            dockAppList = ArrayList()
        }
        // A null serialization result falls back to an empty string.
        return MoshiUtils.toJson(requestParam) ?: ""
    }

    companion object {
        private const val TAG = "YoyoRepositoryImpl"
    }
}
