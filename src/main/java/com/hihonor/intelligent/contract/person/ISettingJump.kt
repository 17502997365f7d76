/*
 * Declares one navigation call that accepts any Context, not only an Activity.
 */
package com.hihonor.intelligent.contract.person

import android.content.Context

interface ISettingJump {
    /**
     * 跳转到个人设置页面
     */
    fun jumpToPersonalSetting(activity: Context)
}
