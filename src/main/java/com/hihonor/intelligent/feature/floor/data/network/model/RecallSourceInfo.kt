/*
 * Holder for a recall source type and its hap SDK parameters.
 */
package com.hihonor.intelligent.feature.floor.data.network.model

data class RecallSourceInfo(
    val recallSourceType: String?,
    val hapSdkParams: HapSdkParamsJson?
)
