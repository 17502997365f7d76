/*
 * Room type converters that store a UniformModel as a JSON string column. A null model is written
 * as "{}". Reading gives null for a null column or when Moshi parsing throws, and a parse failure
 * is logged rather than rethrown.
 */
package unnamed

import androidx.room.TypeConverter
import com.hihonor.feed.net.model.UniformModel
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.toJson

/**
 * UniformModel类型转换
 *
 */
class UniformModelConverter {
    @TypeConverter
    fun toJsonString(uniformModel: UniformModel?): String {
        return uniformModel?.toJson(UniformModel::class.java) ?: "{}"
    }

    @TypeConverter
    fun fromJsonString(uniformModelString: String?): UniformModel? {
        try {
            if (uniformModelString != null) {
                return MoshiUtils.fromJson(uniformModelString, UniformModel::class.java)
            }
        } catch (e: Exception) {
            Logger.e("UniformModelConvert str2Object failure")
        }
        return null
    }
}
