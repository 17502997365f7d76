package com.hihonor.intelligent.feature.search.domain.model

/**
 * A service category of the search results.
 */
data class Category(
    val code: String?,
    val name: String?,
    val desc: String?
)
