package unnamed

/** The search service's category under the name its mapper (CategoryInfoMapperKt) gives it. */
typealias ServiceCategory2 = CategoryInfo
