/*
 * Lazy initializer that reads di from lb0.c(), which must be an md0, or the cast throws.
 */
package com.hihonor.intelligent.feature.permanent.presentation.provider

import recall.lb0
import recall.ld0
import recall.md0

object DiProviderInitializer : () -> ld0 {
    override fun invoke(): ld0 {
        return (lb0.c() as md0).di
    }
}
