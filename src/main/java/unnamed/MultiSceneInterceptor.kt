/*
 * Decides whether a multi-scene card request can be shown and returns an integer status: 0 on
 * success, otherwise 8, 5, 6 or 7, depending on which check failed first. toResult reads the
 * shared permanent service list from SceneServiceLocator and works out the card kind from which
 * info block the scene data carries. It then runs the validity, operation-card and preload checks
 * in that fixed order and stops at the first failure. Only the preload step builds a
 * ScenePermanent and asks CardFactoryRegistry for its view, and a missing permanent or view yields
 * 7.
 */
package unnamed

import com.hihonor.intelligent.operation.OperationCardManager
import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.intelligent.feature.multi.scene.data.card.ScenePermanent
import com.hihonor.intelligent.feature.multi.scene.data.multi.SceneCardInfoData
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.config.BuildConfigEx

class MultiSceneInterceptor : SceneInterceptor {

    override suspend fun toResult(sceneRequest: SceneRequest): Int {
        Logger.d(TAG, "HIBOARD_SCENE_DATA MultiSceneInterceptor sceneData")
        val permanentManager = SceneServiceLocator.permanentManager
        // A null manager or a null service list becomes an empty list, so the later membership
        // checks find nothing instead of failing.
        val list = permanentManager?.permanentServiceListForMulti?.let { ListUtils.toList(it) } ?: emptyList()
        Logger.d(TAG, "HIBOARD_SCENE_DATA MultiSceneInterceptor widgetList=" + list)
        val sceneData = sceneRequest.sceneData
        val type: Int? = getSceneCardType(sceneData)
        Logger.i(TAG, "MultiSceneInterceptor sceneData type=" + type)
        // Each early return skips the later checks; for example, data with no info block returns 8
        // without any validity, operation or preload work.
        if (type == null) {
            return 8
        }
        if (!isValidCard(type, sceneData, list)) {
            return 5
        }
        // Reached only for a valid card, so a failing operation check yields 6 before any view is
        // built.
        if (!checkOperationCardValid(sceneRequest, list)) {
            return 6
        }
        return checkPreloadView(sceneRequest, type)
    }

    /**
     * True only when the service is absent from the list, serviceId is non-null and
     * OperationCardManager accepts it; a null serviceId therefore gives false, which toResult maps
     * to 6.
     */
    private fun checkOperationCardValid(async: SceneRequest, list: List<String>): Boolean {
        val sceneData = async.sceneData
        // A missing clientId falls back to a fixed default id, and a missing serviceName or cardId
        // becomes an empty string before the manager call.
        val clientId = sceneData.clientId ?: "PRIMARY_YOYO_SUGGEST"
        val serviceId = sceneData.serviceId
        val serviceName = sceneData.serviceName ?: ""
        val cardId = sceneData.cardId ?: ""
        Logger.d(TAG, "HIBOARD_SCENE_DATA MultiSceneInterceptor sceneId=" + clientId + ", sceneInfo=" + sceneData)
        // A serviceId already present in the permanent list is rejected outright.
        if (ListUtils.contains(list, serviceId)) {
            Logger.i(TAG, "HIBOARD_SCENE_DATA MultiSceneInterceptor checkOperationCardValidate false")
            return false
        }
        var recordExposure = false
        if (serviceId != null) {
            recordExposure = OperationCardManager.checkOperationCardValidate(clientId, serviceId, serviceName, cardId)
            Logger.i(TAG, "HIBOARD_SCENE_DATA MultiSceneInterceptor checkOperationCardValidate result=" + recordExposure)
        }
        return recordExposure
    }

    /**
     * Returns 7 when either the permanent or its view cannot be produced, and 0 otherwise.
     */
    private suspend fun checkPreloadView(async: SceneRequest, type: Int): Int {
        Logger.d(TAG, "HIBOARD_SCENE_DATA MultiSceneInterceptor preload type=" + type)
        val permanent = createPermanent(type, async)
        if (permanent == null) {
            return 7
        }
        val size = async.sceneData.size
        val navigationSize = NavigationSize.SMALL
        Logger.i(TAG, "HIBOARD_SCENE_DATA preload card info size=" + size + ", Enum SMALL:" + navigationSize.value)
        // A null size or the SMALL value takes the fixed-size path, which needs both a 2x4 and a
        // 2x2 view; any other size is converted by NavigationSize.toSize and loaded once.
        val permanentView = if (size == null || size == navigationSize.value) {
            Logger.i(TAG, "HIBOARD_SCENE_DATA preload card scene data size is null, preload card size: normal or small")
            var permanentView2 = CardFactoryRegistry.getPermanentView(permanent, "2x4")
            // 2x2 is only loaded once 2x4 succeeded; its view is the result
            if (permanentView2 != null) {
                permanentView2 = CardFactoryRegistry.getPermanentView(permanent, "2x2")
            }
            permanentView2
        } else {
            val cardSize = NavigationSize.toSize(size)
            Logger.i(TAG, "HIBOARD_SCENE_DATA preload card size=" + cardSize)
            CardFactoryRegistry.getPermanentView(permanent, cardSize)
        }
        val view = permanentView
        Logger.d(TAG, "HIBOARD_SCENE_DATA MultiSceneInterceptor preload completed:view is null:" + (view == null))
        if (view == null) {
            return 7
        }
        return 0
    }

