/*
 * Holds a folder's layout type and ad index list, both nullable and defaulting to null; parse
 * decodes a JSON string through MoshiUtils and returns null when given null.
 */
package com.hihonor.magiclibrary.appmanager.domain.model.hos

import com.hihonor.servicecore.utils.MoshiUtils
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HosFolderAdIndexConfig(

  @Json(name = "layoutType")
  val layoutType: String? = null,

  @Json(name = "adIndexList")
  val adIndexList: List<Int>? = null,
) {
  companion object {

    /**
     * 反序列化方法
     *
     * @param json json字符串
     * @return 对应对象(json为null时返回null)
     */
    fun parse(json: String?): HosFolderAdIndexConfig? {
      return when {
        json != null -> MoshiUtils.fromJson(json, HosFolderAdIndexConfig::class.java)
        else -> null
      }
    }
  }
}
