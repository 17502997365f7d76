/*
 * Holds an app entry's view and four string fields in mutable properties and hands each out
 * through the matching IAppView getter, so a reassigned property is what the next getter call
 * returns.
 */
package com.hihonor.intelligent.feature.informationFlow.presentation.model

import android.view.View
import com.hihonor.intelligent.contract.informationflow.model.IAppView

internal data class AppViewModel(
    var mPackageName: String,
    var mTitleCn: String,
    var mView: View,
    var mDirectServiceId: String,
    var mService: String
) : IAppView {

    override fun mView(): View = mView
    override fun mPackageName(): String = mPackageName
    override fun mDirectServiceId(): String = mDirectServiceId
    override fun mService(): String = mService
    override fun mTitleCn(): String = mTitleCn

}
