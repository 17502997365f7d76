package com.hihonor.intelligent.app.activity

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

abstract class MvvmBaseActivity<B : ViewDataBinding, V : ViewModel> : BaseChildDialogActivity() {
    lateinit var dataBinding: B
    lateinit var viewModel: V

    /** The same binding, under the name that most screens read. */
    val binding: B
        get() = dataBinding

    /**
     * 获取布局id
     */
    abstract fun getLayoutId(): Int

    /**
     * 获取 ViewModel 绑定的变量id
     */
    abstract fun getVariableId(): Int?

    /**
     * 获取 ViewModel
     */
    abstract fun getViewModelClass(): Class<V>

    override fun initLayout() {
        // The ViewModel must exist first, since initDataBinding binds it as a layout variable.
        initViewModel()
        initDataBinding()
    }

    private fun initViewModel() {
        viewModel = ViewModelProvider(this).get(getViewModelClass())
    }

    fun initDataBinding() {
        dataBinding = DataBindingUtil.setContentView(this, getLayoutId())
        if (hasBinding()) {
            dataBinding.lifecycleOwner = this
            // A null variable id skips binding the ViewModel; the lifecycle owner is still set.
            getVariableId()?.let {
                dataBinding.setVariable(it, viewModel)
            }
            // Applies the bound values now instead of on the next frame.
            dataBinding.executePendingBindings()
        }
    }

    private fun hasBinding(): Boolean {
        return ::dataBinding.isInitialized
    }
}
