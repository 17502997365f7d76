/*
 * Converts area-list data between the stored entity, the network JSON and the domain object. The
 * space-info list is kept as a JSON string in the entity, decoded by a Moshi list adapter in
 * toAreaList and encoded by the same adapter type in toEntity, so both directions rely on the
 * SpaceInfoJson shape.
 */
package unnamed

import com.hihonor.intelligent.feature.fastserviceapp.bean.AreaListJson
import com.hihonor.intelligent.feature.fastserviceapp.bean.SpaceInfo
import com.hihonor.intelligent.feature.fastserviceapp.bean.SpaceInfoJson
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.TypeToken
import com.squareup.moshi.JsonAdapter

/**
 * 将Entity转换为数据类
 */
fun AreaListEntity.toAreaList(): AreaList {
    val spaceInfoList: List<SpaceInfo>? = spaceInfos?.let { json ->
        val adapter: JsonAdapter<List<SpaceInfoJson>> =
            MoshiUtils.moshiBuild.adapter(object : TypeToken<List<SpaceInfoJson>>() {}.type)
        // A null spaceInfos column, or JSON that decodes to null, gives a null list rather than an
        // empty one.
        adapter.fromJson(json)?.map { it.toSpaceInfo() }
    }
    return AreaList(areaCode, areaDesc, appId, spaceInfoList)
}

/**
 * 将网络数据转换为Entity: the inverse of toAreaList, with the space infos kept as their JSON
 * (a missing area code is stored as "").
 */
fun AreaListJson.toEntity(): AreaListEntity {
    val adapter: JsonAdapter<List<SpaceInfoJson>> =
        MoshiUtils.moshiBuild.adapter(object : TypeToken<List<SpaceInfoJson>>() {}.type)
    return AreaListEntity(areaCode.orEmpty(), areaDesc, appId, spaceInfos?.let { adapter.toJson(it) })
}
