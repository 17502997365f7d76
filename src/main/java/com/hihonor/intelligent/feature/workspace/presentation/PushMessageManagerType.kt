/*
 * Concrete TypeToken subclass that fixes IPushMessageManager as its type argument.
 */
package com.hihonor.intelligent.feature.workspace.presentation

import com.hihonor.intelligent.contract.push.IPushMessageManager
import com.hihonor.servicecore.utils.TypeToken

internal class PushMessageManagerType : TypeToken<IPushMessageManager>()
