/*
 * A TypeToken subclass whose supertype records the single object type HosSettingJson.
 */
package com.hihonor.intelligent.feature.fastapp.presentation

import com.hihonor.intelligent.feature.fastapp.data.database.model.HosSettingJson
import com.hihonor.servicecore.utils.TypeToken

internal class HosSettingJsonTypeToken :
    TypeToken<HosSettingJson>()
