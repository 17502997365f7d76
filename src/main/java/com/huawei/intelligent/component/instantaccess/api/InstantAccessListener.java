package com.huawei.intelligent.component.instantaccess.api;

import com.huawei.intelligent.component.library.api.LoadDataListener;

/**
 * 即刻卡片数据监听接口
 */
public interface InstantAccessListener extends LoadDataListener {
}
