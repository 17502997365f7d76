package com.hihonor.intelligent.feature.workspace.presentation

import android.content.Context
import hiboard.DI
import hiboard.DiAware

internal class DiProvider(private val context: Context) : () -> DI {
    override fun invoke(): DI {
        // Throws ClassCastException unless the application context implements DiAware.
        return (context.applicationContext as DiAware).di
    }
}
