/*
 * Lets Room store a BoardListJson list as JSON text and rebuild it, with both directions using the
 * same Moshi list type.
 */
package unnamed

import androidx.room.TypeConverter
import com.hihonor.intelligent.feature.hotlistcard.data.network.model.BoardListJson
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.toJson
import com.squareup.moshi.Types
import java.lang.reflect.ParameterizedType

class BoardListConverter {

    @TypeConverter
    fun toBoardList(value: String?): List<BoardListJson>? {
        val listType: ParameterizedType =
            Types.newParameterizedType(MutableList::class.java, BoardListJson::class.java)
        // A null column stays null instead of becoming an empty list.
        return value?.let { MoshiUtils.fromJson<List<BoardListJson>>(it, listType) }
    }

    @TypeConverter
    fun fromBoardList(list: List<BoardListJson>?): String {
        val listType: ParameterizedType =
            Types.newParameterizedType(MutableList::class.java, BoardListJson::class.java)
        // A null list is stored as "[]", so null and empty lists are saved alike.
        return list?.toJson(listType) ?: "[]"
    }
}
