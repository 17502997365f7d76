/*
 * Routes card storage calls to four data sources: a network source, a local card store, an
 * operation cache and a card-set store. Each source is built on first use from one of two injected
 * Lazy dependencies. Both dependencies must be assigned before any source is first touched. Two
 * methods do their own merging. toPermanentList turns a push payload into cards enriched with
 * their card-set details, and loadPermanentsSnapshot attaches stored card-set details to stored
 * cards. groupByCategory orders stacked local cards by clicks and by stack position.
 */
package unnamed

import dagger.Lazy
import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.intelligent.contract.card.permanent.IPermanentSet
import com.hihonor.intelligent.feature.card.data.database.permanent.PermanentDatabase
import com.hihonor.intelligent.feature.card.data.network.permanent.model.PermanentSetCardJson
import com.hihonor.intelligent.feature.card.data.network.permanent.model.PermanentSetCardSet
import com.hihonor.intelligent.feature.card.domain.model.permanent.Permanent
import com.hihonor.intelligent.feature.card.domain.model.permanent.PermanentCardSetInfo
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.toJson

class PermanentRepositoryImpl : PermanentRepository2 {

    companion object {}

    /**
     * Must be assigned before remoteDataSource is first read, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var permanentRetrofitService: Lazy<PermanentCardApi>

    /**
     * Shared by localDataSource, cacheDataSource and cardSetDataSource, so it must be assigned
     * before any of them is first read.
     */
    lateinit var permanentDatabase: Lazy<PermanentDatabase>

    /**
     * Built once on first access and then reused, like the three sources below.
     */
    val localDataSource: PermanentCardStore2 by lazy {
        PermanentCardStore2(permanentDatabase.get())
    }

    val cacheDataSource: PermanentOperateDao by lazy {
        PermanentOperateDao(permanentDatabase.get())
    }

    val cardSetDataSource: PermanentSetDaoImpl by lazy {
        PermanentSetDaoImpl(permanentDatabase.get())
    }

    val remoteDataSource: PermanentNetworkImpl by lazy {
        PermanentNetworkImpl(permanentRetrofitService.get())
    }

    /**
     * Null from the remote call stays null; otherwise the cards are copied into a new mutable
     * list.
     */
    override suspend fun getPinnedPermanents(): MutableList<IPermanent>? {
        val anchorCards = remoteDataSource.remoteAnchorCards()
        return anchorCards?.toMutableList()
    }

    /**
     * Returns whatever uploadMyPermanents reports and touches no local storage.
     */
    override suspend fun containsPermanents(permanents: List<IPermanent>): Boolean {
        return remoteDataSource.uploadMyPermanents(permanents)
    }

    /**
     * Delegates to cardUnSubscribe and returns its result unchanged.
     */
    override suspend fun isValidPermanents(permanents: List<IPermanent>): Boolean {
        return remoteDataSource.cardUnSubscribe(permanents)
    }

    /**
     * Delegates to uploadPermanentSetNfb and returns its result unchanged.
     */
    override suspend fun isPermanentsSynced(permanents: List<IPermanent>): Boolean {
        return remoteDataSource.uploadPermanentSetNfb(permanents)
    }

    override suspend fun hasPermanentsInGroup(
        currentCardSetRank: Int,
        permanents: List<IPermanent>
    ): Boolean {
        // The rank and the cards are forwarded in the same order they were received.
        return remoteDataSource.cardSubscribe(
            currentCardSetRank,
            permanents
        )
    }

    /**
     * A rank of 1 keeps the stored card sets, and any other rank deletes them first. For example,
     * sortRank 2 runs deleteCardSets and then deleteCardSetCards(2).
     */
    override suspend fun setSortOrder(sortRank: Int) {
        if (sortRank != 1) cardSetDataSource.deleteCardSets()
        localDataSource.deleteCardSetCards(sortRank)
    }

    override suspend fun loadPermanents(): List<IPermanent> {
        return localDataSource.getAllCards()
    }

    /**
     * Writes the list to the operation cache through saveOperatePermanents and does not delete
     * from the local card store.
     */
    override suspend fun removePermanents(permanents: List<IPermanent>) {
        cacheDataSource.saveOperatePermanents(permanents)
    }

    override suspend fun removePermanent(cardId: String) {
        localDataSource.deletePermanentCardByCardId(cardId)
    }

    override suspend fun updatePermanent(permanent: IPermanent, clickNum: Int): Boolean {
        return localDataSource.updatePermanentCardExposureNum(permanent, clickNum)
    }

    override suspend fun setPermanentsEnabled(
        permanents: List<IPermanent>,
        sortByNumb: Boolean
    ) {
        localDataSource.saveCards(permanents, sortByNumb)
    }

    /**
     * stackKey is passed as the lookup key to updatePermanentCardClickNum.
     */
    override suspend fun isPermanentAdded(stackKey: String, clickNumb: Int): Boolean {
        return localDataSource.updatePermanentCardClickNum(stackKey, clickNumb)
    }

