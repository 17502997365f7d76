/*
 * Provides the shared MVVM setup. initLayout first obtains the activity-scoped view model of the
 * subclass's class, then inflates the subclass layout with data binding and binds that view model
 * to the given variable. The binding drops its lifecycle owner on destroy. onRestart sends a
 * logged-out user to the account bridge the first time, and clears the account session on a later
 * logged-out restart or when that launch fails.
 */
package com.hihonor.express.presentation.ui.activity

import android.content.Intent
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import unnamed.AccountFacade
import unnamed.AccountSession
import unnamed.AppLogger

abstract class MvvmBaseActivity<B : ViewDataBinding, V : ViewModel> : BaseDialogActivity() {

    lateinit var dataBinding: B

    lateinit var baseViewModel: V

    /**
     * Marks that the login screen was already launched from here, so a later logged-out restart
     * clears the session instead of launching it again.
     */
    var loginRedirected = false

    val isDataBindingInitialized: Boolean
        get() = ::dataBinding.isInitialized

    abstract fun getLayoutId(): Int

    abstract fun getViewModelClass(): Class<V>

    abstract fun getBindingVariableId(): Int?

    fun initViewModel() {
        // A provider keyed to this activity returns the same view model instance across
        // configuration changes.
        baseViewModel = ViewModelProvider(this)[getViewModelClass()]
    }

    /**
     * 设置[dataBinding]
     */
    private fun initDataBinding() {
        dataBinding = DataBindingUtil.setContentView(this, getLayoutId())
        dataBinding.lifecycleOwner = this
        // A null id binds nothing, leaving the layout without the view model.
        getBindingVariableId()?.let {
            dataBinding.setVariable(it, baseViewModel)
        }
        // Applies the bindings now rather than on the next frame.
        dataBinding.executePendingBindings()
    }

    override fun initLayout() {
        // initDataBinding passes baseViewModel into the binding, so the view model has to exist
        // first.
        initViewModel()
        initDataBinding()
    }

    public override fun onDestroy() {
        // The check avoids the lateinit exception when the activity is destroyed before initLayout
        // assigned the binding.
        if (isDataBindingInitialized) {
            dataBinding.lifecycleOwner = null
        }
        super.onDestroy()
    }

    override fun onRestart() {
        super.onRestart()
        val loginFacade = AccountFacade
        if (!loginFacade.isLoggedIn() && !loginRedirected) {
            AppLogger.info("not login")
            try {
                // The flag is set before the launch, so a failed start also counts as redirected.
                loginRedirected = true
                val loginIntent = Intent(
                    this,
                    AccountBridgeActivity::class.java
                )
                startActivity(loginIntent)
            } catch (throwable: Throwable) {
                AppLogger.error("start activity error:$throwable")
                AccountSession.instance.clear()
            }
        } else if (!loginFacade.isLoggedIn() && loginRedirected) {
            AppLogger.info("not Login and need finishAllDependAccountActivity")
            AccountSession.instance.clear()
        }
    }
}
