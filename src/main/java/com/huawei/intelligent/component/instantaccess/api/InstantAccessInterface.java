package com.huawei.intelligent.component.instantaccess.api;

import android.content.Context;

import com.huawei.intelligent.component.instantaccess.api.bean.AppView;
import com.huawei.intelligent.component.library.api.SdkShareInterface;

/**
 * 即刻卡片SDK接口
 */
public interface InstantAccessInterface extends SdkShareInterface {

    /**
     * 根据position获取单个Item数据
     */
    AppView getItemByPosition(int index, int position);

    /**
     * 初始化即刻卡片服务
     *
     * @param context  上下文对象
     * @param userId   用户标识
     * @param appKey   应用标识
     * @param listener InstantAccessListener ，用于SDK数据通信
     * @return true--初始化成功,false--初始化失败
     */
    boolean init(Context context, String userId, String appKey, InstantAccessListener listener);

    /**
     * 停止、销毁SDK，释放资源
     */
    void onRelease();

    /**
     * 滑入卡片
     *
     * @param deleteCache 是否删除缓存
     */
    void onSlideIn(boolean deleteCache);

    /**
     * 滑出卡片，停止卡片动画
     */
    void onSlideOut();

    /**
     * 重置轮播位置
     */
    void resetRepeatIndex();
}
