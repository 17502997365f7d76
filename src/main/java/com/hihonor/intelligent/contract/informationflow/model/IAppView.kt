/*
 * Exposes a view together with the string identifiers and the title that go with it.
 */
package com.hihonor.intelligent.contract.informationflow.model

import android.view.View

interface IAppView {
    fun mView(): View
    fun mDirectServiceId(): String
    fun mService(): String
    fun mPackageName(): String
    fun mTitleCn(): String
}
