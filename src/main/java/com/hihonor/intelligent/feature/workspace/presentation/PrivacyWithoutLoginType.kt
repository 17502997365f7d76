/*
 * Concrete TypeToken subclass that fixes IPrivacyWithoutLogin as its type argument.
 */
package com.hihonor.intelligent.feature.workspace.presentation

import com.hihonor.intelligent.contract.protocol.IPrivacyWithoutLogin
import com.hihonor.servicecore.utils.TypeToken

internal class PrivacyWithoutLoginType : TypeToken<IPrivacyWithoutLogin>()
