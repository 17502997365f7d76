/*
 * Concrete TypeToken subclass that fixes IRecommendDialogManager as its type argument.
 */
package com.hihonor.intelligent.feature.workspace.presentation

import com.hihonor.intelligent.contract.card.dialog.IRecommendDialogManager
import com.hihonor.servicecore.utils.TypeToken

internal class RecommendDialogManagerType : TypeToken<IRecommendDialogManager>()
