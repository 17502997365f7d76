/*
 * Converts fast-app models between layers: actions to click actions and JSON, click actions to
 * report keys, and stored entities to domain FastApp values, whose action list is parsed from a
 * JSON string.
 */
package unnamed

import com.hihonor.intelligent.base.presentation.click.ClickAction
import com.hihonor.intelligent.feature.fastserviceapp.data.network.model.FastAppActionJson
import com.hihonor.intelligent.feature.fastserviceapp.domain.model.FastAppAction
import com.hihonor.intelligent.feature.fastapp.data.database.model.RecommendFastAppEntity
import com.hihonor.intelligent.feature.fastapp.domain.model.FastApp
import com.hihonor.intelligent.feature.fastapp.domain.model.toFastAppAction
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.TypeToken
import java.io.IOException

fun FastAppAction.toClickAction(): ClickAction
{
    // Arguments are positional, so their order must match ClickAction's constructor.
    return ClickAction(actionType, deepLink, pkgName, appName, sdkAction)
}

/**
 * The landing keys that a click report adds for the action that opened: the app it went to and
 * the kind of page, coded as the search links report them (web page 4, app 1, quick app 2, SDK 3).
 * An action of another type adds none.
 */
fun toParamMap(clickAction: ClickAction): LinkedHashMap<String, String> {
    val landingPage = when (clickAction.actionType) {
        "1" -> "4"
        "2" -> "1"
        "3" -> "2"
        "4" -> "3"
        else -> return LinkedHashMap()
    }
    // A null pkgName is sent as an empty string; the linked map keeps dist_pkg before
    // landing_page.
    return linkedMapOf("dist_pkg" to clickAction.pkgName.orEmpty(), "landing_page" to landingPage)
}


fun FastAppAction.toActionJson(): FastAppActionJson
{
    // deepLink fills both the second and third positions; parameters are converted only when
    // present, otherwise null is passed.
    return FastAppActionJson(
        actionType, deepLink, deepLink, pkgName,
        minVersionCode, minAndroidApiLevel, minPlatformVersion,
        parameters?.toParametersJson()
    )
}

/**
 * Moshi's fromJson throws IOException on malformed JSON, and that exception propagates; a null
 * actionList gives a null actionlist.
 */
@Throws(IOException::class)
fun RecommendFastAppEntity.toFastApp(): FastApp =
    FastApp(
        serviceId = this.serviceId,
        recallChannel = this.recallChannel,
        picIconSmallUrl = this.picIconSmallUrl,
        cornerMarkUrl = this.cornerMarkUrl,
        serviceName = this.serviceName,
        brandName = this.brandName,
        categoryId = this.categoryId,
        actionlist = this.actionList?.let {
            // The element type is written in full because it is a different FastAppActionJson from
            // the imported one; the adapter is built on every call.
            MoshiUtils.moshiBuild.adapter<List<com.hihonor.intelligent.feature.fastapp.data.network.model.FastAppActionJson>>(object : TypeToken<List<com.hihonor.intelligent.feature.fastapp.data.network.model.FastAppActionJson>>() {}.type)
                .fromJson(it)
                ?.map { json -> json.toFastAppAction() }
        },
        algoId = this.algoId,
        reqId = this.reqId,
        algoTraceId = this.algoTraceId,
        multiChannel = this.multiChannel
    )
