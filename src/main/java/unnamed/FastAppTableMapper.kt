package unnamed

import com.hihonor.intelligent.feature.fastapp.data.database.model.ColdFastAppEntity
import com.hihonor.intelligent.feature.fastapp.data.database.model.CtrFastAppEntity
import com.hihonor.intelligent.feature.fastapp.data.database.model.DiyFastAppEntity
import com.hihonor.intelligent.feature.fastapp.data.network.model.FastAppActionJson
import com.hihonor.intelligent.feature.fastapp.domain.model.FastApp
import com.hihonor.intelligent.feature.fastapp.domain.model.FastAppAction
import com.hihonor.intelligent.feature.fastapp.domain.model.toFastAppAction
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.TypeToken

/** The stored JSON action list of a quick-app row as domain actions (null when the column is null). */
private fun actionsOf(json: String?): List<FastAppAction>? = json?.let {
    MoshiUtils.moshiBuild.adapter<List<FastAppActionJson>>(object : TypeToken<List<FastAppActionJson>>() {}.type)
        .fromJson(it)
        ?.map { action -> action.toFastAppAction() }
}

/** A row of the cold (more) table as the domain quick app, as RecommendFastAppEntity.toFastApp maps its table. */
fun ColdFastAppEntity.toFastApp(): FastApp = FastApp(
    serviceId = serviceId, recallChannel = recallChannel, picIconSmallUrl = picIconSmallUrl,
    cornerMarkUrl = cornerMarkUrl, serviceName = serviceName, brandName = brandName, categoryId = categoryId,
    actionlist = actionsOf(actionList), algoId = algoId, reqId = reqId, algoTraceId = algoTraceId,
    multiChannel = multiChannel
)

/** A row of the CTR table as the domain quick app. */
fun CtrFastAppEntity.toFastApp(): FastApp = FastApp(
    serviceId = serviceId, recallChannel = recallChannel, picIconSmallUrl = picIconSmallUrl,
    cornerMarkUrl = cornerMarkUrl, serviceName = serviceName, brandName = brandName, categoryId = categoryId,
    actionlist = actionsOf(actionList), algoId = algoId, reqId = reqId, algoTraceId = algoTraceId,
    multiChannel = multiChannel
)

/** A row of the user's own (DIY) table as the domain quick app. */
fun DiyFastAppEntity.toFastApp(): FastApp = FastApp(
    serviceId = serviceId, recallChannel = recallChannel, picIconSmallUrl = picIconSmallUrl,
    cornerMarkUrl = cornerMarkUrl, serviceName = serviceName, brandName = brandName, categoryId = categoryId,
    actionlist = actionsOf(actionList), algoId = algoId, reqId = reqId, algoTraceId = algoTraceId,
    multiChannel = multiChannel
)
