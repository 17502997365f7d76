/*
 * Extension functions that write a result code and an optional message into a Bundle under the
 * keys "code" and "message", returning the same Bundle so calls can chain.
 */
package com.hihonor.batterycore.services.base.provider.utils

import android.os.Bundle

import com.hihonor.batterycore.services.base.provider.model.CertifyResult

/**
 * metheod commmonly used
 *
 *
 */

/**
 * 将CertifyResult 转换为Bundle
 */
fun CertifyResult.toBundle():Bundle = Bundle().putResponse(code,message)

/**
 * 将结果码设置到Bundle
 */
fun Bundle.putCode(code:Int):Bundle{
    return apply {
        putInt("code",code)
    }
}

fun Bundle.putMessage(message:String?): Bundle {
    // A null message leaves the Bundle unchanged, so no "message" key is written.
    return message?.let { apply { putString("message",message) }}?: this
}

fun Bundle.putResponse(code:Int,message: String?=null):Bundle =
    putCode(code).putMessage(message)
