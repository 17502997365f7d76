/*
 * Converts a parsed CategoriesJson into the domain Category, passing code, name and desc through
 * unchanged.
 */
package com.hihonor.intelligent.feature.search.data.network.model

import com.hihonor.intelligent.feature.search.domain.model.Category

fun CategoriesJson.toDomainModel(): Category = Category(
    code = code,
    name = name,
    desc = desc
)
