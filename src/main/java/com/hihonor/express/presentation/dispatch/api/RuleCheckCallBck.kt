package com.hihonor.express.presentation.dispatch.api

/**
 * Receives the verdict of a dispatch rule, or of a whole rule chain, once per check.
 */
interface RuleCheckCallBck {

    /**
     * @param result whether the rule passed
     */
    fun onCheckRuleFinished(result: Boolean)
}
