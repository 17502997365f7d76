package com.huawei.intelligent.component.contentservice;

/**
 * How many times the short-video list was refreshed in this run: the count that a card request
 * sends (a preload is the page's first request, before any refresh).
 */
public final class RefreshTimes {
    private static int count;

    private RefreshTimes() {
    }

    public static int getCount() {
        return count;
    }
}
