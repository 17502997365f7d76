package com.hihonor.servicecore.click.bean

/**
 * 一键点击接口链接过程命令code
 *
 */
object ClickCmdCode {
    // 查询链接信息
    const val REMOTE_LINK_INFO_CHECK = "linkInfoCheck"

    // 触发点击跳转
    const val REMOTE_TRIGGER_CLICK = "triggerClick"
}
