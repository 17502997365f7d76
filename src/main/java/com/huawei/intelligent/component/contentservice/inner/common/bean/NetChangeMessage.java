package com.huawei.intelligent.component.contentservice.inner.common.bean;

import androidx.annotation.Keep;

/**
 * 网络状态变化消息类
 */

@Keep
public class NetChangeMessage {
}
