/*
 * Filter-chain link that rejects items not in the database with "ClosedRecommendation"; otherwise
 * it defers to the next filter, giving "filter_success" when no next filter exists or it yields
 * null.
 */
package unnamed

class RecommendationFilterResult : ChainedFilter() {

    override fun filterReason(
        isInDatabase: Boolean,
        isSensitive: Boolean,
        isOpenRecommendedTitle: Boolean,
        isMapAppByNames: Boolean,
        isMapAppByPackages: Boolean
    ): String = if (!isInDatabase) {
        "ClosedRecommendation"
    } else {
        nextFilter?.filterReason(
            isInDatabase, isSensitive, isOpenRecommendedTitle,
            isMapAppByNames, isMapAppByPackages
        ) ?: "filter_success"
    }
}
