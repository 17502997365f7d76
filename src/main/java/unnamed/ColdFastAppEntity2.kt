/*
 * Room entity for rows of the cold_fast_apps table, keyed by serviceId, that turns a stored row
 * into a ServiceCard. toModel builds a COLD-source ServiceIcon and parses cardsJson into
 * ClickAction entries using the Type the caller supplies.
 */
package unnamed

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.hihonor.intelligent.iconservicecard.presentation.click.ClickAction
import com.hihonor.servicecore.utils.MoshiUtils
import java.lang.reflect.Type

@Entity(tableName = "cold_fast_apps")
class ColdFastAppEntity2(
    @PrimaryKey val serviceId: String,
    val name: String?,
    val sortOrder: Int,
    val iconUrl: String?,
    val title: String?,
    val subtitle: String?,
    val description: String?,
    val categoryId: String,
    val icon: String?,
    val cardsJson: String?,
    val extra: String?,
    val label: String?,
    val url: String?,
    val deeplink: String?
) {
    /**
     * Null text columns become empty strings. A null cardsJson is parsed as an empty string, and a
     * null parse result gives an empty action list. sortOrder, iconUrl, categoryId, extra, url and
     * deeplink are not passed to the factory.
     */
    fun toModel(type: Type): ServiceCard {
        return ServiceIcon.Factory.create(
            RecommendSource.COLD,
            title ?: "",
            subtitle ?: "",
            description ?: "",
            label ?: "",
            MoshiUtils.fromJson<List<ClickAction>>(
                cardsJson ?: "",
                type
            ) ?: emptyList(),
            serviceId,
            icon ?: "",
            name ?: ""
        )
    }
}
