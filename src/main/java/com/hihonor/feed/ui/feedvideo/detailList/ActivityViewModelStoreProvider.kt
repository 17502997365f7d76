/*
 * Wraps a ComponentActivity as a no-argument function returning its ViewModelStore, so ViewModels
 * resolved through it are scoped to that activity.
 */
package com.hihonor.feed.ui.feedvideo.detailList

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore
import kotlin.jvm.functions.Function0

/**
 * Activity viewModel store provider
 *
 * @property activity ComponentActivity
 */
class ActivityViewModelStoreProvider(private val activity: ComponentActivity) :
    Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
