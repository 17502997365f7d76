/*
 * A TypeToken subclass with its type argument fixed to IPrivacyProtocol.
 */
package com.hihonor.intelligent.feature.workspace.presentation

import com.hihonor.intelligent.contract.protocol.IPrivacyProtocol
import com.hihonor.servicecore.utils.TypeToken

internal class PrivacyProtocolToken : TypeToken<IPrivacyProtocol>()
