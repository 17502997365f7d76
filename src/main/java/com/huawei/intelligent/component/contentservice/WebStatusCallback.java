package com.huawei.intelligent.component.contentservice;

/**
 * The state of a nested web page that its scrolling container asks before handling a touch.
 */
public interface WebStatusCallback {
    /**
     * @return whether the page is still loading
     */
    boolean isLoading();

    /**
     * @return whether the page may scroll freely, past the container's bounds
     */
    boolean isScrollUnrestricted();
}
