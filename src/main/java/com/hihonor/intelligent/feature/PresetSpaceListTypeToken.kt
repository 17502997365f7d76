/*
 * Subclasses TypeToken with the fixed type argument List<PresetSpaceInfoListJson>.
 */
package com.hihonor.intelligent.feature

import com.hihonor.intelligent.appconfig.data.network.model.PresetSpaceInfoListJson
import com.hihonor.servicecore.utils.TypeToken

class PresetSpaceListTypeToken : TypeToken<List<PresetSpaceInfoListJson>>()
