/*
 * Room type converters that store single SkipUrl values and SkipUrl lists as JSON text, and parse
 * them back through Moshi adapters built on each call.
 */
package com.hihonor.intelligent.feature.fastserviceapp.data.covert

import androidx.room.TypeConverter
import com.hihonor.intelligent.feature.fastserviceapp.data.model.SkipUrl
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.TypeToken
import com.hihonor.servicecore.utils.toJson
import com.squareup.moshi.JsonAdapter

class SkipUrlBeanTypeConvert {

    @TypeConverter
    fun string2SkipUrl(json: String?): SkipUrl? {
        if (json == null) return null
        val adapter: JsonAdapter<SkipUrl> = MoshiUtils.moshiBuild.adapter(object :
            TypeToken<SkipUrl>() {}.type)
        return adapter.fromJson(json)
    }

    @TypeConverter
    fun skipUrl2String(skipUrl: SkipUrl?): String {
        // A null value and a null result from toJson both fall back to "{}", so the column always
        // gets an object literal.
        return if (skipUrl == null) "{}" else skipUrl.toJson() ?: "{}"
    }

    @TypeConverter
    fun string2SkipUrls(json: String?): List<SkipUrl> {
        if (json == null) return emptyList()
        val adapter: JsonAdapter<List<SkipUrl>?> = MoshiUtils.moshiBuild.adapter(object :
            TypeToken<List<SkipUrl>>() {}.type)
        // Null input or a JSON null literal gives an empty list, never null.
        return adapter.fromJson(json) ?: emptyList()
    }

    @TypeConverter
    fun skipUrls2String(list: List<SkipUrl>?): String {
        return list?.toJson() ?: "[]"
    }

}
