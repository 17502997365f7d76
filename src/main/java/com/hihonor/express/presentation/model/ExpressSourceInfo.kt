package com.hihonor.express.presentation.model

/**
 *快递来源信息
 */
data class ExpressSourceInfo(var iconUrl: String?, var serviceName: String?)
