package unnamed

/**
 * The factory of the floor's native cards (display type 0, adapter type "-2"): their views are the
 * RemoteViews that the card manager sends for each size, kept by RemoteViewCaches.
 */
@TypeMarker(type = "-2")
class BoardCardFactory : PermanentCard, ConfigurationListener {
    override val cardType: Int = 0

    private val viewCaches: RemoteViewCaches by lazy { RemoteViewCaches() }
    private val operationContract: AppOperationContract by lazy {
        PermanentCardDelegate(null, viewCaches, null)
    }

    override suspend fun loadPermanentCard(
        cardInfo: RelatableItem,
        cardType: String,
        forceUpdate: Boolean,
    ): CardResult {
        val view = DataTools.remoteViewToView(
            AppContext.getApplication(), cardInfo.getRemoteViewMap()?.get(cardType), cardInfo
        )
        return CardResult(if (view == null) "no remote view for $cardType" else "", view)
    }

    override fun getConfigState(): AppOperationContract = operationContract
}
