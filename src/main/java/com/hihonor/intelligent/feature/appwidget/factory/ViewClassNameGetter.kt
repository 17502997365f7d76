/*
 * Maps a view to the simple name of its runtime class, without the package.
 */
package com.hihonor.intelligent.feature.appwidget.factory

import android.view.View

internal object ViewClassNameGetter : (View) -> String {
    override fun invoke(it: View): String {
        return it.javaClass.simpleName
    }
}
