package com.hihonor.intelligent.feature.workspace.presentation

import com.hihonor.intelligent.contract.card.dialog.IRecommendDialogManager
import com.hihonor.intelligent.feature.workspace.presentation.OpTypeToken

/**
 * Subclassing keeps IRecommendDialogManager in the generic superclass signature at runtime.
 */
internal class RecommendDialogManagerType : OpTypeToken<IRecommendDialogManager>()
