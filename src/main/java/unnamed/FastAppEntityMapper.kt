/*
 * Turns a database FastAppEntity into the domain FastApp, copying its fields one to one and
 * parsing the stored JSON action string into domain actions; the object wrapper only forwards to
 * the extension.
 */
package unnamed

import com.hihonor.intelligent.feature.fastapp.data.database.model.FastAppEntity
import com.hihonor.intelligent.feature.fastapp.data.network.model.FastAppActionJson
import com.hihonor.intelligent.feature.fastapp.domain.model.FastApp
import com.hihonor.intelligent.feature.fastapp.domain.model.toFastAppAction
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.TypeToken
import com.squareup.moshi.JsonAdapter

/**
 * Convert FastAppEntity to Domain FastApp
 * Parses the JSON action list of the entity
 */
fun FastAppEntity.toFastApp(): FastApp {
    // Null JSON, or JSON that Moshi reads as null, leaves actions null; malformed JSON makes
    // fromJson throw, and nothing here catches it.
    val actions = actionlist?.let { json ->
        val type = object : TypeToken<List<FastAppActionJson>>() {}.type
        val adapter: JsonAdapter<List<FastAppActionJson>> = MoshiUtils.moshiBuild.adapter(type)
        val dtos = adapter.fromJson(json)
        dtos?.map { it.toFastAppAction() }
    }

    return FastApp(
        serviceId = serviceId,
        recallChannel = recallChannel,
        picIconSmallUrl = picIconSmallUrl,
        cornerMarkUrl = cornerMarkUrl,
        serviceName = serviceName,
        brandName = brandName,
        categoryId = categoryId,
        actionlist = actions,
        algoId = algoId,
        reqId = reqId,
        algoTraceId = algoTraceId,
        multiChannel = multiChannel
    )
}

/** The mapping in the call form that its callers use: `FastAppEntityMapper.toFastApp(entity)`. */
object FastAppEntityMapper {
    fun toFastApp(entity: FastAppEntity): FastApp = entity.toFastApp()
}
