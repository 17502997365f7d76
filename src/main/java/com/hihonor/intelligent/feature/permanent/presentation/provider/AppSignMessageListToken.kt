/*
 * Type token that tells the JSON parser the target is a list of AppSignMessage.
 */
package com.hihonor.intelligent.feature.permanent.presentation.provider

import com.hihonor.intelligent.feature.card.domain.model.permanent.AppSignMessage
import com.hihonor.servicecore.utils.TypeToken

class AppSignMessageListToken : TypeToken<List<AppSignMessage>>()
