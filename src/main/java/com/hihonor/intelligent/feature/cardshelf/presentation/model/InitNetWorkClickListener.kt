/*
 * Click handler that calls AndroidUtil2.openWirelessSettings for a non-negative position and
 * retries the services request for a negative one.
 */
package com.hihonor.intelligent.feature.cardshelf.presentation.model

import android.app.Activity
import android.view.View
import unnamed.AndroidUtil2
import unnamed.ItemClickListener

class InitNetWorkClickListener(
    private val activity: Activity,
    private val viewModel: CardShelfViewModel,
    private val categoryCode: String,
    private val spaceCode: String?
) :
    ItemClickListener {
    override fun onClick(view: View, position: Int, id: Int) {
        if (position >= 0) {
            AndroidUtil2.openWirelessSettings(activity)
        } else {
            // Loading is dispatched first so progress shows loading before the request's callback
            // dispatches Finished.
            viewModel.dispatch(CardShelfViewModel.Action.Loading)
            viewModel.requestServices(categoryCode, spaceCode)
        }
    }
}
