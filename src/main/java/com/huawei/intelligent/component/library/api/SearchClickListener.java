package com.huawei.intelligent.component.library.api;

/**
 * 首页横幅上搜索栏点击事件
 */
public interface SearchClickListener {

    /**
     * 点击扫一扫
     */
    void onClickScan();

    /**
     * 点击搜索
     */
    void onClickSearch();
}
