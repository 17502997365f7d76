/*
 * Connects the express SDK to the app. initExpressSdk configures HiboardExpressApi with the
 * tracker, the shared Retrofit client and the singleton encryption manager, registers LiveEventBus
 * observers, then starts the SDK. The observers react to app data clearing by destroying the SDK,
 * to agreement confirmation by resetting login and saving agreement, to OOBE status, and to a
 * close event that clears express tasks. All use observeForever, so none is tied to a lifecycle.
 * Only the two lazy observers remove themselves.
 */
package com.hihonor.intelligent.feature.express

import androidx.lifecycle.Observer
import com.hihonor.express.api.HiboardExpressApi
import com.hihonor.express.api.OptionalRequestParams
import com.hihonor.express.api.RequestParams
import com.hihonor.express.interfaces.ITrackerManager
import com.hihonor.intelligent.contract.express.IExpressManager
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.Logger
import unnamed.AccountUtil
import unnamed.AppContext
import unnamed.ClosePolicy
import unnamed.HnBlurHelper
import unnamed.RetrofitClientManager

class ExpressManagerImpl(private val trackerManager: ITrackerManager) : IExpressManager {
    /**
     * Lazy so the lambda can refer to its own property when unregistering.
     */
    private val clearDataObserver: Observer<String> by lazy {
        Observer {
            // Removal happens before the value check, so the first event of any value unregisters
            // this observer, even one that does not trigger destroyExpress.
            LiveEventBus.get("AppProcessClearData", String::class.java)
                .removeObserver(clearDataObserver)
            if (it == "AppProcessClearData") {
                destroyExpress()
            }
        }
    }
    private val protocolObserver: Observer<String> by lazy {
        Observer {
            Logger.d(TAG, "protocolObserver s:$it")
            // Unregisters only on confirmation; other values leave the observer in place.
            if (it == "AGREEMENT_CONFIRM") {
                LiveEventBus.get("AGREEMENT_ACTIVITY_EVENT", String::class.java)
                    .removeObserver(protocolObserver)
                AccountUtil.clearLoginState()
                ClosePolicy.setAgreed(true)
                ClosePolicy.saveAgreed(AppContext.getGlobalContext(), true)
                AccountUtil.refreshAccount()
            }
        }
    }

    private fun registerExpressEvent() {
        LiveEventBus.get("AppProcessClearData", String::class.java)
            .observeForever(clearDataObserver)
        LiveEventBus.get("AGREEMENT_ACTIVITY_EVENT", String::class.java).observeForever(protocolObserver)
        // Registered only if the agreement was not given at init time; true clears login state,
        // false logs out. This anonymous observer is never removed.
        if (!ClosePolicy.isAgreed()) {
            LiveEventBus.get("oobe_status", Boolean::class.java).observeForever {
                Logger.d(TAG, "oobeObserver it:$it")
                if (it) {
                    AccountUtil.clearLoginState()
                } else {
                    AccountUtil.logout()
                }
            }
        }
        LiveEventBus.get("REJECT_PROTOCOL_NEED_CLOSE_HIBOARD_EVENT", String::class.java)
            .observeForever {
                if (it == "NOTIFY_REMOVE_ALL_ACTIVITY") {
                    HiboardExpressApi.clearExpressTask()
                }
            }
    }

    /**
     * The SDK is initialized before the observers exist, and it is started last through
     * updateResidentCard.
     */
    override fun initExpressSdk() {
        HiboardExpressApi.init(
            AppContext.getApplication(),
            RequestParams(
                "HONOR_BOARD",
                trackerManager,
                RetrofitClientManager.retrofit,
                ExpressEncryptionManager.getInstance()
            ),
            OptionalRequestParams(
                DeviceUtils.isLowMagicVersion(),
                HnBlurHelper.isSupportRealTimeBlur()
            )
        )
        registerExpressEvent()
        updateResidentCard()
    }

    override fun updateResidentCard() {
        Logger.d(TAG, "ExpressManagerImpl updateResidentCard")
        HiboardExpressApi.start()
    }

    override fun destroyExpress() {
        HiboardExpressApi.destroy {
        }
    }

    companion object {
        private const val TAG = "ExpressManagerImpl"
    }
}
