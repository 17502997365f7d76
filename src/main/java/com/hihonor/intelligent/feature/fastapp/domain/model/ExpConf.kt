/*
 * Holds service type, max number, description and extra info as nullable strings.
 */
package com.hihonor.intelligent.feature.fastapp.domain.model

data class ExpConf(
    val serviceType: String?,
    val maxNum: String?,
    val desc: String?,
    val extInfo: String?
)
