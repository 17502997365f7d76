/*
 * Returns the given activity's ViewModelStore at call time, so it is read after construction.
 */
package com.hihonor.feed.ui.weather.nested

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(private val activity: ComponentActivity) :
    () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
