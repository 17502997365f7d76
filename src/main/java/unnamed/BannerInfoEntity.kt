/*
 * Represents a stored row for a removed fast service and turns it into a ServiceCard. buildCard
 * chooses a builder by type. Each builder maps serviceChannel to a RecommendSource and passes
 * subtitle and id. It then sets startTime from removeTime, falling back to 0 when parsing yields
 * null. The ad-platform and default builders also copy extraInfo into subtitleText and store a
 * source label in summary.
 */
package unnamed

import androidx.room.Entity
import androidx.room.PrimaryKey

import com.hihonor.servicecore.utils.NumberUtils

/**
 * 快服务信息实体类
 */
@Entity(tableName = "removed_fast_service")
class BannerInfoEntity(
    @PrimaryKey
    val id: String,
    val name: String?,
    val icon: String?,
    val url: String?,
    val packageName: String?,
    val serviceChannel: String,
    val type: Int,
    val removeTime: String,
    val subtitle: String?,
    val desc: String?,
    val extraInfo: String?,
    val tag: String?,
) {
    /**
     * Only the two channel codes listed get a source label. Any other value, null included, gives
     * an empty string, which becomes the card's summary.
     */
    fun channelToSource(serviceChannel: String?): String {
        return when (serviceChannel) {
            "7-2" -> "operation"
            "7" -> "honor_ad_platform"
            else -> ""
        }
    }

    /**
     * "7-2" is forced to HOS before the code lookup. A null channel is looked up as an empty
     * string, and a lookup that yields null falls back to DEFAULT.
     */
    fun toChannelType(serviceChannel: String?): RecommendSource {
        if (serviceChannel == "7-2")  {
            return RecommendSource.HOS
        } else {
            return RecommendSource.fromCode(serviceChannel ?: "") ?: RecommendSource.DEFAULT
        }
    }

    /**
     * The operation card sets only startTime on extraInfo; subtitleText and summary keep whatever
     * AppIconItem.create gave them.
     */
    fun buildOperationCard(): ServiceCard {
        return AppIconItem.create(
        toChannelType(serviceChannel),
        "", "", subtitle ?: "", "", emptyList(), id
        ).apply {
         this.extraInfo.startTime = NumberUtils.toLongSafely(removeTime) ?: 0L
        }
    }

    fun buildAdPlatformCard(): ServiceCard {
        val serviceChannel = serviceChannel
        return BannerIcon.create(
        toChannelType(serviceChannel),
        "", "", subtitle ?: "", "", emptyList(), id, ""
        ).apply {
             this.extraInfo.startTime = NumberUtils.toLongSafely(removeTime) ?: 0L
             this.extraInfo.subtitleText = this@BannerInfoEntity.extraInfo ?: ""
             this.extraInfo.summary = channelToSource(serviceChannel)
        }
    }

    fun buildDefaultCard(): ServiceCard {
        val serviceChannel = serviceChannel
        return ServiceIcon.create(
        toChannelType(serviceChannel),
        "", "", subtitle ?: "", "", emptyList(), id, "", ""
        ).apply {
            this.extraInfo.startTime = NumberUtils.toLongSafely(removeTime) ?: 0L
            this.extraInfo.subtitleText = this@BannerInfoEntity.extraInfo ?: ""
            this.extraInfo.summary = channelToSource(serviceChannel)
        }
    }

    fun buildCard(): ServiceCard {
        // For example, type 4 gives an operation card, 2 an ad-platform card, and any other value
        // (0, 1, 5…) the default card.
        return when (type) {
            4 -> buildOperationCard()
            2 -> buildAdPlatformCard()
            else -> buildDefaultCard()
        }
    }
}
