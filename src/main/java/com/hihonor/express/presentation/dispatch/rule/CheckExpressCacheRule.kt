/*
 * Checks whether the locally cached card list is still current before letting dispatch continue.
 * checkRule cancels any earlier run, then on a background coroutine fetches phone numbers and
 * compares the remote list size with the size held in the shared cardLiveData. When both are
 * non-zero and equal it reports success on the main thread. Otherwise it observes cardLiveData,
 * asks the view model to refresh, and reports success once loading ends. abort and each report
 * clear the stored callback, so a finished or dropped check cannot report again.
 */
package com.hihonor.express.presentation.dispatch.rule

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.Observer
import com.hihonor.express.presentation.dispatch.api.IDispatchRule
import com.hihonor.express.presentation.dispatch.api.RuleCheckCallBck
import com.hihonor.express.utils.AndroidUtil
import unnamed.CardListChange
import unnamed.DebugLogger
import unnamed.PhoneManager
import unnamed.ServiceControlManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class CheckExpressCacheRule: IDispatchRule {

    private val viewModel = ServiceControlManager.getInstance()
    private val repository = PhoneManager.getInstance(viewModel)
    private var ruleCallBack: RuleCheckCallBck? = null
    private var checkJob: Job? = null

    override fun ruleAlias(): String = "CheckExpressCacheRule"
    override fun checkRule(
        activity: Activity?,
        intent: Intent?,
        ruleCallBack: RuleCheckCallBck
    ) {
        // Runs first so the previous check's job and observer are dropped before the new callback
        // is stored.
        abort()
        this.ruleCallBack = ruleCallBack

        checkJob = GlobalScope.launch(Dispatchers.Default){
            val phoneResult = repository.fetchPhoneNumbers()
            // An empty or not-yet-set cache counts as 0, which always takes the refresh branch.
            val localCardSize = viewModel.cardLiveData.value?.size ?: 0
            // A result whose data is not a List gives null here, which also forces a refresh.
            val remoteCardSize = phoneResult.data as? List<*>
            DebugLogger.debug("checkRule remotePhoneSize size is ${remoteCardSize?.size}  localPhoneSize size is $localCardSize")
            // Local cache already matches the remote list, so no refresh is needed
            if (localCardSize > 0 && remoteCardSize != null && remoteCardSize.size== localCardSize){
                MainScope().launch {
                    // The callback is compared by identity. If abort or a newer checkRule replaced
                    // it while this coroutine ran, the stale result is dropped.
                    if (this@CheckExpressCacheRule.ruleCallBack !== ruleCallBack) return@launch
                    ruleCallBack.onCheckRuleFinished(true)
                    this@CheckExpressCacheRule.ruleCallBack = null
                }
            } else{
                MainScope().launch {
                    // LiveData.observeForever must run on the main thread, hence the MainScope
                    // hop. The refresh below then drives onExpressDataChanged.
                    viewModel.cardLiveData?.observeForever(localExpressDataObserver)
                }
                viewModel.updateCardData()
            }
        }
    }

    override fun abort(activity: Activity?) {
        checkJob?.cancel()
        checkJob = null
        AndroidUtil.launch {
            viewModel.cardLiveData.removeObserver(localExpressDataObserver)
        }
        ruleCallBack = null
    }


    private  fun onExpressDataChanged(value:CardListChange){
        val isLoading = viewModel.isLoading()
        DebugLogger.debug("expressInfo observe isLoading:"+isLoading + ", observe:%s", value)
        // A negative size shows the network-error toast, but the rule still finishes with true
        // once loading stops.
        if (value.size < 0) {
            AndroidUtil.showNetErrToastOrNot()
        }
        // While a refresh is still loading, the observer stays registered, so only the first
        // emission seen after loading ends completes the check.
        if (!isLoading){
            viewModel.cardLiveData?.removeObserver(localExpressDataObserver)
            ruleCallBack?.onCheckRuleFinished(true)
            ruleCallBack = null
        }
    }

    /**
     * Lazy so one Observer instance is reused, because removeObserver only detaches the same
     * instance that was registered.
     */
    private val  localExpressDataObserver by lazy { Observer<CardListChange>(::onExpressDataChanged) }

    override fun dependencies(): List<String> {
        return listOf("AccountInfoDispatchRule")
    }


}
