/*
 * Holds a width and height pair, with value equality on both fields and a matching hash.
 */
package com.huawei.intelligent.component.library.base.bean;

/**
 * 分辨率类
 */
public class Size {

    public static final int HASH_CODE = 32713;

    /**
     * 宽度
     */
    public int mWidth;

    /**
     * 高度
     */
    public int mHeight;

    /**
     * 构造函数
     */
    public Size(int width, int height) {
        this.mWidth = width;
        this.mHeight = height;
    }

    public int getHeight() {
        return mHeight;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Size)) {
            return false;
        }
        Size size = (Size) obj;
        return mWidth == size.mWidth && mHeight == size.mHeight;
    }

    @Override
    public int hashCode() {
        // Example: a 2 by 3 size hashes to 2 * 32713 + 3 = 65429; very large widths overflow int,
        // which only changes the hash value.
        return mWidth * HASH_CODE + mHeight;
    }
}
