package com.hihonor.feed.ui.calendar.nested

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

/**
 * Returns the given activity's view model store, read at each call, so the view models it holds
 * belong to that activity.
 */
internal class ViewModelStoreProvider(activity: ComponentActivity) : () -> ViewModelStore
{
    private val activity: ComponentActivity = activity

    override fun invoke(): ViewModelStore
    {
        return activity.viewModelStore
    }
}
