/*
 * Extends NewsItemAction with three flags for how a removed or added news item is handled, each
 * with a getter and setter. Equality is by reference, while hashing uses the inherited cardId when
 * it is non-empty.
 */
package com.huawei.intelligent.component.contentservice.inner.common.bean;

import android.text.TextUtils;

import com.huawei.intelligent.component.contentservice.inner.thirdapi.cloud.params.NewsItemAction;

/**
 * 刷卡条件的实体类
 *
 */
public class NewsRemoveInfo extends NewsItemAction {
    /**
     * Starts true, unlike the other two flags, which start false.
     */
    public boolean isAddToMainView = true;

    // 是否二级页删除的新闻
    public boolean isSecondViewDelete = false;

    public boolean isAddNew = false;

    public boolean isAddNew() {
        return this.isAddNew;
    }

    public boolean isAddToMainView() {
        return this.isAddToMainView;
    }

    public boolean isSecondViewDelete() {
        return this.isSecondViewDelete;
    }

    public void setAddNew(boolean isAdd) {
        this.isAddNew = isAdd;
    }

    public void setAddToMainView(boolean isAddToMainView) {
        this.isAddToMainView = isAddToMainView;
    }

    public void setSecondViewDelete(boolean isSecondViewDelete) {
        this.isSecondViewDelete = isSecondViewDelete;
    }


    /**
     * 重写HashCode方法
     */
    @Override
    public int hashCode() {
        // Consistent with reference equality: two distinct objects sharing a cardId hash alike but
        // are never equal, so a hash set keeps both.
        if (!TextUtils.isEmpty(cardId)) {
            return cardId.hashCode();
        } else {
            return super.hashCode();
        }
    }

    // 按引用比较
    @Override
    public boolean equals(Object obj) {
        return obj == this;
    }
}
