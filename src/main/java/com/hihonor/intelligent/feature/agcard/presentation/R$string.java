/*
 * Holds string ids for download and install failures, the popular apps title and the retry label.
 * Their values 00, 05, 07 and 08 fill the gaps between the domain package's string ids.
 */
package com.hihonor.intelligent.feature.agcard.presentation;

/**
 * string 资源Id
 *
 */
public final class R$string {
    /**
     * 下载失败
     */
    public static final int download_failed = 0x65050000;
    /**
     * 安装失败
     */
    public static final int installed_failed = 0X65050005;

    /**
     * 热门应用
     */
    public static final int popular_apps = 0X65050007;
    /**
     * 重试
     */
    public static final int retry_ag_card = 0X65050008;

    /**
     * Private, so no instances.
     */
    private R$string() {
    }
}
