/*
 * Captures IPrivacyProtocol as a Kodein TypeReference for generic type lookups.
 */
package com.hihonor.intelligent.feature.multi.scene.presentation.guide

import com.hihonor.intelligent.contract.protocol.IPrivacyProtocol
import org.kodein.type.TypeReference

class PrivacyControlTypeToken : TypeReference<IPrivacyProtocol>()
