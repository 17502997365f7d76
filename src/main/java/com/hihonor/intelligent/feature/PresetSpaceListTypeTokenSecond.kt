/*
 * Another TypeToken subclass for List<PresetSpaceInfoListJson>, the same argument as
 * PresetSpaceListTypeToken.
 */
package com.hihonor.intelligent.feature

import com.hihonor.intelligent.appconfig.data.network.model.PresetSpaceInfoListJson
import com.hihonor.servicecore.utils.TypeToken

class PresetSpaceListTypeTokenSecond : TypeToken<List<PresetSpaceInfoListJson>>()
