package unnamed

/**
 * Returns the underlying CardTransformer only when it is ready, else null.
 */
internal val nj5.readyCardTransformer: CardTransformer?
    get() = (F0() as? CardTransformer)?.takeIf(CardTransformer::isReady)

/**
 * Indicates whether the underlying CardTransformer is ready.
 */
internal val nj5.isCardTransformerReady: Boolean
    get() = (F0() as? CardTransformer)?.isReady ?: false
