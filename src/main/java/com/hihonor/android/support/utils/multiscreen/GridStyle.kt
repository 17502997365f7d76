package com.hihonor.android.support.utils.multiscreen

/**
 * One computed screen layout. The size is a column count from Grid. The three flags compare it
 * exactly, so any size other than 4, 8 or 12 leaves all of them false.
 */
class GridStyle(val size: Int) {
    object Grid {
        const val SMALL = 4
        const val MEDIUM = 8
        const val LARGE = 12
    }

    /**
     * The columns a view spans at each grid size. These match ScreenCompat.COLUMN_SMALL,
     * COLUMN_MEDIUM and COLUMN_LARGE.
     */
    object Column {
        const val SMALL = 4
        const val MEDIUM = 6
        const val LARGE = 8
    }

    /**
     * The flags are computed once at construction. They cannot drift from size, because size is
     * read-only.
     */
    val isSmall: Boolean = Grid.SMALL == size

    val isMedium: Boolean = Grid.MEDIUM == size

    val isLarge: Boolean = Grid.LARGE == size

    /**
     * All metrics stay 0 until a setter runs. Each setter returns this so calls can be chained.
     */
    var width: Int = 0
        private set

    var widthDip: Int = 0
        private set

    var height: Int = 0
        private set

    var heightDip: Int = 0
        private set

    var margin: Int = 0
        private set

    var gutter: Int = 0
        private set

    /**
     * Sets the height and heightDip properties of the object.
     * @param height  The pixel height.
     * @param heightDip  The dp height.
     */
    fun setHeight(height: Int, heightDip: Int): GridStyle {
        this.height = height
        this.heightDip = heightDip
        return this
    }

    /**
     * Sets the width and widthDip properties of the object.
     * @param width  The pixel width.
     * @param widthDip  The dp width.
     */
    fun setWidth(width: Int, widthDip: Int): GridStyle {
        this.width = width
        this.widthDip = widthDip
        return this
    }

    override fun toString(): String {
        return "{size=$size" +
            ", isSmall=$isSmall" +
            ", isMedium=$isMedium" +
            ", isLarge=$isLarge" +
            ", width=$width" +
            ", widthDip=$widthDip" +
            ", height=$height" +
            ", heightDip=$heightDip" +
            ", margin=$margin" +
            ", gutter=$gutter}"
    }

    /**
     * Sets the gutter property of the object.
     * @param gutter  The gutter pixel value.
     */
    fun setGutter(gutter: Int): GridStyle {
        this.gutter = gutter
        return this
    }

    /**
     * Sets the margin property of the object.
     * @param margin  The margin pixel value.
     */
    fun setMargin(margin: Int): GridStyle {
        this.margin = margin
        return this
    }
}
