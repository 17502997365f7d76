/*
 * Error callback for category loading. It clears the adapter's loading flag if it is set and logs
 * the error, which may be null.
 */
package com.hihonor.intelligent.feature.cardshelf.presentation.adapter

import com.hihonor.servicecore.utils.Logger

class LoadErrorHandler(
    private val adapter: CardShelfFloorAdapter,
) : (Throwable?) -> Unit {
    override fun invoke(error: Throwable?) {
        if (adapter.isLoading) {
            adapter.isLoading = false
        }
        Logger.e("CardShelfFloorAdapter->,load info currentScope has error: $error")
    }
}
