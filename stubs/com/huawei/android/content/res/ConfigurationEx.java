/*
 * Stand-in for the Huawei phone framework's extension API (com.huawei.android): the maker's theme setting of a
 * configuration; there is no maker's theme here (0).
 */
package com.huawei.android.content.res;

import android.content.res.Configuration;

public class ConfigurationEx {
    private final Configuration configuration;

    public ConfigurationEx(Configuration configuration) {
        this.configuration = configuration;
    }

    public int getExtraConfigTheme() {
        return 0;
    }
}
