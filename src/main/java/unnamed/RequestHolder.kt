/*
 * Holds a request's service type and refresh reason, plus four state objects. Each state object is
 * created on first access and reused for the rest of the holder's life.
 */
package unnamed

class RequestHolder(
    val requestType: ServiceType,
    val requestFrom: RefreshReason
) {
    /**
     * The default lazy is synchronized, so concurrent first reads still produce a single instance.
     */
    private val cardStateDataLazy:Lazy<CardStateData> = lazy { CardStateData() }
    private val serviceTabConfigLazy:Lazy<ServiceTabConfig> = lazy { ServiceTabConfig() }
    private val itemsStateLazy:Lazy<ItemsState> = lazy { ItemsState() }
    private val cardStateHolderLazy:Lazy<CardStateHolder> = lazy { CardStateHolder() }

    val cardStateHolder: CardStateHolder
        get() = cardStateHolderLazy.value

    val serviceTabConfig: ServiceTabConfig
        get() = serviceTabConfigLazy.value

    val cardStateData: CardStateData
        get() = cardStateDataLazy.value

    val itemsState: ItemsState
        get() = itemsStateLazy.value
}
