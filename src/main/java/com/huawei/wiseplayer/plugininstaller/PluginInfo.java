package com.huawei.wiseplayer.plugininstaller;

import java.io.Serializable;

/** An installed (or failed) player plug-in: where it sits, its version and the installer's detail. */
public class PluginInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String pluginPath;

    public String version;

    public String detail;
}
