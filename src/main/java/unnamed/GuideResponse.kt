package unnamed

/** The card shelf's guide: the card shown to a new user and the categories offered with it. */
data class GuideResponse(
    val newbieGuideCard: Service? = null,
    val categoryList: List<ServiceCategory>? = null
)
