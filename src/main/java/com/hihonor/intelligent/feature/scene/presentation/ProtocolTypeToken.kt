/*
 * Kodein type token carrying the full IPrivacyProtocol type for dependency lookup.
 */
package com.hihonor.intelligent.feature.scene.presentation

import com.hihonor.intelligent.contract.protocol.IPrivacyProtocol
import org.kodein.type.TypeReference

class ProtocolTypeToken : TypeReference<IPrivacyProtocol>()
