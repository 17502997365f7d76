package com.hihonor.intelligent.feature.workspace.presentation

import com.hihonor.intelligent.contract.push.IPushMessageManager
import com.hihonor.intelligent.feature.workspace.presentation.OpTypeToken

/**
 * Subclassing keeps IPushMessageManager in the generic superclass signature at runtime.
 */
internal class PushMessageManagerType : OpTypeToken<IPushMessageManager>()
