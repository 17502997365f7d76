/*
 * Wraps one label name and defines equality and hashing by that name.
 */
package com.huawei.intelligent.component.contentservice.inner.common.bean;

import android.text.TextUtils;

/**
 * 新闻不喜欢标签
 */
public class UnlikeLabel {
    public String labelName = null;

    @Override
    public boolean equals(Object o) {
        // Two labels match only when both names are non-empty and equal: "a" against "a" is true,
        // while "" against "" or null against null is false.
        boolean isEquals = false;
        if (o == null || !(o instanceof UnlikeLabel)) {
            return false;
        } else {
            UnlikeLabel temp = (UnlikeLabel) o;
            if (!TextUtils.isEmpty(this.labelName) && !TextUtils.isEmpty(temp.labelName) && this.labelName
                    .equals(temp.labelName)) {
                isEquals = true;
            }
            return isEquals;
        }
    }

    @Override
    public int hashCode() {
        int code;
        // Null and empty names both hash to 0.
        if (TextUtils.isEmpty(this.labelName)) {
            code = 0;
        } else {
            code = this.labelName.hashCode();
        }
        return code;
    }

    public String getLabelName() {
        return this.labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }
}
