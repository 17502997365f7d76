/*
 * Applies a fetched permanent list to the manager's state. When a local operation is pending and
 * the result is not remote, it saves the current local data instead and drops the fetched list.
 * Both paths clear the asking-remote flag and notify listeners.
 */
package com.hihonor.intelligent.feature.permanent.presentation

import com.hihonor.intelligent.contract.permanent.IPermanent
import com.hihonor.servicecore.utils.LogUtils
import recall.InternalPermanentManager

/**
 * 处理结果
 */
internal class RemotePermanentsResult(
    private val manager: PermanentManager,
    private val isRemote: Boolean,
    private val permanents: List<IPermanent>,
) : (() -> Unit) {

    override fun invoke() {
        handleResult()
    }

    private fun handleResult() {
        LogUtils.i("PermanentManager remotePermanents operateDesc ${manager.operateDesc}")
        // Any operateDesc other than no counts as pending; it is reset to no after saving.
        if (manager.operateDesc != "no" && !isRemote) {
            manager.saveLocalPermanents(manager.innerPermanentsData.value ?: arrayListOf())
            manager.operateDesc = "no"
            manager.isAskingRemotePermanent = false
            manager.notifyPermanentAskingRemote()
            return
        }
        // Observers receive the new list and the previous value before that value is replaced.
        manager.permanentObservable.notifyChanged(null, permanents, manager.innerPermanentsData.value ?: arrayListOf())
        manager.innerPermanentsData.value = permanents
        InternalPermanentManager.permanentHasUpdated = true
        manager.isAskingRemotePermanent = false
        manager.notifyPermanentAskingRemote()
        manager.refreshCollapsePermanentsDefaults(permanents)
        // A null or empty new list triggers the preload-done notice here.
        if (manager.innerPermanentsData.value.isNullOrEmpty()) {
            manager.notifyPreloadDoneState()
        }
    }
}
