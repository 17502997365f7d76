/*
 * Closes itself at once: onCreate finishes the activity and removes its task, and it requests the
 * no-title feature before super.onCreate, as Android requires.
 */
package com.hihonor.feed.ui

import android.os.Bundle
import android.view.Window
import com.hihonor.feed.ui.base.BaseUIActivity
import com.hihonor.servicecore.utils.Logger

class EndFeedPageActivity : BaseUIActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.i("onCreate")
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        finishAndRemoveTask()
    }

    override fun initLayout() {
        Logger.i("initLayout")
    }
}
