/*
 * Wraps one HosLoadFunction that may be null, so callers must check it before use.
 */
package com.hihonor.magiclibrary.appmanager.domain.module.param

import unnamed.HosLoadFunction

data class SuggestHosAdAppModuleParam(val hosBlock: HosLoadFunction?)
