/*
 * Kodein type token carrying IRecommendPermanentManager so the container can bind or retrieve it
 * generically.
 */
package com.hihonor.intelligent.feature.advertisement.presentation.factory

import com.hihonor.intelligent.contract.recommend.IRecommendPermanentManager

import org.kodein.type.TypeReference

class RecommendPermanentManagerTypeToken : TypeReference<IRecommendPermanentManager>()
