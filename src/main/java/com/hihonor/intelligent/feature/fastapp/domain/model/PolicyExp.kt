/*
 * Holds an experiment code, a name and a list of ExpConf values.
 */
package com.hihonor.intelligent.feature.fastapp.domain.model

data class PolicyExp(
    val expConfCode: String?,
    val expConfName: String?,
    val expConfValues: List<ExpConf>?
)
