package unnamed

import androidx.room.Entity
import androidx.room.PrimaryKey

import com.hihonor.servicecore.utils.MoshiUtils

import java.lang.reflect.Type

/**
 * 持久化推荐数据
 */
@Entity(tableName = "recommend_fast_apps")
class RecommendFastApp2(
    @PrimaryKey
    val serviceId: String,
    val serviceName: String?,
    val rank: Int,
    val title: String?,
    val subtitle: String?,
    val description: String?,
    val iconUrl: String?,
    val categoryId: String,
    val extraInfo: String?,
    val listJson: String?,
    val linkUrl: String?,
    val packageName: String?,
    val bannerUrl: String?,
    val operationId: String?
) {
    /**
     * 转换成列表item
     */
    fun toRecommendInfo(type: Type): DelegatingServiceWrapper {
        // Subtitle becomes the title, description the subtitle, and serviceName the deep link.
        // Every null text field becomes an empty string, and a null parse of listJson gives an
        // empty extended list.
        return ServiceIcon.create(
            source = RecommendSource.OPERATION_RECOMMEND,
            title = subtitle ?: "",
            subTitle = description ?: "",
            iconUrl = iconUrl ?: "",
            pkgName = packageName ?: "",
            extended = (MoshiUtils.fromJson(listJson ?: "", type) as List<Extended>?) ?: listOf(),
            cardId = serviceId,
            extraInfo = extraInfo ?: "",
            deepLink = serviceName ?: ""
        )
    }
}
