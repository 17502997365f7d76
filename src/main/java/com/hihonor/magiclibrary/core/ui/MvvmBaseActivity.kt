/*
 * Data-binding base activity. Its initLayout, run from BaseActivity.onCreate, first gets the view
 * model of the class the subclass names. It then inflates the layout as content, sets the activity
 * as lifecycle owner and binds the view model to the variable id, if one is given.
 */
package com.hihonor.magiclibrary.core.ui

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * MvvmBaseActivity
 *
 */
abstract class MvvmBaseActivity<B : ViewDataBinding, V : ViewModel> : BaseActivity() {
    lateinit var dataBinding: B
    lateinit var baseViewModel: V

    /**
     * getViewModelClass
     *
     * @return Class<V>
     */
    abstract fun getViewModelClass(): Class<V>

    /**
     * getLayoutId
     *
     * @return Int
     */
    abstract fun getLayoutId(): Int

    /**
     * getVariableId
     *
     * @return Int?
     */
    abstract fun getVariableId(): Int?

    fun initViewModel() {
        baseViewModel = ViewModelProvider(this)[getViewModelClass()]
    }

    fun isDataBindingInitialized(): Boolean {
        return ::dataBinding.isInitialized
    }

    fun setUpBinding() {
        dataBinding = DataBindingUtil.setContentView(this, getLayoutId())
        if (isDataBindingInitialized()) {
            dataBinding.lifecycleOwner = (this)
            // A null variable id skips binding the view model, while the layout is still shown.
            getVariableId()?.let { dataBinding.setVariable(it, this.baseViewModel) }
            dataBinding.executePendingBindings()
        }
    }

    /**
     * The view model must exist before setUpBinding runs, because setUpBinding passes
     * baseViewModel to the binding. In the reverse order, the uninitialized lateinit would be
     * read.
     */
    override fun initLayout() {
        initViewModel()
        setUpBinding()
    }
}
