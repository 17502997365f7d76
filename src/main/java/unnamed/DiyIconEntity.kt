/*
 * Room row for the diy_fast_apps table, keyed by serviceId. It stores the icon, the names and the
 * click actions as a JSON string, and converts into a ServiceCard for display.
 */
package unnamed

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.hihonor.intelligent.iconservicecard.presentation.click.ClickAction
import com.hihonor.servicecore.utils.MoshiUtils
import java.lang.reflect.Type

@Entity(tableName = "diy_fast_apps")
data class DiyIconEntity(
    @PrimaryKey
    val serviceId: String,
    val serviceUid:String?,
    val position: Int,
    val recallChannel: String?,
    val picIconSmallUrl: String?,
    val cornerMarkUrl: String?,
    val serviceName: String?,
    val categoryId: String,
    val brandName:String?,
    val actionList: String?,
    val algoId: String?,
    val reqId: String?,
    val algoTraceId: String?,
    val multiChannel: String?
){
    /**
     * The caller supplies the Moshi target type for the actionList JSON. If parsing yields null,
     * the card gets an empty action list. Nullable text fields turn into empty strings, and the
     * card is always tagged with RecommendSource.DIY.
     */
    fun toQuickAppModel(type: Type): ServiceCard {
        return ServiceIcon.create(
            RecommendSource.DIY,
            picIconSmallUrl.orEmpty(),
            cornerMarkUrl.orEmpty(),
            serviceName.orEmpty(),
            reqId.orEmpty(),
            MoshiUtils.fromJson<MutableList<ClickAction>>(actionList.orEmpty(), type) ?: emptyList(),
            serviceId,
            brandName.orEmpty(),
            serviceUid.orEmpty()
        )
    }

}
