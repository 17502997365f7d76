/*
 * Immutable width and height pair with value semantics: equals and hashCode read only the two
 * ints, so equal sizes hash alike and work as map or set keys.
 */
package com.huawei.openalliance.ad.utils;

import com.huawei.openalliance.ad.annotations.OuterVisible;

/**
 * 大小
 */
@OuterVisible
public final class Size {

    /**
     * 宽度
     */
    public final int width;

    /**
     * 高度
     */
    public final int height;

    @OuterVisible
    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Returns the height of this size.
     *
     * @return the height
     */
    @OuterVisible
    public int getHeight() {
        return height;
    }

    /**
     * Returns the width of this size.
     *
     * @return the width
     */
    @OuterVisible
    public int getWidth() {
        return width;
    }

    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (obj instanceof Size) {
            Size size = (Size) obj;
            // Sizes are equal only when both dimensions match, so 3x4 and 4x3 are different sizes.
            return width == size.width && height == size.height;
        }
        return false;
    }

    /**
     * 哈希
     */
    public final int hashCode() {
        // Rotates width by 16 bits before XOR with height so the two fields land in different
        // halves; 1x2 gives 0x10002 (65538) while 2x1 gives 0x20001.
        return (width >>> 16 | width << 16) ^ height;
    }

    public final String toString() {
        // Prints as width, "x", height, e.g. 1920x1080.
        return width + "x" + height;
    }
}
