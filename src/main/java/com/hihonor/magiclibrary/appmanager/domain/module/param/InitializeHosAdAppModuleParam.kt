/*
 * Carries an optional HosLoadFunction, a slide-in flag and an invokeFrom tag. The two vars in the
 * body sit outside equals, hashCode and copy.
 */
package com.hihonor.magiclibrary.appmanager.domain.module.param

import unnamed.HosLoadFunction

data class InitializeHosAdAppModuleParam(
    val hosAdBlock: HosLoadFunction?,
    val isSlideIn: Boolean,
    val invokeFrom: String
) {
    var logoEffectRangeCache: Pair<String, List<String>>? = null
    var mAdFillStrategy: Int = 0
}
