/*
 * Concrete TypeToken subclass that fixes IProtocolPage as its type argument.
 */
package com.hihonor.intelligent.feature.workspace.presentation

import com.hihonor.intelligent.contract.protocol.IProtocolPage
import com.hihonor.servicecore.utils.TypeToken

internal class ProtocolPageType : TypeToken<IProtocolPage>()
