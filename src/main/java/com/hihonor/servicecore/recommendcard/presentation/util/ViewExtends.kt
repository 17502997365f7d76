/*
 * Keeps a long-click listener in a view tag so that it runs only when onLongClick is called
 * explicitly.
 */
package com.hihonor.servicecore.recommendcard.presentation.util

import android.view.View

import com.hihonor.servicecore.recommendcard.R

fun View.addOnLongClickListener(listener: View.OnLongClickListener) {
    setOnLongClickListener(listener)
    setTag(R.id.tag_on_long_click, listener)
    // This must follow setOnLongClickListener, because setting a listener turns long clicking back
    // on.
    isLongClickable = false
}

fun View.onLongClick(): Boolean {
    // With no stored listener the call returns true, reporting the event as handled.
    val listener = getTag(R.id.tag_on_long_click) ?: return true
    return (listener as View.OnLongClickListener).onLongClick(this)
}
