package com.huawei.intelligent.component.contentservice;

import java.util.ArrayList;

/**
 * Stand-in for the cloud's list of the web page addresses that may call the news pages'
 * JavaScript bridge. That list comes with the news channel's cloud parameters, which do not reach
 * this build ({@link ChannelConfig}): it is empty, so no page is let through.
 */
public final class WhiteListProvider {
    private WhiteListProvider() {
    }

    public static ArrayList<String> getWhiteList() {
        return new ArrayList<>();
    }
}
