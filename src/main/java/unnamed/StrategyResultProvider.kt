package unnamed

/**
 * A strategy of an app strategy chain, as a CacheRegistry keeps it under its router once it has
 * run; later strategies find it there and read its result through its own class.
 */
interface StrategyResultProvider<R>
