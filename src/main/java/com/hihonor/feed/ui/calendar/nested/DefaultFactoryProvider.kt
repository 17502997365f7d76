/*
 * Supplies the given activity's default view model factory each time it is invoked, reading the
 * property when called rather than when constructed.
 */
package com.hihonor.feed.ui.calendar.nested

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

internal class DefaultFactoryProvider(activity: ComponentActivity) : () -> ViewModelProvider.Factory
{
    private val activity: ComponentActivity = activity

    override fun invoke(): ViewModelProvider.Factory
    {
        return activity.defaultViewModelProviderFactory
    }
}
