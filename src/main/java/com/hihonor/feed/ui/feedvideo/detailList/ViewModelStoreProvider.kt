/*
 * Returns the given activity's ViewModelStore on each invoke, exposing it as a lambda that
 * produces a store.
 */
package com.hihonor.feed.ui.feedvideo.detailList

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        val viewModelStore = activity.viewModelStore
        return viewModelStore
    }
}
