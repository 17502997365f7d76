/*
 * Contract for an object that supplies a View along with several identifying strings for it.
 */
package com.hihonor.intelligent.contract.fastapp.hRecommend

import android.view.View

interface IAppView {
    fun mService(): String

    fun mTitleCn(): String

    fun mDirectServiceId(): String

    fun mView(): View

    fun mPackageName(): String
}
