package unnamed

/**
 * The feed's media ad (item, ad id, area, category, unit, request, positions, bind and expose
 * states) under the name its Kotlin callers give it (AdInfoEntity.toAdData, the detail list's
 * updateItem): MediaAdData.
 */
typealias AdData = MediaAdData
