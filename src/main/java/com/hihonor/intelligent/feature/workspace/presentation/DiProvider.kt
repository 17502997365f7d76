package com.hihonor.intelligent.feature.workspace.presentation

import android.content.Context
import org.kodein.di.DI
import org.kodein.di.DIAware

internal class DiProvider(private val context: Context) : () -> DI {
    override fun invoke(): DI {
        // Throws ClassCastException unless the application context implements DIAware.
        return (context.applicationContext as DIAware).di
    }
}
