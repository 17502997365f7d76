/*
 * Supplies a new ClearBottomLayoutCallback on every invoke; the shared instance itself holds
 * nothing.
 */
package com.hihonor.intelligent.feature.mainpage.presentation.page

import kotlin.jvm.internal.Lambda

internal class ServicePageStateFactory : Lambda<ClearBottomLayoutCallback>(0),
    Function0<ClearBottomLayoutCallback> {
    override fun invoke(): ClearBottomLayoutCallback {
        return ClearBottomLayoutCallback()
    }

    companion object {
        val instance = ServicePageStateFactory()
    }
}
