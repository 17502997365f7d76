/*
 * Subclasses TypeToken with the same List<PresetSpaceInfoListJson> argument as
 * PresetSpaceListTypeToken.
 */
package com.hihonor.intelligent.feature

import com.hihonor.intelligent.appconfig.data.network.model.PresetSpaceInfoListJson
import com.hihonor.servicecore.utils.TypeToken

class PresetSpaceListTypeTokenFourth : TypeToken<List<PresetSpaceInfoListJson>>()
