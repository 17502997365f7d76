/*
 * Returns the DefaultValues object itself on each call.
 */
package com.hihonor.intelligent.feature.mainpage.presentation

import unnamed.DefaultValues

internal object DefaultValueProvider : Function0<DefaultValues> {
    override fun invoke(): DefaultValues = DefaultValues
}
