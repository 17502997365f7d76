/*
 * A second TypeToken subclass that fixes the same List<AreaListJson> type argument as
 * AreaListTypeToken.
 */
package com.hihonor.intelligent.feature.fastapp.presentation

import com.hihonor.intelligent.feature.fastapp.domain.model.AreaListJson
import com.hihonor.servicecore.utils.TypeToken

internal class AreaListTypeTokenCopy : TypeToken<List<AreaListJson>>() {
}
