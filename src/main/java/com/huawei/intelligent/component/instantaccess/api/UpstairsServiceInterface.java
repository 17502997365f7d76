package com.huawei.intelligent.component.instantaccess.api;

import android.content.Context;

import com.huawei.intelligent.component.instantaccess.api.bean.AppView;
import com.huawei.intelligent.component.library.api.SdkShareInterface;

/**
 * 楼上服务接口
 */
public interface UpstairsServiceInterface extends SdkShareInterface {
    /**
     * 根据position获取单个Item数据
     */
    AppView getItemByPosition(int index, int position);

    /**
     * 初始化楼上服务
     *
     * @param listener UpstairsServiceListener ，用于SDK数据通信
     * @return true--初始化成功,false--初始化失败
     */
    boolean init(Context context, String userId, String appId, String appKey, UpstairsServiceListener listener);

    /**
     * 停止、销毁SDK，释放资源
     */
    void onRelease();

    /**
     * 重置轮播位置
     */
    void resetRepeatIndex();
}