    /**
     * Fills the positional ScenePermanent arguments by kind. JS cards (2) fill the JS package,
     * url, version, download url, platform version and request message. Dynamic cards (3) carry
     * only the instance id. Widget cards (1) fill the widget package, class, version and API level
     * fields. Any other type returns null.
     */
    private fun createPermanent(type: Int, async: SceneRequest): IPermanent? {
        val data: SceneCardInfoData = async.sceneData
        // With anonymised logging on, the log records only whether cardId is null, not its value.
        val isAnonLog = BuildConfigEx.isAnonLog()
        if (!isAnonLog) {
            Logger.i(TAG, "MultiSceneInterceptor createPermanent type=$type, cardId=${data.cardId}")
        } else {
            Logger.i(TAG, "MultiSceneInterceptor createPermanent type=$type, cardId is null=${(null == data.cardId)}")
        }
        return when (type) {
            2 -> {
                ScenePermanent(
                    data.cardId ?: "",
                    data.serviceId,
                    "3",
                    data.sceneId,
                    null,
                    data.size,
                    data.serviceName,
                    data.jsInfo?.showPackageName,
                    data.jsInfo?.showUrl,
                    data.jsInfo?.versionCode,
                    data.jsInfo?.rpkDownloadUrl,
                    data.pState,
                    null,
                    null,
                    null,
                    data.jsInfo?.minPlatformVersion,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    async.message,
                    data.cardName,
                    null,
                    null,
                    "",
                    ""
                )
            }
            3 -> {
                ScenePermanent(
                    data.cardId ?: "",
                    data.serviceId,
                    "-1",
                    data.sceneId,
                    null,
                    data.size,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    data.cardName,
                    data.dynamicInfo?.instanceId,
                    null,
                    "",
                    ""
                )
            }
            1 -> {
                ScenePermanent(
                    data.cardId ?: "",
                    data.serviceId,
                    "2",
                    data.sceneId,
                    null,
                    data.size,
                    data.serviceName,
                    data.widgetInfo?.showPackageName,
                    null,
                    data.widgetInfo?.versionCode,
                    null,
                    data.pState,
                    null,
                    data.widgetInfo?.minVersion,
                    data.widgetInfo?.minAndroidApiLevel,
                    null,
                    null,
                    null,
                    data.widgetInfo?.showClassName,
                    null,
                    null,
                    null,
                    null,
                    data.cardName,
                    null,
                    null,
                    "",
                    ""
                )
            }
            else -> null
        }
    }

    /**
     * Types 1 and 2 defer to DataTools with the scene params and the service list, and type 3
     * needs a dynamic instance id. Every other type is invalid, so createPermanent's null branch
     * is never reached from toResult.
     */
    private fun isValidCard(type: Int, data: SceneCardInfoData, list: List<String>): Boolean {
        if (type == 1 || type == 2) {
            return isValidJsOrWidgetCard(type, data, list)
        }
        if (type != 3) {
            return false
        }
        return hasDynamicInstanceId(data)
    }

    /**
     * The result comes from DataTools alone; this wrapper only adds a log line with the card id.
     */
    private fun isValidJsOrWidgetCard(type: Int, data: SceneCardInfoData, list: List<String>): Boolean {
        val cardId = data.cardId
        val isValid = DataTools.isSceneCardValid(type, getSceneParams(data), data, list)
        Logger.i(TAG, "HIBOARD_SCENE_DATA isValidJsOrWidgetCard: $cardId, ret=$isValid")
        return isValid
    }

    // 1: widget card, 2: JS card, 3: dynamic card
    private fun getSceneCardType(data: SceneCardInfoData): Int? {
        // The checks run in the order jsInfo, widgetInfo, dynamicInfo, so data that carries both
        // jsInfo and widgetInfo is treated as type 2.
        val sceneCardType = if (data.jsInfo != null) 2 else if (data.widgetInfo != null) 1 else if (data.dynamicInfo != null) 3 else null
        Logger.i(TAG, "HIBOARD_SCENE_DATA sceneCardType =$sceneCardType")
        return sceneCardType
    }

    /**
     * False when dynamicInfo is null or its instanceId is null or empty.
     */
    private fun hasDynamicInstanceId(data: SceneCardInfoData): Boolean {
        val dynamicInfo = data.dynamicInfo
        return dynamicInfo != null && !dynamicInfo.instanceId.isNullOrEmpty()
    }

    companion object {
        private const val TAG = "MultiSceneInterceptor"
    }
}
