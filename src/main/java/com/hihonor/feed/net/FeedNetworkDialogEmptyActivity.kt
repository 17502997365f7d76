/*
 * Starts, calls SystemUiHelper.showNetworkSettingDialog with itself as the host, and finishes
 * within the same onCreate, so it never shows its own content; creation and destruction are only
 * logged.
 */
package com.hihonor.feed.net

import android.os.Bundle
import android.view.Window
import androidx.activity.ComponentActivity
import com.hihonor.servicecore.utils.Logger
import unnamed.SystemUiHelper

/**
 *功能描述: 弹出网络设置对话框后立即关闭的空界面
 */
class FeedNetworkDialogEmptyActivity : ComponentActivity() {

    companion object {
        private const val TAG = "FeedNetworkDialogEmptyActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features have to be requested before content is set, so this call precedes
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        Logger.d(TAG, "FeedNetworkDialogEmptyActivity onCreate")

        SystemUiHelper.showNetworkSettingDialog(this)
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.d(TAG, "FeedNetworkDialogEmptyActivity onDestroy")
    }
}
