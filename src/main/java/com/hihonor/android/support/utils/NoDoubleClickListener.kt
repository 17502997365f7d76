/*
 * Click listener that calls onNoDoubleClick only when NoDoubleClickUtil does not treat the click
 * as a repeat within its time window, with NBS hooks around the whole check.
 */
package com.hihonor.android.support.utils

import android.view.View
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

/**
 * 防抖动点击回调抽象类
 */
@NBSInstrumented
abstract class NoDoubleClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        NBSActionInstrumentation.onClickEventEnter(v)
        if (!NoDoubleClickUtil.isDoubleClick(v)) {
            onNoDoubleClick(v)
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    /**
     * 剔除抖动后的有效点击回调方法
     */
    abstract fun onNoDoubleClick(v: View?)
}
