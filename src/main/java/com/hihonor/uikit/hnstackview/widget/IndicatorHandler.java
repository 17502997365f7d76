/*
 * Turns MSG_SHOW and MSG_HIDE into show() and hide() calls on the indicator it was built for. The
 * indicator's delayed hide therefore runs on this handler's looper thread.
 */
package com.hihonor.uikit.hnstackview.widget;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

/**
 * 内部消息传递类，用来切换指示器的显示或隐藏
 *
 */
@NBSInstrumented
class IndicatorHandler extends Handler {
    private final HnStackViewIndicator indicator;

    /**
     * 创建消息处理器
     *
     * @param indicator    接收显示或隐藏操作的Indicator组件
     */
    IndicatorHandler(HnStackViewIndicator indicator) {
        // The implicit Handler() super call binds to the looper of the constructing thread, so
        // posted show and hide messages run on that thread.
        this.indicator = indicator;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        // The instrumentation hooks bracket every exit, including the early return. Unknown
        // message codes are ignored.
        NBSRunnableInstrumentation.preRunMethod(this);
        if (msg == null) {
            NBSRunnableInstrumentation.sufRunMethod(this);
            return;
        }
        switch (msg.what) {
            case HnStackViewIndicator.MSG_SHOW:
                indicator.show();
                break;
            case HnStackViewIndicator.MSG_HIDE:
                indicator.hide();
                break;
            default:
                break;
        }
        NBSRunnableInstrumentation.sufRunMethod(this);
    }
}
