package com.huawei.intelligent.component.instantaccess.api;

import com.huawei.intelligent.component.library.api.LoadDataListener;

/**
 * 楼上SDK数据监听类
 */
public interface UpstairsServiceListener extends LoadDataListener {
}
