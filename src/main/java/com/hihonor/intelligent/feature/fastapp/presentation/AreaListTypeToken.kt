/*
 * Subclasses TypeToken with List<AreaListJson>, so the full generic list type is kept in the
 * class's supertype.
 */
package com.hihonor.intelligent.feature.fastapp.presentation

import com.hihonor.intelligent.feature.fastapp.domain.model.AreaListJson
import com.hihonor.servicecore.utils.TypeToken

internal class AreaListTypeToken : TypeToken<List<AreaListJson>>() {
}
