package com.hihonor.express.presentation.dispatch.api

/**
 * The express rules' callback is the shared dispatch rule callback of base.
 */
typealias RuleCheckCallBck = com.hihonor.intelligent.base.dispatch.RuleCheckCallBck
