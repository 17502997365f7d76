/*
 * Subclasses TypeToken with the same List<AreaListJson> argument as AreaListJsonTypeToken.
 */
package com.hihonor.intelligent.feature

import com.hihonor.feed.data.bean.AreaListJson
import com.hihonor.servicecore.utils.TypeToken

class AreaListTypeToken : TypeToken<List<AreaListJson>>()
