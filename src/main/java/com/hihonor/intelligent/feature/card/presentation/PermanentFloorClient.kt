/*
 * Acts as the IconCacheController for the permanent card floor: it chooses how a refresh is done,
 * clears data on account changes and exposes the floor adapter. The instance registers itself with
 * PermanentFloorAdapterHolder as soon as it is constructed. permanentFloorAdapter is lateinit, so
 * it must be assigned before clearWithReason or getAdapter runs; otherwise Kotlin throws
 * UninitializedPropertyAccessException.
 */
package com.hihonor.intelligent.feature.card.presentation

import androidx.databinding.ViewDataBinding
import com.hihonor.intelligent.feature.card.presentation.manager.event.PermanentEventManager
import com.hihonor.intelligent.feature.card.presentation.ui.adapter.PermanentFloorAdapter
import com.hihonor.servicecore.utils.Logger
import unnamed.Cancelable
import unnamed.CardSetPushState
import unnamed.ClearReason
import unnamed.DependencyRegistry2
import unnamed.DeviceConfig
import unnamed.FloorAdapter
import unnamed.HiBoardLocalSp
import unnamed.IconCacheController
import unnamed.MainPageLiveData
import unnamed.PermanentFloorAdapterHolder
import unnamed.Provider5

class PermanentFloorClient : IconCacheController {

    init {
        PermanentFloorAdapterHolder.permanentFloorAdapter.register(this)
    }

    companion object {
        private const val TAG = "PermanentFloorClient"
    }

    lateinit var permanentFloorAdapter: Provider5<PermanentFloorAdapter>

    /**
     * The remote branch resets the push flag. A received card set push therefore forces one remote
     * fetch, and later data-only refreshes go back to the cache-first path.
     */
    override fun requestCache(dataOnly: Boolean, isClickRecover: Boolean, onFinish: ((Boolean) -> Unit)?): Cancelable? {
        Logger.i(TAG, "refresh $dataOnly jumpFromSource " +
                "${MainPageLiveData.getLiveData().value} " +
                "isReceiveCardSetPush ${CardSetPushState.isReceiveCardSetPush()}")
        // 仅刷新数据且未收到卡片集推送时先读本地缓存，本地未命中再远程拉取；否则直接远程拉取
        return if (dataOnly && !CardSetPushState.isReceiveCardSetPush()) {
            // RefreshCancelableJob launches its work in its own init block, so constructing it is
            // enough to start the refresh, and the returned object serves only for cancellation.
            RefreshCancelableJob(client = this,
                isClickRecover = isClickRecover,
                dataOnly = dataOnly,
                onFinish = onFinish)
        } else {
            CardSetPushState.setReceiveCardSetPush(false)
            DependencyRegistry2.getPermanentManager5().remotePermanents(resolveJumpSource(isClickRecover), onFinish)
        }
    }

    override fun clearWithReason(clearReason: ClearReason) {
        // The adapter is notified of logout or account change only on API 33 and above. The
        // operate permanents below are deleted for every reason, including those that fall into
        // the else branch.
        super.clearWithReason(clearReason)
        Logger.d(TAG, "clearAccountData $clearReason")
        when (clearReason) {
            ClearReason.CLEAR_REASON_ACCOUNT_LOGIN_OUT -> {
                if (!DeviceConfig.isApiBelow33()) {
                    permanentFloorAdapter.get().onAccountLogout()
                }
            }
            ClearReason.CLEAR_REASON_ACCOUNT_CHANGED -> {
                if (!DeviceConfig.isApiBelow33()) {
                    permanentFloorAdapter.get().onAccountChanged()
                }
            }
            else -> {
                // Nothing
            }
        }
        // 清除运营常驻卡
        DependencyRegistry2.getPermanentManager5().deleteOperatePermanent()
    }

    override fun clearLocalCache() {
        // Resets the first-card-list flag to 1 together with dropping every permanent held by
        // PermanentEventManager.
        HiBoardLocalSp.instance.setFirstGetCardList(1)
        PermanentEventManager.instance.clearAllPermanents()
    }

    /**
     * 解析卡片集拉取来源
     */
    fun resolveJumpSource(isClickRecover: Boolean): String = when {
        // Order matters: click recovery wins over the live data value. For example, isClickRecover
        // true with live data "jump_card_set" still gives "main_page_recovery". Any other live
        // data value, including null, gives "slide_in".
        isClickRecover -> "main_page_recovery"
        "push_transparent_event" == MainPageLiveData.getLiveData().value -> "push_transparent"
        "jump_card_set" == MainPageLiveData.getLiveData().value -> "jump_card_set"
        else -> "slide_in"
    }

    override fun getAdapter(): FloorAdapter<Any, ViewDataBinding> {
        // Generic type arguments are erased, so this cast checks only that the adapter is a
        // FloorAdapter at all.
        return permanentFloorAdapter.get() as FloorAdapter<Any, ViewDataBinding>
    }
}
