/*
 * Concrete TypeToken subclass that fixes IRecommendPermanentManager as its generic type argument.
 */
package com.hihonor.intelligent.feature.workspace.presentation

import com.hihonor.intelligent.contract.card.recommend.IRecommendPermanentManager
import com.hihonor.servicecore.utils.TypeToken

internal class RecommendPermanentManagerType : TypeToken<IRecommendPermanentManager>()
