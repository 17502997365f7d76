package com.hihonor.intelligent.iconservicecard.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 上传服务请求。
 * @param serviceIds 服务 ID 列表。
 * @param onlyBindWithDevice 是否仅绑定该设备。
 */
@JsonClass(generateAdapter = true)
public class UploadServicesRequest(
    @Json(name = "serviceIds") public val serviceIds: List<String> = emptyList(),
    @Json(name = "onlyBindWithDevice") public val onlyBindWithDevice: Int? = null
)
