/*
 * Captures List<FastApp> as a runtime type for the activity's Moshi JSON adapter.
 */
package com.hihonor.intelligent.feature.fastserviceapp.presentation.ui

import com.hihonor.intelligent.feature.fastserviceapp.domain.model.FastApp
import com.hihonor.servicecore.utils.TypeToken

class AppTypeToken : TypeToken<List<FastApp>>()
