/*
 * Converts stored RapidTimeEntity rows into FastApp domain objects and then into provider
 * entities, parsing the action list from its JSON text with Moshi.
 */
package unnamed

import com.hihonor.intelligent.feature.fastapp.data.database.model.RapidTimeEntity
import com.hihonor.intelligent.feature.fastapp.domain.model.FastApp
import com.hihonor.intelligent.feature.fastapp.domain.model.FastAppAction
import com.hihonor.intelligent.feature.fastapp.domain.model.toProviderRecentFastAppEntity
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.TypeToken

/**
 * Fixed values fill the recall channel, the category and the later positional arguments; a null
 * actionList stays null instead of being parsed.
 */
fun RapidTimeEntity.toFastApp(): FastApp {
    return FastApp(
        serviceId = this.serviceId,
        recallChannel = "0",
        picIconSmallUrl = this.picIconSmallUrl,
        cornerMarkUrl = this.cornerMarkUrl,
        serviceName = this.serviceName,
        brandName = this.brandName,
        categoryId = "0",
        actionlist = this.actionList?.let { json ->
            MoshiUtils.moshiBuild.adapter<List<FastAppAction>>(
                object : TypeToken<List<FastAppAction>>() {}.type).fromJson(json)
        },
        null,
        null,
        null,
        "5",
        clickSource = this.clickSource,
    )
}

/**
 * Rebuilds the entity by way of FastApp, keeping its click time and passing clickSource as text.
 */
fun RapidTimeEntity.toProviderEntity(): RapidTimeEntity {
    return this.toFastApp().toProviderRecentFastAppEntity(this.clickTime, this.clickSource.toString())
}
