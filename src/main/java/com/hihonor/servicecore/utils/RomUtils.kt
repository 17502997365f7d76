/*
 * Checks whether the device's Magic API level reaches the ROM 8 threshold and, if so, enables a
 * fixed service-center launcher activity through the package manager. enableServiceCenterLauncher
 * gates on isRom8, then passes the package and class names to enableLauncher, which changes the
 * component state.
 */
package com.hihonor.servicecore.utils

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager

/**
 * Rom8 工具类
 */
object RomUtils {
    private const val TAG = "RomUtils"

    /**
     * 服务中心
     */
    private const val ENABLE_PACKAGE_SERVICE_CENTER = "com.hihonor.servicecenter"
    private const val ENABLE_CLASS_SERVICE_CENTER = "com.hihonor.servicecardcenter.activity.DesktopLauncherActivity"

    //rom_8 level
    private const val ROM_LEVER_8 = 38

    /**
     * 判断系统是否是ROM8以上
     */
    fun isRom8(): Boolean {
        // Compares against the constant 38, so a reported level of 38 or 40 returns true and 37
        // returns false.
        return DeviceUtils.getMagicApiLevel() >= ROM_LEVER_8
    }

    /**
     * enable 桌面图标
     * @param context context
     * @param pkg packageName
     * @param cls className
     */
    fun enableLauncher(context: Context?, pkg: String, cls: String) {
        try {
            val componentName = ComponentName(pkg, cls)
            // A null context ends the call quietly without touching any component.
            val pkm = context?.packageManager ?: return
            val enableState = pkm.getComponentEnabledSetting(componentName)
            // Writing only when the state differs skips a redundant system call, and DONT_KILL_APP
            // keeps the owning app's process running during the change.
            if (enableState != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                pkm.setComponentEnabledSetting(
                    componentName,
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP
                )
                Logger.i(TAG, "RomUtils enableLauncher success")
            }
        } catch (e: Exception) {
            Logger.e(TAG, "enableServiceCenterLauncher error = ${e.message}")
        }
    }

    /**
     * 服务中心enable
     */
    fun enableServiceCenterLauncher(context: Context?){
        if(isRom8()){
            Logger.i(TAG, "RomUtils enableServiceCenterLauncher")
            enableLauncher(context, ENABLE_PACKAGE_SERVICE_CENTER, ENABLE_CLASS_SERVICE_CENTER)
        }else{
            Logger.i(TAG, "RomUtils not need enableServiceCenterLauncher")
        }
    }

}
