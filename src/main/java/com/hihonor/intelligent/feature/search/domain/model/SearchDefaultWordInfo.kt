package com.hihonor.intelligent.feature.search.domain.model

/**
 * A default search word of the search box, as the search server gives it.
 */
data class SearchDefaultWordInfo(
    val id: String,
    val name: String,
    val duration: String
)
