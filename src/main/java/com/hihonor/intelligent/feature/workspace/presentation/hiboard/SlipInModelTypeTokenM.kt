/*
 * Anonymous-style TypeToken for SlipInModel; subclassing keeps the type argument available to
 * reflection.
 */
package com.hihonor.intelligent.feature.workspace.presentation.hiboard

import com.hihonor.intelligent.appconfig.data.network.model.SlipInModel
import com.hihonor.servicecore.utils.TypeToken

class SlipInModelTypeTokenM : TypeToken<SlipInModel>()
