/*
 * Holds two display settings for a category, a font color and a transparency, both kept as
 * unparsed strings behind public fields and plain accessors.
 */
package com.huawei.intelligent.component.contentservice.inner.common.bean;

/**
 * 类别信息展示属性
 */
public class CategorySetData {
    /**
     * 该类别信息字体颜色
     */
    public String color;

    /**
     * 该类别信息展示透明度
     */
    public String toumingud;

    public String getColor() {
        return color;
    }

    public String getToumingud() {
        return toumingud;
    }

    public void setColor(final String color) {
        this.color = color;
    }

    public void setToumingud(final String toumingud) {
        this.toumingud = toumingud;
    }
}
