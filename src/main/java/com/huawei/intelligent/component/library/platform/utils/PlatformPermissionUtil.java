/*
 * Picks permission names for the current platform. Each getter returns the HN constant when
 * RomVersionUtil.isNewHonorApi() is true and the HW constant otherwise.
 */
package com.huawei.intelligent.component.library.platform.utils;

import androidx.annotation.Keep;

/**
 * 针对AndroidMainfest中的参数，内部组件不同版本的兼容类
 */
@Keep
public class PlatformPermissionUtil {

    public static final String TAG = PlatformPermissionUtil.class.getSimpleName();


    /**
     * Receiver permission returned by getInnerBroadcastPermission when isNewHonorApi() is true.
     */
    public static final String HN_BROADCAST_PERMISSION = "com.hihonor.hiboard.permission.HIBOARD_RECEIVER";


    /**
     * Status-bar click permission returned by getClickStatusBarBroadcastPermission when
     * isNewHonorApi() is true.
     */
    public static final String HN_CLICK_STATUSBAR_BROADCAST_PERMISSION = "hihonor.permission.CLICK_STATUSBAR_BROADCAST";


    public static final String HW_CLICK_STATUSBAR_BROADCAST_PERMISSION = "huawei.permission.CLICK_STATUSBAR_BROADCAST";

    /**
     * Receiver permission returned by getInnerBroadcastPermission when isNewHonorApi() is false.
     */
    public static final String HW_BROADCAST_PERMISSION = "com.huawei.intelligent.component.permission.HIBOARD_RECEIVER";

    /**
     * 获取点击状态栏打开组件权限
     *
     * @return 点击状态栏打开组件权限名
     */
    public static String getClickStatusBarBroadcastPermission() {
        return RomVersionUtil.isNewHonorApi() ? HN_CLICK_STATUSBAR_BROADCAST_PERMISSION
               : HW_CLICK_STATUSBAR_BROADCAST_PERMISSION;
    }

    /**
     * 获取内部广播接收广播的权限
     *
     * @return 获取内部广播接收广播的权限
     */
    public static String getInnerBroadcastPermission() {
        return RomVersionUtil.isNewHonorApi() ? HN_BROADCAST_PERMISSION : HW_BROADCAST_PERMISSION;
    }
}
