/*
 * Room type converters that turn FeaturedService values and lists into JSON text and back through
 * Moshi adapters. Readers map a null column to null or an empty list, and writers map null to "{}"
 * or "[]", so the stored text is never null.
 */
package com.hihonor.intelligent.feature.fastserviceapp.data.covert

import androidx.room.TypeConverter
import com.hihonor.intelligent.feature.fastserviceapp.data.model.FeaturedService
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.TypeToken
import com.hihonor.servicecore.utils.toJson
import com.squareup.moshi.JsonAdapter

class FeaturedServiceConvert {

    @TypeConverter
    fun string2Service(json: String?): FeaturedService? {
        if (json == null) return null
        // A fresh adapter is built on every call, and Moshi's fromJson throws on malformed JSON.
        val adapter: JsonAdapter<FeaturedService> = MoshiUtils.moshiBuild.adapter(object :
            TypeToken<FeaturedService>() {}.type)
        return adapter.fromJson(json)
    }

    @TypeConverter
    fun service2String(service: FeaturedService?): String {
        return service?.toJson()?: "{}"
    }

    @TypeConverter
    fun string2Services(json: String?): List<FeaturedService> {
        if (json == null) return emptyList()
        val adapter: JsonAdapter<List<FeaturedService>?> = MoshiUtils.moshiBuild.adapter(object :
            TypeToken<List<FeaturedService>>() {}.type)
        // A JSON null literal also yields an empty list rather than null.
        return adapter.fromJson(json) ?: emptyList()
    }

    @TypeConverter
    fun services2String(list: List<FeaturedService>?): String {
        return list?.toJson()?: "[]"
    }
}
