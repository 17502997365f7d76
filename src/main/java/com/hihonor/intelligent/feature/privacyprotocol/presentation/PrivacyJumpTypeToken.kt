/*
 * Declares an internal subclass of u04 bound to IPrivacyJump as its type argument.
 */
package com.hihonor.intelligent.feature.privacyprotocol.presentation

import com.hihonor.intelligent.contract.protocol.IPrivacyJump
import unnamed.u04

internal class PrivacyJumpTypeToken : u04<IPrivacyJump>()
