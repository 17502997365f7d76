package unnamed

/**
 * Loads the HOS ad spaces of the app library for an ad fill strategy (ad space id -> its data;
 * null when the load failed, empty when there is nothing new). The modules call it as a function.
 */
interface HosLoadFunction {
    suspend fun load(strategy: Int): Map<String, HosAdSpaceData>?

    /** The ad fill strategy in force now. */
    suspend fun getStrategy(): Int

    suspend operator fun invoke(strategy: Int): Map<String, HosAdSpaceData>? = load(strategy)
}
