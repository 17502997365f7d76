package com.hihonor.intelligent.feature.minepage.push.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 根据业务代码查询推送消息响应的数据传输对象。
 *
 * 此类用于封装从服务端返回的通过业务代码查询推送消息的响应信息，
 * 包含查询到的业务代码信息、是否还有更多数据以及资源列表等字段。
 *
 * @property bizCode 业务代码，可能为null
 * @property hasMore 是否还有更多数据，可能为null
 * @property resources 资源列表，包含多个ResourceList对象，可能为null
 */
@JsonClass(generateAdapter = true)
data class QueryPushMessageByBizCodeRes(
    /**
     * 业务代码，表示查询到的业务类型。
     *
     * 此字段的JSON属性名称为"bizCode"。
     * 可能为null，表示服务端未返回业务代码。
     */
    @Json(name = "bizCode")
    val bizCode: String? = null,

    /**
     * 是否还有更多数据。
     *
     * 此字段的JSON属性名称为"hasMore"。
     * 可能为null，表示服务端未返回该信息。
     */
    @Json(name = "hasMore")
    val hasMore: Boolean? = null,

    /**
     * 资源列表，包含多个ResourceList对象。
     *
     * 此字段的JSON属性名称为"resources"，按业务代码查询到的推送消息资源列表。
     * 可能为null，表示服务端未返回资源。
     *
     * @see ResourceList
     */
    @Json(name = "resources")
    val resources: List<ResourceList>? = null
)
