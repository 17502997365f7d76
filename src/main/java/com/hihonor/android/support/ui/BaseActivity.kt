package com.hihonor.android.support.ui

import androidx.fragment.app.FragmentActivity

/**
 * A first-level page of the support library: it takes data updates for its views and shows or
 * hides its content as a whole.
 */
abstract class BaseActivity : FragmentActivity() {

    /**
     * Updates the page's views with [data] of type [clazz].
     */
    abstract fun viewUpdate(data: List<Any>?, clazz: Class<*>?)

    /**
     * Shows or hides the page's content.
     */
    abstract fun setChildVisibility(visibility: Int)
}
