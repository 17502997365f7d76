/*
 * Returns the given activity's default ViewModel factory on each call, reading it at call time
 * rather than at construction.
 */
package com.hihonor.feed.ui.weather.nested

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ViewModelFactoryProvider(private val activity: ComponentActivity) :
    () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
