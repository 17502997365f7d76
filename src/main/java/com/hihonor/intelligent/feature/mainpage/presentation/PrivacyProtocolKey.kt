/*
 * Captures the IPrivacyProtocol type as a Kodein TypeReference through subclassing.
 */
package com.hihonor.intelligent.feature.mainpage.presentation

import com.hihonor.intelligent.contract.protocol.IPrivacyProtocol
import org.kodein.type.TypeReference

internal class PrivacyProtocolKey : TypeReference<IPrivacyProtocol>()
