/*
 * Declares one contract method, taking a context, a FragmentActivity, untyped data and a view, for
 * jumping to search.
 */
package com.hihonor.intelligent.contract.search

import android.content.Context
import android.view.View

import androidx.fragment.app.FragmentActivity

interface IJumpToSearchManager {
    fun jumpToSearchActivity(context: Context, activity: FragmentActivity, data: Any, view: View)
}
