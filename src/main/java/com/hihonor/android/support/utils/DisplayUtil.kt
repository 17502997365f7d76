package com.hihonor.android.support.utils

import android.content.Context

/**
 * 像素单位转换工具类
 */

// 将dp转换为px
fun dp2px(context: Context, dpValue: Float) = (dpValue * context.resources.displayMetrics.density + 0.5f).toInt()
