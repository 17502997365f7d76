/*
 * Hook with empty default handlers for overlay open and close, plus a nested object whose
 * registration handlers do nothing.
 */
package com.hihonor.intelligent.core.base.dispatch.api

interface DispatchHook {
    fun onOpenOverlay() {}

    fun onCloseOverlay() {}

    object DispatchHookDefaults {
        fun onRegistered(hook: DispatchHook) {}
        fun onUnregistered(hook: DispatchHook) {}
    }

}
