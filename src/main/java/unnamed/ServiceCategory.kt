package unnamed

/**
 * A category of the card shelf: its code and name, the services offered under it and how many
 * can be added, as the shelf's network and database models map to it.
 */
data class ServiceCategory(
    val categoryName: String,
    val type: String?,
    val serviceList: List<Service>?,
    val allServiceCount: Int?,
    val categoryCode: String,
    val isReportLocation: Int? = 0,
    val categoryType: Int? = 0,
    val algoId: String? = null,
    val algoTraceId: String? = null
)
