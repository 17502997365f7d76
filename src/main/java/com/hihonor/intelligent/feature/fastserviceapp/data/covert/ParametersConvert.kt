/*
 * Room type converters that store a Parameters value as JSON text through a Moshi adapter and read
 * it back.
 */
package com.hihonor.intelligent.feature.fastserviceapp.data.covert

import androidx.room.TypeConverter
import com.hihonor.intelligent.feature.fastserviceapp.data.model.Parameters
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.TypeToken
import com.hihonor.servicecore.utils.toJson
import com.squareup.moshi.JsonAdapter

class ParametersConvert {

    @TypeConverter
    fun string2Bean(json: String?): Parameters? {
        if (json == null) return null
        val adapter: JsonAdapter<Parameters> = MoshiUtils.moshiBuild.adapter(object :
            TypeToken<Parameters>() {}.type)
        return adapter.fromJson(json)
    }

    @TypeConverter
    fun bean2String(service: Parameters?): String {
        // Null is written as "{}", which later reads back through the adapter instead of taking
        // the null branch.
        return service?.toJson() ?: "{}"
    }

}
