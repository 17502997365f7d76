/*
 * Base for ad items in a news list: it extends NewsModel, reports itself as an ad and as neither
 * AG nor AG news, and keeps a bit set of LOCAL_TYPE_* flags. Subclasses and callers add, clear and
 * test these flags through addTypeTag, clearTypeTag and hasTypeTag. Each LOCAL_TYPE_* constant is
 * a separate power of two, so flags combine with bitwise OR without colliding.
 */
package com.huawei.intelligent.component.contentservice.inner.common.logic.ad.agdapp.model;

import com.huawei.intelligent.component.contentservice.inner.common.bean.NewsModel;

public class HiAdBaseModel extends NewsModel {
    public static final int LOCAL_TYPE_AFTER = 32;

    public static final int LOCAL_TYPE_AG_NORMAL = 2;

    public static final int LOCAL_TYPE_AG_STANDBY = 4;

    public static final int LOCAL_TYPE_FISSION = 64;

    public static final int LOCAL_TYPE_NATIVE = 8;

    public static final int LOCAL_TYPE_PPS = 1;

    public boolean mIsLoadedSuccess = true;

    /**
     * -1 for display form and show scene means "not set". getHiAdModelFromJson fills both with
     * optInt, which gives 0, not -1, when a key is absent.
     */
    public int mDisplayForm = -1;

    public int mShowScene = -1;

    // Bit set of LOCAL_TYPE_* flags
    public int even = 0;

    public void addTypeTag(int flag) {
        this.even |= flag;
    }

    public void clearTypeTag(int flag) {
        // XOR with all ones inverts flag, so only its bits are removed. Example: even = 6 (2 | 4),
        // clearTypeTag(2) gives ~2 & 6 = 4.
        this.even = (flag ^ 0xFFFFFFFF) & this.even;
    }

    public int getDisplayForm() {
        return this.mDisplayForm;
    }

    public int getShowScene() {
        return this.mShowScene;
    }

    public boolean hasTypeTag(int flag) {
        // True when any bit of flag is set, not only when all of them are. With even = 4,
        // hasTypeTag(2 | 4) is true while hasTypeTag(2) is false.
        int temp = this.even & flag;
        if (temp != 0)
            return true;
        return false;
    }

    @Override
    public boolean isAd() {
        return true;
    }

    @Override
    public boolean isAg() {
        return false;
    }

    @Override
    public boolean isAgNews() {
        return false;
    }

    public boolean isIsLoadedSuccess() {
        return this.mIsLoadedSuccess;
    }

    public void setDisplayForm(int displayForm) {
        this.mDisplayForm = displayForm;
    }

    public void setIsLoadedSuccess(boolean loadedSuccess) {
        this.mIsLoadedSuccess = loadedSuccess;
    }

    public void setShowScene(int showScene) {
        this.mShowScene = showScene;
    }
}
