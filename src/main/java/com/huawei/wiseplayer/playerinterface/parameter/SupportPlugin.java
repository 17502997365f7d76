/*
 * Lists the plug-ins the player knows, each with a name string and an invoke type, and offers a
 * static lookup from name to type.
 */
package com.huawei.wiseplayer.playerinterface.parameter;

import android.text.TextUtils;

/**
 * SupportPlugin：support plug-in info.
 */
public enum SupportPlugin {
    /**
     * huawei h3da audio decoder
     */
    DECODER_H3DA_HUAWEI("audio_decoder_h3da_huawei", 1),
    /**
     * huawei danmu detector
     */
    DETECTOR_DANMU_HUAWEI("video_detect_media", 0),
    /**
     * huawei super resolution
     */
    SUPER_RES_HUAWEI("video_super_resolution", 0),
    /**
     * Ends the constant list; a plug-in added above also needs a branch in getPluginType(String),
     * or that lookup returns the default 1 for its name.
     */
    ;
    private String pluginName;

    /**
     * plug-in invoke type
     *
     * pice:0
     * manually:1
     */
    private int pluginType;

    SupportPlugin(String name, int type) {
        this.pluginName = name;
        this.pluginType = type;
    }

    public int getPluginType() {
        return pluginType;
    }

    /**
     * Checks the three known names in turn with TextUtils.equals, which treats a single null as
     * unequal. For example "video_detect_media" returns 0, while an unknown or null name returns
     * 1, the same type as DECODER_H3DA_HUAWEI.
     */
    public static int getPluginType(String pluginName) {
        if (TextUtils.equals(pluginName, SupportPlugin.DECODER_H3DA_HUAWEI.getPluginName())) {
            return SupportPlugin.DECODER_H3DA_HUAWEI.getPluginType();
        } else if (TextUtils.equals(pluginName, SupportPlugin.DETECTOR_DANMU_HUAWEI.getPluginName())) {
            return SupportPlugin.DETECTOR_DANMU_HUAWEI.getPluginType();
        } else if (TextUtils.equals(pluginName, SupportPlugin.SUPER_RES_HUAWEI.getPluginName())) {
            return SupportPlugin.SUPER_RES_HUAWEI.getPluginType();
        } else {
            return 1;
        }
    }

    public String getPluginName() {
        return pluginName;
    }
}
