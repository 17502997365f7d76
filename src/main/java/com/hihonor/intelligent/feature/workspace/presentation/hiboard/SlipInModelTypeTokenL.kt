/*
 * TypeToken subclass that fixes SlipInModel as the generic type, readable through reflection at
 * runtime.
 */
package com.hihonor.intelligent.feature.workspace.presentation.hiboard

import com.hihonor.intelligent.appconfig.data.network.model.SlipInModel
import com.hihonor.servicecore.utils.TypeToken

class SlipInModelTypeTokenL : TypeToken<SlipInModel>()
