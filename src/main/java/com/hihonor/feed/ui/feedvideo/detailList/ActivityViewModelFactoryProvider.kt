/*
 * Adapts a ComponentActivity into a no-argument function that returns the activity's default
 * ViewModel factory, for use wherever a lazy factory supplier is expected.
 */
package com.hihonor.feed.ui.feedvideo.detailList

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import kotlin.jvm.functions.Function0

/**
 * Activity viewModel factory provider
 *
 * @property activity ComponentActivity
 */
class ActivityViewModelFactoryProvider(private val activity: ComponentActivity) :
    Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
