/*
 * Builds a LayoutInflater from the context supplied by AppContextProvider; used as the lazy
 * initializer of CardNumberAdapter's inflater.
 */
package com.hihonor.intelligent.feature.scene2.presentation.adapter

import android.view.LayoutInflater
import unnamed.AppContextProvider

internal class InflaterFactory : () -> LayoutInflater {
    override fun invoke(): LayoutInflater {
        return LayoutInflater.from(AppContextProvider.context())
    }

    companion object {
        val INFLATER_FACTORY = InflaterFactory()
    }
}
