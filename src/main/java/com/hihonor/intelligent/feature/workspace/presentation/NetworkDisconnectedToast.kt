/*
 * Shows a short toast with the network-disconnected notice string each time it is invoked, using
 * the workspace's context and resources.
 */
package com.hihonor.intelligent.feature.workspace.presentation

import android.widget.Toast
import com.hihonor.hiboard.R
import com.hihonor.servicecore.utils.ToastUtils

internal class NetworkDisconnectedToast(private val workspace: HiBoardWorkspace) : () -> Unit {
    override fun invoke() {
        ToastUtils.showMessage(
            workspace.context,
            workspace.resources.getString(R.string.notice_view_network_disconnected), Toast.LENGTH_SHORT
        )
    }
}
