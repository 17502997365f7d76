/*
 * Maps card type keys to the key names for each card's collapse switch, consultation selection and
 * consultation recommend. "weatherGeneral" appears only in the two consultation maps, so a
 * collapseSwitchKeys lookup for it returns null, as any unknown key does.
 */
package unnamed

object CalendarCardKeys {
    val collapseSwitchKeys = mapOf(
        Pair("calendarAlmanac", "almanac_collapse_switch"),
        Pair("calendarStarSign", "constellation_collapse_switch"),
        Pair("calendarFestivalsSolarTerms", "solar_terms_collapse_switch")
    )

    val consultationSelectionKeys = mapOf(
        Pair("weatherGeneral", "btn_weather_consulation_selection"),
        Pair("calendarAlmanac", "almanac_consulation_selection"),
        Pair("calendarStarSign", "constellation_consulation_selection"),
        Pair("calendarFestivalsSolarTerms", "solar_terms_consulation_selection")
    )

    val consultationRecommendKeys = mapOf(
        Pair("weatherGeneral", "btn_weather_consulation_recommend"),
        Pair("calendarAlmanac", "almanac_consulation_recommend"),
        Pair("calendarStarSign", "constellation_consulation_recommend"),
        Pair("calendarFestivalsSolarTerms", "solar_terms_consulation_recommend")
    )
}
