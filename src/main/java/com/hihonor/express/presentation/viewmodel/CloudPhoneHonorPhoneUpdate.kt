/*
 * When the given phone differs from honorPhone, stores it and passes a
 * CloudPhoneActivityStateUpdate to AndroidUtil.launch.
 */
package com.hihonor.express.presentation.viewmodel

import com.hihonor.express.utils.AndroidUtil

internal class CloudPhoneHonorPhoneUpdate(val viewModel: MyPhoneViewModel) :
    Function1<String?, Unit> {
    override fun invoke(it: String?) {
        if (viewModel.honorPhone != it) {
            viewModel.honorPhone = it
            AndroidUtil.launch(CloudPhoneActivityStateUpdate(viewModel))
        }

    }
}
