package unnamed

import com.hihonor.intelligent.feature.card.domain.model.permanent.PermanentSet
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.TypeToken
import com.hihonor.servicecore.utils.toJson

object PermanentSetMapper {
    @JvmStatic
    fun PermanentSetEntity.toDomainModel(): PermanentSet {
        // Parsing as Double and truncating turns "12.0" or "12.7" into "12", and very large values
        // clamp to Int.MAX_VALUE; non-numeric text throws, so runCatching keeps the original
        // cardId, and null stays null.
        val cardId = runCatching { cardId?.toDouble()?.toInt()?.toString() }.getOrDefault(cardId)
        val size = size
        val cardGroupId = cardGroupId
        val cardSetId = cardSetId
        val cardSetStatus = cardSetStatus
        val emptyCardSet = emptyCardSet
        val anchorCard = anchorCard
        val opShielded = opShielded
        val carousel = carousel

        // Bad JSON is logged with the raw cardId and id and yields null; like a null column, it
        // then becomes an empty list, so this list is never null.
        val cardSetCardIds = try {
            cardSetCardIds?.let {
                MoshiUtils.moshiBuild.adapter<List<String>>(object : TypeToken<List<String>>() {}.type).fromJson(it)
            }
        } catch (e: Exception) {
            Logger.e("PermanentSetEntity", e, "toDomainModel: Failure,set is ${this.cardId}|$id")
            null
        } ?: ArrayList()
        val newCardAnimationEnabled = newCardAnimationEnabled
        val weight = weight
        // Unlike cardSetCardIds, a null column stays null here instead of becoming an empty list.
        val originalCardSetCardIds = originalCardSetCardIds?.let {
            MoshiUtils.fromJson<List<String>>(it, object : TypeToken<List<String>>() {}.type)
        }

        return PermanentSet(
            cardId = cardId,
            size = size,
            cardGroupId = cardGroupId,
            cardSetId = cardSetId,
            cardSetStatus = cardSetStatus,
            isEmptyCardSet = emptyCardSet,
            isAnchorCard = anchorCard,
            opShielded = opShielded,
            carousel = carousel,
            cardSetCardIds = cardSetCardIds,
            originalCardSetCardIds = originalCardSetCardIds,
            newCardAnimationEnabled = newCardAnimationEnabled,
            weight = weight
        )
    }

    /**
     * Copies the fields across unchanged, except that the two id lists are stored as JSON text,
     * as toDomainModel reads them.
     */
    @JvmStatic
    fun PermanentSet.toEntity(): PermanentSetEntity {
        // cardId is written back as it is; the numeric normalization happens only when reading.
        val cardId = cardId
        val size = size
        val cardGroupId = cardGroupId
        val cardSetId = cardSetId
        val cardSetStatus = cardSetStatus
        val emptyCardSet = isEmptyCardSet
        val anchorCard = isAnchorCard
        val opShielded = opShielded
        val carousel = carousel
        val cardSetCardIds = cardSetCardIds?.toJson()
        val newCardAnimationEnabled = newCardAnimationEnabled
        val weight = weight
        val originalCardSetCardIds = originalCardSetCardIds?.toJson()

        return PermanentSetEntity(
            cardId = cardId,
            size = size,
            cardGroupId = cardGroupId,
            cardSetId = cardSetId,
            cardSetStatus = cardSetStatus,
            emptyCardSet = emptyCardSet,
            anchorCard = anchorCard,
            opShielded = opShielded,
            carousel = carousel,
            cardSetCardIds = cardSetCardIds,
            newCardAnimationEnabled = newCardAnimationEnabled,
            weight = weight,
            originalCardSetCardIds = originalCardSetCardIds
        )
    }
}
