/*
 * Supplies a reusable RecyclerView adapter base that inflates one fixed data-binding layout for
 * every row and leaves the binding work to a subclass. onCreateViewHolder inflates layoutId
 * through DataBindingUtil with the adapter's own context and wraps the binding in a
 * BaseViewHolder. onBindViewHolder forwards each holder and position unchanged to the abstract
 * bindRecyclerViewHolder.
 */
package com.hihonor.express.presentation.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

abstract class BaseDataBindingRecyclerViewAdapter<T>(
    private val context: Context,
    private val layoutId: Int,
    private val countItem: Int,
) : RecyclerView.Adapter<BaseDataBindingRecyclerViewAdapter.BaseViewHolder>() {

    /**
     * Keeps the inflated binding so subclasses can set variables on it, and uses the binding's
     * root view as the item view.
     */
    class BaseViewHolder : RecyclerView.ViewHolder {
        var dataBinding: ViewDataBinding

        constructor(dataBinding: ViewDataBinding) : super(dataBinding.root) {
            this.dataBinding = dataBinding;
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        bindRecyclerViewHolder(holder, position)
    }

    abstract fun bindRecyclerViewHolder(holder: BaseViewHolder, position: Int)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(
            DataBindingUtil.inflate(
                LayoutInflater.from(context),
                layoutId,
                parent,
                false
            )
        )
    }

    /**
     * The row count is fixed when the adapter is built, and countItem is returned unchanged
     * whatever data the subclass holds.
     */
    override fun getItemCount(): Int {
        return countItem
    }

}
