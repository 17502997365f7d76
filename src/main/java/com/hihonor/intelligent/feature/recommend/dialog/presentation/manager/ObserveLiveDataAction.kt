/*
 * Packs a LiveData.observe call into a no-argument action that can be posted to the main thread,
 * which LiveData requires for registering; the owner's lifecycle bounds the subscription.
 */
package com.hihonor.intelligent.feature.recommend.dialog.presentation.manager

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.hihonor.intelligent.contract.recommenddialog.IRecommendDialogInfo

/**
 * 在指定生命周期内订阅推荐弹窗数据
 */
internal class ObserveLiveDataAction(
    private val liveData: LiveData<IRecommendDialogInfo>,
    private val owner: LifecycleOwner,
    private val observer: Observer<IRecommendDialogInfo>
) : () -> Unit {
    override fun invoke() {
        liveData.observe(owner, observer)
    }
}
