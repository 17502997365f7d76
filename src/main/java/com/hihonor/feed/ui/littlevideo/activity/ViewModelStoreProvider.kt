/*
 * Returns the activity's ViewModelStore when invoked, reading it at call time each time.
 */
package com.hihonor.feed.ui.littlevideo.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

internal class ViewModelStoreProvider(
    private val activity: ComponentActivity
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
