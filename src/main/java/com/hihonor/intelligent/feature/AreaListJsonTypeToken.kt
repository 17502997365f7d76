/*
 * Subclasses TypeToken with the fixed type argument List<AreaListJson>.
 */
package com.hihonor.intelligent.feature

import com.hihonor.feed.data.bean.AreaListJson
import com.hihonor.servicecore.utils.TypeToken

class AreaListJsonTypeToken : TypeToken<List<AreaListJson>>()
