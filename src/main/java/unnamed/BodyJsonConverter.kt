/*
 * Room type converters that store a BodyJson as a JSON string column and read it back with Moshi.
 */
package unnamed

import androidx.room.TypeConverter
import com.hihonor.feed.net.model.BodyJson
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.toJson

/**
 * Converter to parse Article body json object.
 */
class BodyJsonConverter {

    @TypeConverter
    fun parseBodyJson(json: String?): BodyJson? {
        var articleBodyJson: BodyJson? = null
        try {
            if (json != null) {
                articleBodyJson = MoshiUtils.fromJson(json, BodyJson::class.java)
            }
        } catch (e: Exception) {
            // Bad JSON is logged and swallowed, so the column reads back as null and the query
            // does not fail.
            Logger.e("InfoStreamConvert", e, "str2Object failure")
        }
        return articleBodyJson
    }

    @TypeConverter
    fun serializeBodyJson(articleBodyJson: BodyJson?): String {
        // A null body is written as "{}" rather than a null column, so parseBodyJson later
        // receives "{}" instead of null.
        return articleBodyJson?.toJson(BodyJson::class.java) ?: "{}"
    }

    companion object
}
