/*
 * Data-binding attribute that calls notifyDataSetChanged on the RecyclerView's adapter when the
 * bound value is true.
 */
package com.hihonor.batterycard.presentation.adapter

import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.RecyclerView

@BindingAdapter("notifyCurrentListChanged")
fun notifyListChanged(view: RecyclerView?, notifyCurrentListChanged: Boolean?) {
    if (null != notifyCurrentListChanged && conditionResult(
            view, notifyCurrentListChanged
        )
    ) {
        view?.adapter?.notifyDataSetChanged()
    }
}

/**
 * True only for a non-null view that has an adapter when the flag is true.
 */
fun conditionResult(view: RecyclerView?, notifyCurrentListChanged: Boolean): Boolean {
    return view != null && notifyCurrentListChanged && view.adapter != null
}
