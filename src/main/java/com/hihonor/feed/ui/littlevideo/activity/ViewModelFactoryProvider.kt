/*
 * Hands out the activity's default ViewModelProvider.Factory when invoked, reading the property on
 * every call instead of storing it.
 */
package com.hihonor.feed.ui.littlevideo.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

internal class ViewModelFactoryProvider(
    private val activity: ComponentActivity
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
