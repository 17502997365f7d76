/*
 * Room type converters that store a RedDotConfigJson as a JSON string column and parse it back
 * with Moshi.
 */
package unnamed

import androidx.room.TypeConverter

import com.hihonor.intelligent.feature.hotlistcard.data.network.model.RedDotConfigJson
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.toJson

class RedDotConfigConverter {
    @TypeConverter
    fun toRedDotConfig(json: String?): RedDotConfigJson? {
        // Null input yields null, and JSON that fails to parse is logged and also yields null
        // instead of throwing.
        return try {
            json?.let {
                MoshiUtils.fromJson(it, RedDotConfigJson::class.java)
            }
        } catch (e: Exception) {
            Logger.e(TAG, e, "str2Object failure")
            null
        }
    }

    @TypeConverter
    fun fromRedDotConfig(config: RedDotConfigJson?): String {
        // A null config is written as {}, so the stored string is never null.
        return config?.toJson(RedDotConfigJson::class.java) ?: "{}"
    }

    companion object {
        private const val TAG = "RedDotConfigConverter"
    }
}
