/*
 * Declares one navigation call by name; context and intent default to null, so callers may omit
 * both.
 */
package com.hihonor.intelligent.contract.protocol

import android.content.Context
import android.content.Intent

interface IPrivacyJump {
    /**
     * description: 跳转到开启隐私相应页面
     * param: 跳转的类名和是否需要跳转回来
     */
    fun privacyJumpByName(prddName: String, isSwitch: Boolean, context: Context? = null, intent: Intent? = null)
}
