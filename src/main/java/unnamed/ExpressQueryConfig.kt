package unnamed

/**
 * Query information for the express card
 */
class ExpressQueryConfig {
    var regionCode = "SA0"

    /**
     * Express query page
     */
    var expressQueryPage = "express_query_page"
    /**
     * Both IDs are read once, when the object is constructed.
     */
    val sourceId = AppCodes.codeB
    val channelId = AppCodes.codeC
}