    /**
     * Delegates to clearExposureNum and returns its result.
     */
    override suspend fun isPermanentPinned(cardId: String): Boolean {
        return localDataSource.clearExposureNum(cardId)
    }

    override suspend fun fetchPermanents(enabledOnly: Boolean): List<IPermanent> {
        return cacheDataSource.getOperatePermanents(enabledOnly)
    }

    /**
     * The payload is serialised with toJson and then parsed by Moshi into PermanentSetCardJson.
     * Any exception is logged and treated as no payload, so a bad payload yields an empty list.
     */
    override fun toPermanentList(pushResource: Any?): List<IPermanent> {
        val setCardJson: PermanentSetCardJson? = if (pushResource != null) {
            try {
                pushResource.toJson()?.let { MoshiUtils.fromJson(it, PermanentSetCardJson::class.java) }
            } catch (e: Exception) {
                Logger.e("PermanentRepositoryImpl", "sortPushResource->e:" + e.message)
                null
            }
        } else {
            null
        }
        // Null when the payload was absent, failed to parse or had no card list.
        val permanentJsons = setCardJson?.cardList
        val cardSetJsons = setCardJson?.cardSets
        // Sets without an id are skipped, and for a duplicate id the later set wins.
        val cardSetInfoMap: MutableMap<String, PermanentCardSetInfo> = mutableMapOf()
        cardSetJsons?.forEach { cardSetJson ->
            cardSetJson.cardSetId?.let { cardSetId ->
                cardSetInfoMap[cardSetId] = cardSetJson.toPermanentCardSetInfo()
            }
        }
        // Numeric values arrive as decimal strings and are stored as whole numbers
        return permanentJsons?.map { permanentJson ->
            val permanent = permanentJson.toPermanent().copy(
                cardGroupId = permanentJson.cardGroupId,
                cardSetId = permanentJson.cardSetId,
                minVersion = permanentJson.minVersion?.let { it.toDoubleOrNull()?.toInt()?.toString() }
            )
            // Only an anchor value of exactly 1 marks the card as permanent.
            permanent.isPermanentCard = permanentJson.isAnchorCard == 1
            // The raw anchor value is kept alongside the boolean derived from it.
            permanent.isAnchorCard = permanentJson.isAnchorCard
            // For example, "3.0" becomes "3", while "abc" or a missing card set gives null.
            permanent.newCardAnimationEnabled = cardSetInfoMap[permanentJson.cardSetId]?.newCardAnimationEnabled?.let {
                it.toDoubleOrNull()?.toInt()?.toString()
            }
            // Null when the card's set id matches no parsed card set.
            permanent.weight = cardSetInfoMap[permanentJson.cardSetId]?.weight
            permanent
        } ?: emptyList()
    }

    /**
     * Reads card sets and cards separately, and joinPermanents runs on the card list before any
     * grouping.
     */
    override suspend fun loadPermanentsSnapshot(): List<IPermanent> {
        val cardSetCards: List<IPermanentSet>? = cardSetDataSource.getCardSets()
        val cards: List<IPermanent>? = localDataSource.getPermanentOrOperationsCards(true)
        CardHelperUtils.joinPermanents(cards)
        // With no card sets, the stored cards (none if the read failed) are returned without set grouping.
        if (cardSetCards.isNullOrEmpty()) {
            Logger.i("PermanentRepositoryImpl", "getPermanentCards: permanentCardSets is null or empty")
            return cards ?: emptyList()
        }

        // Output follows card-set order, and the matching cards for each set are appended in
        // stored order.
        val list: MutableList<IPermanent> = mutableListOf()
        cardSetCards.forEach { permanentSetInfo ->
            val permanentCardSets: List<IPermanent> = when {
                cards != null -> {
                    val currentSubPermanentCardSets: MutableList<IPermanent> = mutableListOf()
                    cards.forEach { card ->
                        val stack: String? = permanentSetInfo.getStackId()
                        // A set with a stack id matches cards with the same stack id; otherwise
                        // cards match by cardId. For example, a set with a null stack and cardId
                        // "c7" picks card "c7". A card matching several sets is added once per
                        // set.
                        if (if (stack != null) stack == card.getStackId() else permanentSetInfo.cardId() == card.cardId()) {
                            currentSubPermanentCardSets.add(card)
                        }
                    }

                    currentSubPermanentCardSets
                }
                else -> emptyList()
            }
            // Permanent instances get the set's ids, weight and animation flag written in place,
            // and other implementations pass through unchanged. A set with no matching cards is
            // represented by a single placeholder built by toPermanent.
            val result: List<IPermanent> = when {
                permanentCardSets.isNotEmpty() -> {
                    permanentCardSets.map { permanentCard ->
                        (permanentCard as? Permanent)?.apply {
                            cardSetCardIds = permanentSetInfo.getPermanentCardSetCardIds()
                            originalCardSetCardIds = permanentSetInfo.getPermanentOriginalCardSetCardIds()
                            weight = permanentSetInfo.weight()
                            newCardAnimationEnabled = permanentSetInfo.newCardAnimationEnabled()
                        } ?: permanentCard
                    }
                }
                else -> { listOf(toPermanent(permanentSetInfo)) }
            }
            list.addAll(result)
        }
        return list
    }

