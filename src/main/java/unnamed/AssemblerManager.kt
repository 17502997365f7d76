/*
 * Builds two ordered lists of StatusCardView stages for the home card feed: one to assemble the
 * cards shown, and one to filter the feedback report for a tapped card. Each add helper appends
 * one stage built from a data copy. It uses the remote, yoyo or commercial source once that source
 * reports it has loaded or been requested, and the local OperationListManager copy before then. In
 * the display list the diy and commercial stages come first, token-driven stages follow in token
 * order, and the preset and footer stages come last. In the feedback list an optional HOS stage
 * comes first and the preset stage comes last; the class keeps no state of its own between calls.
 */
package unnamed

import com.hihonor.servicecore.utils.Logger

/*
 * 卡片组装管理器
 */
class AssemblerManager(
    private val localUsecase: OperationListManager,
    private val remoteUsecase: RemoteUsecase,
    private val yoyoUsecase: YoyoUsecase,
    private val commercialUsecase: CommercialUsecase,
    private val pushUsecase: PushUsecase,
    private val presetUsecase: CardListLoader
) {

    /*
     * 添加冷启动卡片
     */
    private fun addColdAssembler(noCards: TypedCount, cards: MutableList<StatusCardView>, pool: IconServicePool?) {
        Logger.d("addColdAssembler isRemoteLoaded=${remoteUsecase.isRemoteLoaded()}")
        // Uses the remote cold list and its request-link callback once remote data has loaded, and
        // otherwise the local cold copy with a null callback. The token's count and type are
        // passed through unchanged in both branches.
        remoteUsecase.isRemoteLoaded().let {
            cards.add(
                if (it) {
                    CardListAssembler(
                        remoteUsecase.getColdListCopy(),
                        noCards.count,
                        noCards.type,
                        remoteUsecase.getRequestLinkCallback(),
                        pool
                    )
                } else {
                    CardListAssembler(
                        localUsecase.coldListCopy,
                        noCards.count,
                        noCards.type,
                        null,
                        pool
                    )
                }
            )
        }
    }

    /*
     * 添加冷启动上报卡片
     */
    private fun addColdFeedbackAssembler(position: Int, cards: MutableList<StatusCardView>) {
        Logger.d("addColdFeedbackAssembler")
        // Picks the cold list by the same isRemoteLoaded() test as addColdAssembler, so both
        // stages read the same source while that flag is unchanged.
        val serviceCards = if (remoteUsecase.isRemoteLoaded()) {
            remoteUsecase.getColdListCopy()
        } else {
            localUsecase.coldListCopy
        }
        cards.add(
            DataFilterInterceptor(
                serviceCards,
                RecommendSource.COLD,
                position
            )
        )
    }

    /*
     * 添加本地服务和排序卡片
     */
    private fun addLocalAssembler(cards: MutableList<StatusCardView>) {
        Logger.d("addLocalAssembler isRemoteLoaded=${remoteUsecase.isRemoteLoaded()}")
        // Only the diy list differs between the branches; this stage takes no count, type or pool.
        remoteUsecase.isRemoteLoaded().let {
            cards.add(
                if (it) {
                    DiyAssembler(remoteUsecase.getDiyListCopy())
                } else {
                    DiyAssembler(localUsecase.diyListCopy)
                }
            )
        }
    }

    /*
     * 添加卡片数量限制标识卡片
     */
    private fun addFooterAssembler(cards: MutableList<StatusCardView>) {
        Logger.d("addFooterAssembler")
        cards.add(CountLimitInterceptor())
    }

    /*
     * 添加本地棱镜配置的商业化卡片
     */
    private fun addCommercialAssembler(cards: MutableList<StatusCardView>) {
        Logger.d("addCommercialAssembler isRequested=${commercialUsecase.getIsRequested()}")
        // Chooses by getIsRequested() rather than by remote loading: grouped icons from the
        // commercial use case once its request has been made, else the local operation map. Both
        // branches also pass commercialUsecase itself to the stage.
        commercialUsecase.getIsRequested().let {
            cards.add(
                if (it) {
                    CommercialAssembler(commercialUsecase.copyGroupedIcons(), commercialUsecase)
                } else {
                    CommercialAssembler(localUsecase.operationMapCopy, commercialUsecase)
                }
            )
        }
    }

    /*
     * 添加运营商位推荐位卡片
     */
    private fun addOperationDistributionAssembler(cards: MutableList<StatusCardView>) {
        Logger.d("addOperationDistributionAssembler isRemoteLoaded=${remoteUsecase.isRemoteLoaded()}")
        // The remote branch also hands remoteUsecase to the stage, while the local branch builds
        // it from the distribution map alone.
        remoteUsecase.isRemoteLoaded().let {
            cards.add(
                if (it) {
                    OperationAssembler(remoteUsecase.getGroupedCopy(), remoteUsecase)
                } else {
                    OperationAssembler(localUsecase.distributionMapCopy)
                }
            )
        }
    }

    /*
     * 添加运营商位推荐位上报
     */
    private fun addOperationDistributionFeedbackAssembler(position: Int, cards: MutableList<StatusCardView>) {
        Logger.d("addOperationDistributionFeedbackAssembler")
        val serviceCards = if (remoteUsecase.isRemoteLoaded()) {
            // The grouped map is keyed by one-based slot strings, so position 0 looks up "1" and
            // position 3 looks up "4".
            remoteUsecase.getGroupedCopy()[(position + 1).toString()]
        } else {
            localUsecase.distributionMapCopy[(position + 1).toString()]
        }
        // A missing key gives null and an empty list is skipped too; in both cases no distribution
        // stage is added for that slot.
        if (serviceCards?.isNotEmpty() == true) {
            cards.add(
                DataFilterInterceptor(
                    serviceCards,
                    RecommendSource.OPERATION_DISTRIBUTION,
                    position
                )
            )
        }
    }

    /*
     * 添加本地模型和YOYO卡片
     */
    private fun addNativeAssembler(noCards: TypedCount, cards: MutableList<StatusCardView>, pool: IconServicePool?) {
        Logger.d("addNativeAssembler isYoyoRequested=${yoyoUsecase.initialized}")
        // Chooses by yoyoUsecase.initialized rather than by remote loading. Both branches pass the
        // yoyo request-link callback, and only the list source changes.
        yoyoUsecase.initialized.let {
            cards.add(
                if (it) {
                    CardListAssembler(
                        yoyoUsecase.getIconServicesSnapshot(),
                        noCards.count,
                        noCards.type,
                        yoyoUsecase.requestLinkCallback,
                        pool
                    )
                } else {
                    CardListAssembler(
                        localUsecase.yoyoListCopy,
                        noCards.count,
                        noCards.type,
                        yoyoUsecase.requestLinkCallback,
                        pool
                    )
                }
            )
        }
    }

    /*
     * 添加本地模型和YOYO卡片上报
     */
    private fun addNativeFeedbackAssembler(position: Int, cards: MutableList<StatusCardView>) {
        // Uses the same initialized test as addNativeAssembler, so the feedback stage reads the
        // same yoyo or local list.
        val serviceCards = if (yoyoUsecase.initialized) {
            yoyoUsecase.getIconServicesSnapshot()
        } else {
            localUsecase.yoyoListCopy
        }
        Logger.d("addNativeFeedbackAssembler: ${serviceCards.size}")
        cards.add(
            DataFilterInterceptor(
                serviceCards,
                RecommendSource.NATIVE,
                position
            )
        )
    }

    /*
     * 添加最近使用
     */
    private fun addRecentlyAssembler(noCards: TypedCount, cards: MutableList<StatusCardView>, pool: IconServicePool?) {
        Logger.d("addRecentlyAssembler")
        // Recent items come only from the local copy, with no link callback and no remote
        // alternative.
        cards.add(
            CardListAssembler(
                localUsecase.recentListCopy,
                noCards.count,
                noCards.type,
                null,
                pool
            )
        )
    }

    /*
     * 添加最近使用上报
     */
    private fun addRecentlyFeedbackAssembler(position: Int, cards: MutableList<StatusCardView>) {
        Logger.d("addRecentlyFeedbackAssembler")
        cards.add(
            DataFilterInterceptor(
                localUsecase.recentListCopy,
                RecommendSource.RECENTLY,
                position
            )
        )
    }

    /*
     * 添加首页运营推荐位卡片
     */
    private fun addOperationRecommendAssembler(noCards: TypedCount, cards: MutableList<StatusCardView>, pool: IconServicePool?) {
        Logger.d("addOperationRecommendAssembler isRemoteLoaded=${remoteUsecase.isRemoteLoaded()}")
        // Same remote-or-local choice as the cold stage: the remote recommend list with its
        // callback, or the local operation recommend copy with a null callback.
        remoteUsecase.isRemoteLoaded().let {
            cards.add(
                if (it) {
                    CardListAssembler(remoteUsecase.getRecommendListCopy(), noCards.count, noCards.type, remoteUsecase.getRequestLinkCallback(), pool)
                } else {
                    CardListAssembler(localUsecase.operationRecommendCopy, noCards.count, noCards.type, null, pool)
                }
            )
        }
    }
    /*
     * 添加首页运营推荐位上报
     */
    private fun addOperationRecommendFeedbackAssembler(position: Int, cards: MutableList<StatusCardView>) {
        Logger.d("addRecommendAssembler")
        // Mirrors the source choice in addOperationRecommendAssembler.
        val serviceCards = if (remoteUsecase.isRemoteLoaded()) {
            remoteUsecase.getRecommendListCopy()
        } else {
            localUsecase.operationRecommendCopy
        }
        cards.add(
            DataFilterInterceptor(
                serviceCards,
                RecommendSource.OPERATION_RECOMMEND,
                position
            )
        )
    }

    /*
     * 添加PUSH推荐
     */
    private fun addPushAssembler(serviceType: ServiceType?, cards: MutableList<StatusCardView>) {
        Logger.d("addPushAssembler")
        // Built from a push service snapshot and the caller's serviceType, which may be null; this
        // stage uses neither the token count nor the pool.
        cards.add(
            PushAssembler(
                pushUsecase.getServiceSnapshot(),
                serviceType
            )
        )
    }

    /*
     * 添加预置卡片
     */
    private suspend fun addPresetAssembler(cards: MutableList<StatusCardView>, pool: IconServicePool?) {
        Logger.d("addPresetAssembler")
        // refreshCards() suspends and runs again on every call. The preset stage gets a fixed
        // count of 100 and type PRESET instead of values from a token.
        cards.add(
            CardListAssembler(
                presetUsecase.refreshCards(),
                100,
                RecommendSource.PRESET,
                null,
                pool
            )
        )
    }

    /*
     * 添加预置卡片上报
     */
    private suspend fun addPresetFeedbackAssembler(position: Int, cards: MutableList<StatusCardView>) {
        Logger.d("addPresetFeedbackAssembler")
        // Calls refreshCards() again rather than reusing a list from getAssemblerList.
        cards.add(
            DataFilterInterceptor(
                presetUsecase.refreshCards(),
                RecommendSource.PRESET,
                position
            )
        )
    }

    /*
     * 添加RDS配置的Hos卡片上报
     */
    private fun addHosFeedbackAssembler(
        currentCard: ServiceCard,
        position: Int,
        cards: MutableList<StatusCardView>
    ) {
        Logger.d("addHosFeedbackAssembler")
        // Only cards whose multiChannel() is HOS get this stage; a card from any other source
        // returns with nothing added.
        if (currentCard.multiChannel() != RecommendSource.HOS) {
            return
        }
        // Finds the first recommend space whose type equals the card's position; if none matches,
        // nothing is added.
        val currentSpaceInfo = ConfigManager2.getInstance().getRecommendSpaceList().firstOrNull {
            it.type == position
        }
        if (currentSpaceInfo == null) {
            return
        }
        // That space's spaceCode selects a list from the commercial grouped icons once they have
        // been requested, and from the local operation map otherwise.
        val data = if (commercialUsecase.getIsRequested()) {
            commercialUsecase.copyGroupedIcons()[currentSpaceInfo.spaceCode]
        } else {
            localUsecase.operationMapCopy[currentSpaceInfo.spaceCode]
        }
        // A missing spaceCode key or an empty list logs an error and adds no stage.
        if (data.isNullOrEmpty()) {
            Logger.e("addHosFeedbackAssembler data is null or empty")
            return
        }
        Logger.d("addHosFeedbackAssembler data=$data")
        cards.add(
            DataFilterInterceptor(
                data,
                RecommendSource.HOS,
                position
            )
        )
    }

    /*
     * 获取首页组装卡列表
     */
    suspend fun getAssemblerList(
        serviceType: ServiceType?,
        cardLocalTypeTokens: List<TypedCount>,
        pool: IconServicePool? = null
    ): List<StatusCardView> {
        val cards = mutableListOf<StatusCardView>()
        // These two stages are added first on every call, whatever tokens are passed.
        addLocalAssembler(cards)
        addCommercialAssembler(cards)
        // Each token adds at most one stage, in token order. A duplicate type adds a second stage
        // of that kind, and an empty token list leaves only the fixed stages.
        for (cardToken in cardLocalTypeTokens) {
            when (cardToken.type) {
                // case1: Push
                RecommendSource.PUSH -> addPushAssembler(serviceType, cards)
                // case2: 运营商位
                RecommendSource.OPERATION_DISTRIBUTION -> addOperationDistributionAssembler(cards)
                // case3: 本地模型
                RecommendSource.NATIVE -> addNativeAssembler(cardToken, cards, pool)
                // case4: 冷启动
                RecommendSource.COLD -> addColdAssembler(cardToken, cards, pool)
                // case5: 最近使用
                RecommendSource.RECENTLY -> addRecentlyAssembler(cardToken, cards, pool)
                // case6: 运营配置推荐位
                RecommendSource.OPERATION_RECOMMEND -> addOperationRecommendAssembler(cardToken, cards, pool)
                else -> {
                    // Types with no branch here, such as PRESET or HOS, are logged and skipped
                    // without adding a stage.
                    Logger.e("getAssemblerList: unexpected ${cardToken.type}")
                }
            }
        }
        // case7: 预置
        addPresetAssembler(cards, pool)
        // The footer is always the last stage of the display list, after the presets.
        addFooterAssembler(cards)
        return cards
    }

    /*
     * 获取首页上报列表
     */
    suspend fun getFeedbackAssemblerList(
        currentCard: ServiceCard,
        position: Int,
        cardLocalTypeTokens: List<TypedCount>
    ): List<StatusCardView> {
        val cards = mutableListOf<StatusCardView>()
        // case1: HOS
        addHosFeedbackAssembler(currentCard, position, cards)
        Logger.i("cardLocalTypeTokens:${cardLocalTypeTokens.map { it.type }}")
        // 预筛选：从与 currentCard 来源相同的第一个 token 开始保留
        val currentFeedbackTokens = mutableListOf<TypedCount>()
        // The flag flips on the first token whose type equals the card's source, and every later
        // token is kept from then on. Example: tokens [PUSH, COLD, NATIVE, RECENTLY] with a NATIVE
        // card give [NATIVE, RECENTLY]. A card with no matching token gives an empty list, so only
        // the HOS and preset stages can be added.
        var isBreak = false
        cardLocalTypeTokens.forEach {
            if (isBreak) {
                currentFeedbackTokens.add(it)
                return@forEach
            }
            if (it.type == currentCard.multiChannel()) {
                currentFeedbackTokens.add(it)
                isBreak = true
            }
        }
        Logger.i("currentFeedbackTokens:${currentFeedbackTokens.map { it.type }}")
        // Unlike in getAssemblerList, a PUSH token falls to the else branch here and adds nothing.
        for (token in currentFeedbackTokens) {
            when (token.type) {
                RecommendSource.OPERATION_DISTRIBUTION -> addOperationDistributionFeedbackAssembler(
                    position,
                    cards
                )
                // 本地模型
                RecommendSource.NATIVE -> addNativeFeedbackAssembler(position, cards)
                // 冷启动
                RecommendSource.COLD -> addColdFeedbackAssembler(position, cards)
                // 最近使用
                RecommendSource.RECENTLY -> addRecentlyFeedbackAssembler(position, cards)
                // 运营推荐位
                RecommendSource.OPERATION_RECOMMEND -> addOperationRecommendFeedbackAssembler(
                    position,
                    cards
                )
                else -> Logger.e("getFeedbackAssemblerList: unexpected ${token.type}")
            }
        }
        // 预置
        addPresetFeedbackAssembler(position, cards)
        return cards
    }
}
