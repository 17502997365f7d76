/*
 * Resumes a suspended inflation coroutine when AsyncLayoutInflater delivers a view. It first binds
 * the view with data binding and stores the resulting ViewHolder in manager.viewHolderList.
 */
package com.hihonor.intelligent.feature.fastapp.presentation

import android.view.View
import android.view.ViewGroup
import androidx.asynclayoutinflater.view.AsyncLayoutInflater
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.hihonor.servicecore.utils.Logger
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import unnamed.DataBindingAdapter

private class InflateFinishedListener(
    private val continuation: CancellableContinuation<View>,
    private val manager: FastAppManager,
) : AsyncLayoutInflater.OnInflateFinishedListener {
    override fun onInflateFinished(
        view: View,
        resid: Int,
        parent: ViewGroup?,
    ) {
        // A cancelled waiter is not resumed, and the inflated view is dropped.
        if (continuation.isCancelled) {
            Logger.d("FastAppManager", "inflateJob aysnc is canceled")
        } else {
            // Checking isActive stops a continuation that has already completed from being resumed
            // a second time, which would throw.
            if (continuation.isActive) {
                val viewHolder =
                    DataBindingUtil.bind<ViewDataBinding>(view)?.let { DataBindingAdapter.ViewHolder(it) }
                // When bind yields null, no holder is stored, but the view is still returned.
                viewHolder?.let { manager.viewHolderList.add(it) }
                continuation.resume(view)
            }
        }
    }
}
