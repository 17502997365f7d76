/*
 * Marker with empty defaults for account-cleared and account-dialog-shown events, plus a nested
 * object whose registration handlers do nothing.
 */
package com.hihonor.intelligent.core.base.dispatch.api

interface DispatchMarker {
    fun onAccountCleared() {}

    fun onAccountDialogShown() {}

    object DispatchMarkerDefaults {
        fun onRegistered(marker: DispatchMarker) {}
        fun onUnregistered(marker: DispatchMarker) {}
    }

}
