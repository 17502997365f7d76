package unnamed

/**
 * A service-card request (a tab page, a card-state query, a count query) with the card state it
 * carries. The requests hold that state under one of three names (state, config, cache); each name
 * reaches the one a request holds.
 */
interface Configurable {
    var state: CardStateData
        get() = config
        set(value) {
            config = value
        }

    var config: CardStateData
        get() = cache
        set(value) {
            cache = value
        }

    var cache: CardStateData
        get() = state
        set(value) {
            state = value
        }
}
