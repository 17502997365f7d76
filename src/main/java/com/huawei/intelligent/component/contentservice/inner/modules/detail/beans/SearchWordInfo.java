/*
 * Plain data holder for a search word and three jump targets, one each for H5, APK and app. Each
 * value is exposed both as a public field and through a getter and setter pair, and nothing is
 * checked, so any field may be null.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.detail.beans;

public class SearchWordInfo {
    public String jumpInfoH5;

    public String jumpInfoApk;

    public String jumpInfoApp;

    public String word;

    public String getJumpInfoApk() {
        return jumpInfoApk;
    }

    public String getJumpInfoApp() {
        return jumpInfoApp;
    }

    public String getJumpInfoH5() {
        return jumpInfoH5;
    }

    public String getWord() {
        return word;
    }

    public void setJumpInfoApk(String jumpInfoApk) {
        this.jumpInfoApk = jumpInfoApk;
    }

    public void setJumpInfoApp(String jumpInfoApp) {
        this.jumpInfoApp = jumpInfoApp;
    }

    public void setJumpInfoH5(String jumpInfoH5) {
        this.jumpInfoH5 = jumpInfoH5;
    }

    public void setWord(String word) {
        this.word = word;
    }
}
