package unnamed

import androidx.room.TypeConverter

import com.hihonor.intelligent.feature.minepage.domain.model.ModuleAttrModel
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.toJson

/**
 * Stores a mine module's attributes (mine_data.moduleAttr) as JSON.
 */
class MineTypeConverter {
    @TypeConverter
    fun fromJson(json: String?): ModuleAttrModel? {
        // Null input gives null; malformed JSON is logged and also gives null.
        return try {
            json?.let { MoshiUtils.fromJson(it, ModuleAttrModel::class.java) }
        } catch (e: Exception) {
            Logger.e(TAG, e, "fromJson failure")
            null
        }
    }

    @TypeConverter
    fun toJson(model: ModuleAttrModel?): String? {
        return model?.toJson(ModuleAttrModel::class.java)
    }

    companion object {
        private const val TAG = "MineTypeConverter"
    }
}