    override suspend fun loadPermanentSets(): List<IPermanentSet> {
        // Null from the store becomes an empty list.
        return cardSetDataSource.getCardSets() ?: emptyList()
    }

    override suspend fun countPermanents(cardId: String): Int {
        return localDataSource.getPermanentCardClickNum(cardId)
    }

    override suspend fun saveSets(permanents: List<IPermanentSet>) {
        cardSetDataSource.saveCardSets(permanents)
    }

    override suspend fun setAutoSync(enabled: Boolean) {
        // The flag is passed straight to deleteOperatePermanents.
        cacheDataSource.deleteOperatePermanents(enabled)
    }

    override suspend fun findPermanents(
        rank: String,
        code: String
    ): List<IPermanent> {
        // A single-entry request is built with code as the first argument and rank as the second.
        // A null remote result becomes an empty list.
        val array: List<PermanentSetCardSet> = listOf(PermanentSetCardSet(code, rank))
        return remoteDataSource.remotePushCardSetCards(array) ?: emptyList()
    }

    override suspend fun queryPermanents(
        type: Int,
        cardSetIds: List<String>,
        originalCardSetIds: List<String>,
        permanents: List<IPermanent>,
        cardIds: List<String>,
        callback: (() -> Unit)?
    ): MutableList<IPermanent>? {
        // Reads stored cards with the flag false, and null becomes an empty list before the remote
        // call. The callback is forwarded unchanged.
        val someCards = localDataSource.getPermanentOrOperationsCards(false)

        val somePermanents: List<IPermanent> = someCards ?: ArrayList()
        val queryResult: MutableList<IPermanent>? =
            remoteDataSource.remoteCardSetIds(
                type,
                cardSetIds,
                originalCardSetIds,
                permanents,
                somePermanents,
                cardIds,
                callback
            )?.toMutableList()
        return queryResult
    }

    override suspend fun deleteBefore(operateTime: Long) {
        // Deletion is delegated by operate time to the operation cache.
        cacheDataSource.deleteOperatePermanentByOperateTime(operateTime)
    }

    /**
     * Only input cards with a stack id supply the order lists. Local cards with a stack id are
     * grouped by cardSetId, falling back to cardGroupId. A group is kept only when its key equals
     * one of those stack ids.
     */
    override suspend fun groupByCategory(cards: List<IPermanent>): Map<String, List<IPermanent>> {
        val result: HashMap<String, List<IPermanent>> = HashMap()

        val stackSet = cards.filter { !it.getStackId().isNullOrEmpty() }

        // For duplicate stack ids, the last card's order list wins.
        val stackIdToOrder = stackSet.associate { set ->
            set.getStackId() to set.getPermanentCardSetCardIds()
        }

        localDataSource.getAllCards().filter { card ->
            !card.getStackId().isNullOrEmpty()
        }
            .groupBy {
                it.cardSetId() ?: it.cardGroupId()
            }.forEach { (key, cardList) ->
                if (!key.isNullOrEmpty() && stackIdToOrder.containsKey(key)) {
                    // For example, with order [a, b] and three cards all at 3 clicks, a card c
                    // absent from the list gets index -1 and sorts first: c, a, b. A card with 5
                    // clicks would precede all three.
                    val stackIdOrder = stackIdToOrder[key]
                    // Most clicked first, then by position within the stack
                    result[key] = cardList.sortedWith(
                        compareBy<IPermanent>(
                            { -it.cardClickNum },
                            { stackIdOrder?.indexOf(it.cardId()) }
                        )
                    )
                }
            }
        // joinPermanentMap runs on the finished map before it is returned.
        CardHelperUtils.joinPermanentMap(result)
        return result
    }

    /**
     * Builds the placeholder card for a set with no stored cards, with a null set cardId becoming
     * an empty string.
     */
    fun toPermanent(set: IPermanentSet): Permanent {
        return Permanent(
            cardId = set.cardId() ?: "",
            size = set.cardSize(),
            cardGroupId = set.cardGroupId(),
            cardSetId = set.cardSetId(),
            cardSetStatus = set.cardSetStatus(),
            isEmptyCardSet = set.cardIsEmptyCardSet(),
            opShielded = set.opShielded(),
            isAnchorCard = set.cardIsAnchorCard(),
            cardSetCardIds = set.getPermanentCardSetCardIds(),
            originalCardSetCardIds = set.getPermanentOriginalCardSetCardIds(),
            weight = set.weight(),
            newCardAnimationEnabled = set.newCardAnimationEnabled()
        )
    }
}
