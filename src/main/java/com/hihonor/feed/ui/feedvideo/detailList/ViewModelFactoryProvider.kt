/*
 * Returns the given activity's default ViewModelProvider.Factory each time it is invoked. This
 * lets it be passed wherever a lambda producing a factory is expected.
 */
package com.hihonor.feed.ui.feedvideo.detailList

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ViewModelFactoryProvider(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        val viewModelFactory = activity.defaultViewModelProviderFactory
        return viewModelFactory
    }
}
