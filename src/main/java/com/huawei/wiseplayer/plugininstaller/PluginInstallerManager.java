package com.huawei.wiseplayer.plugininstaller;

import android.util.ArrayMap;

import com.huawei.wiseplayer.remoteplayer.IPluginCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Static holder for plugin state and the native entry points. Every field is public, mutable and
 * shared across the whole process.
 */
public class PluginInstallerManager {

    // flagMap中对应的值为Boolean时返回该值，否则返回false
    public static boolean getFlag(String key) {
        // A missing key, a null value and a non-Boolean value all read as false.
        return flagMap.get(key) instanceof Boolean ? (Boolean) flagMap.get(key) : false;
    }

    /**
     * 注册插件
     */
    public static native int registerPluginNative(String name, int type, int ver);

    /**
     * 通知插件安装结果
     */
    public static native int installPluginNotifyNative(String name, int ret);

    /**
     * 通知插件校验
     */
    public static native int verifyPluginNotifyNative(String name, String path, String md5);

    /**
     * 注销插件
     */
    public static native int unregisterPluginNative(String name);

    /**
     * 通知插件升级
     */
    public static native int upgradePluginNotifyNative(String name);

    /**
     * 是否为arm64
     */
    public static native int isArm64Native();

    /**
     * Stays null until a caller assigns it.
     */
    public static IPluginCallback callback = null;

    public static ArrayList pluginList = new ArrayList();

    public static HashMap pluginMap = new HashMap();

    public static HashMap pluginStateMap = new HashMap();

    public static HashMap pluginInfoMap = new HashMap();

    /**
     * Values may be of any type; only Boolean values are honored by getFlag.
     */
    public static ArrayMap flagMap = new ArrayMap();

    /**
     * What the plugin service hands the player process through ServiceBinder: the registered
     * plugins and the failed installs by plugin name (read by each new PowerPlayer), the error code
     * of each package, the full plugin names and whether each plugin is available.
     */
    public static Map<String, PluginInfo> registerSuccessMap = new ConcurrentHashMap<>();

    public static Map<String, PluginInfo> installFailureMap = new ConcurrentHashMap<>();

    public static Map<String, Integer> errorCodes = new ConcurrentHashMap<>();

    public static List<String> fullPluginNames = new CopyOnWriteArrayList<>();

    public static Map<String, Boolean> pluginStatus = new ConcurrentHashMap<>();
}
