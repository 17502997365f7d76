/*
 * Sets the view model's activityState to 8 whenever this callback is invoked.
 */
package com.hihonor.express.presentation.viewmodel

internal class CloudPhoneActivityStateUpdate(val viewModel: MyPhoneViewModel) :
    Function0<Unit> {
    override fun invoke() {
        viewModel.activityState.value = 8
    }

}
