package unnamed

/**
 * The strategy that has run on these params under [router]: a strategy registers itself under its
 * constructor's router, or under its class's simple name when it has none (see
 * [AppStrategyChain.handleAppStrategyMap]). The chain runs a strategy before those that read it.
 */
@Suppress("UNCHECKED_CAST")
inline fun <reified T : StrategyResultProvider<*>> CacheRegistry.getStrategy(
    router: String = T::class.java.simpleName
): T = entries[router] as T
