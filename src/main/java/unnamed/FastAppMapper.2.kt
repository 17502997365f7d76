package unnamed

import com.hihonor.intelligent.feature.fastapp.data.database.model.RecommendFastAppEntity
import com.hihonor.intelligent.feature.fastapp.data.network.model.FastAppActionJson
import com.hihonor.intelligent.feature.fastapp.domain.model.FastApp
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.TypeToken

import java.io.IOException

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
        actionList = this.actionList?.let {
            // actionList holds a JSON array; a null column or a null parse gives a null list, and
            // malformed JSON throws as declared.
            MoshiUtils.moshiBuild.adapter<List<FastAppActionJson>>(object : TypeToken<List<FastAppActionJson>>() {}.type)
                .fromJson(it)
                ?.map { json -> json.toFastAppAction() }
        },
        algoId = this.algoId,
        reqId = this.reqId,
        algoTraceId = this.algoTraceId,
        layoutScene = "2"
    )
