/*
 * Subclasses TypeToken with List<PresetSpaceInfoListJson>, matching the other PresetSpaceList
 * tokens.
 */
package com.hihonor.intelligent.feature

import com.hihonor.intelligent.appconfig.data.network.model.PresetSpaceInfoListJson
import com.hihonor.servicecore.utils.TypeToken

class PresetSpaceListTypeTokenThird : TypeToken<List<PresetSpaceInfoListJson>>()
