/*
 * Groups R$attr ids into int arrays, one per custom view or layout, together with index constants
 * that give each attribute's slot in its array. A view passes the array to obtainStyledAttributes
 * and reads the returned TypedArray at those slots, so getBoolean(BannerLayout_autoPlaying, ...)
 * reads slot 0 of the BannerLayout array. Every array here lists its ids in ascending order, and
 * its index constants count from 0 in that same order, so adding or removing an attribute means
 * renumbering the indices with it.
 */
package com.hihonor.express;

/**
 * The index ints are compile-time constants and are copied into calling classes, but the arrays
 * are not, so the array contents are read from this class at run time; an index compiled against
 * an older array can therefore point at a different attribute.
 */
public final class R$styleable {
    public static final int BannerLayout_autoPlaying = 0;
    public static final int BannerLayout_centerScale = 1;
    /**
     * BannerLayout and RecyclerViewBannerBase share autoPlaying, interval, orientation and
     * showIndicator but at different slots: interval is 2 here and 8 in RecyclerViewBannerBase,
     * orientation 5 against 9, so an index must always be used with its own array.
     */
    public static final int BannerLayout_interval = 2;
    public static final int BannerLayout_itemSpace = 3;
    public static final int BannerLayout_moveSpeed = 4;
    public static final int BannerLayout_orientation = 5;
    public static final int BannerLayout_pointGravity = 6;
    public static final int BannerLayout_showIndicator = 7;
    /**
     * Eight ids matching indices 0 to 7; each is larger than the one before, from autoPlaying
     * (1778515974) up to showIndicator (1778516017).
     */
    public static final int[] BannerLayout = {R$attr.autoPlaying, R$attr.centerScale, R$attr.interval, R$attr.itemSpace, R$attr.moveSpeed, R$attr.orientation, R$attr.pointGravity, R$attr.showIndicator};
    public static final int ButtonContainer_column = 0;
    public static final int ButtonContainer_horizontalPadding = 1;
    public static final int ButtonContainer_verticalPadding = 2;
    /**
     * Three entries whose order, column then horizontalPadding then verticalPadding, follows the
     * ascending R$attr ids.
     */
    public static final int[] ButtonContainer = {R$attr.column, R$attr.horizontalPadding, R$attr.verticalPadding};
    public static final int PreviewView_implementationMode = 0;
    public static final int PreviewView_scaleType = 1;
    /**
     * PreviewView's scaleType slot holds R$attr.scaleType, the package's own attribute, not the
     * outside id that RoundImageView uses.
     */
    public static final int[] PreviewView = {R$attr.implementationMode, R$attr.scaleType};
    public static final int RecyclerViewBannerBase_autoPlaying = 0;
    public static final int RecyclerViewBannerBase_indicatorGravity = 1;
    public static final int RecyclerViewBannerBase_indicatorMarginBottom = 2;
    public static final int RecyclerViewBannerBase_indicatorMarginLeft = 3;
    public static final int RecyclerViewBannerBase_indicatorMarginRight = 4;
    public static final int RecyclerViewBannerBase_indicatorSelectedSrc = 5;
    public static final int RecyclerViewBannerBase_indicatorSpace = 6;
    public static final int RecyclerViewBannerBase_indicatorUnselectedSrc = 7;
    public static final int RecyclerViewBannerBase_interval = 8;
    public static final int RecyclerViewBannerBase_orientation = 9;
    public static final int RecyclerViewBannerBase_showIndicator = 10;
    /**
     * Eleven ids; autoPlaying is slot 0 as in BannerLayout, but the indicator attributes in slots
     * 1 to 7 push interval, orientation and showIndicator to 8, 9 and 10.
     */
    public static final int[] RecyclerViewBannerBase = {R$attr.autoPlaying, R$attr.indicatorGravity, R$attr.indicatorMarginBottom, R$attr.indicatorMarginLeft, R$attr.indicatorMarginRight, R$attr.indicatorSelectedSrc, R$attr.indicatorSpace, R$attr.indicatorUnselectedSrc, R$attr.interval, R$attr.orientation, R$attr.showIndicator};
    /**
     * The entry RoundImageView_android_scaleType indexes is the literal 16843037 rather than an
     * R$attr field; its value is smaller than every R$attr id, which keeps this array in ascending
     * order with it first.
     */
    public static final int RoundImageView_android_scaleType = 0;
    public static final int RoundImageView_riv_border_color = 1;
    public static final int RoundImageView_riv_border_width = 2;
    public static final int RoundImageView_riv_corner_radius = 3;
    public static final int RoundImageView_riv_corner_radius_bottom_left = 4;
    public static final int RoundImageView_riv_corner_radius_bottom_right = 5;
    public static final int RoundImageView_riv_corner_radius_top_left = 6;
    public static final int RoundImageView_riv_corner_radius_top_right = 7;
    public static final int RoundImageView_riv_mutate_background = 8;
    public static final int RoundImageView_riv_oval = 9;
    public static final int RoundImageView_riv_ratio = 10;
    public static final int RoundImageView_round_riv_tile_mode = 11;
    public static final int RoundImageView_round_riv_tile_mode_x = 12;
    public static final int RoundImageView_round_riv_tile_mode_y = 13;
    /**
     * Fourteen entries: the literal at slot 0, then the riv_ and round_riv_ ids at slots 1 to 13
     * in the same order as their index constants.
     */
    public static final int[] RoundImageView = {16843037, R$attr.riv_border_color, R$attr.riv_border_width, R$attr.riv_corner_radius, R$attr.riv_corner_radius_bottom_left, R$attr.riv_corner_radius_bottom_right, R$attr.riv_corner_radius_top_left, R$attr.riv_corner_radius_top_right, R$attr.riv_mutate_background, R$attr.riv_oval, R$attr.riv_ratio, R$attr.round_riv_tile_mode, R$attr.round_riv_tile_mode_x, R$attr.round_riv_tile_mode_y};
    public static final int TouchDelegateButton_addition = 0;
    public static final int TouchDelegateButton_additionBottom = 1;
    public static final int TouchDelegateButton_additionLeft = 2;
    public static final int TouchDelegateButton_additionRight = 3;
    public static final int TouchDelegateButton_additionTop = 4;
    /**
     * addition precedes additionBottom, additionLeft, additionRight and additionTop because it is
     * their prefix, giving slots 0 to 4.
     */
    public static final int[] TouchDelegateButton = {R$attr.addition, R$attr.additionBottom, R$attr.additionLeft, R$attr.additionRight, R$attr.additionTop};
    public static final int WarpLinearLayout_SCgravity = 0;
    public static final int WarpLinearLayout_equalPolicy = 1;
    public static final int WarpLinearLayout_horizontal_Space = 2;
    public static final int WarpLinearLayout_isFull = 3;
    public static final int WarpLinearLayout_maxColumns = 4;
    public static final int WarpLinearLayout_maxLines = 5;
    public static final int WarpLinearLayout_vertical_Space = 6;
    /**
     * SCgravity takes slot 0 because its capital letters give it the lowest R$attr id;
     * horizontal_Space and vertical_Space follow their alphabetical places at slots 2 and 6.
     */
    public static final int[] WarpLinearLayout = {R$attr.SCgravity, R$attr.equalPolicy, R$attr.horizontal_Space, R$attr.isFull, R$attr.maxColumns, R$attr.maxLines, R$attr.vertical_Space};
    /**
     * customColumnLayout begins with a lowercase letter, so by character order it comes after all
     * the capitalised names, and its constants and array are the last in the class.
     */
    public static final int customColumnLayout_autoRing = 0;
    public static final int customColumnLayout_bottomOffset = 1;
    public static final int customColumnLayout_columnType = 2;
    public static final int customColumnLayout_exEnd = 3;
    public static final int customColumnLayout_exStart = 4;
    public static final int customColumnLayout_leftOffset = 5;
    public static final int customColumnLayout_rightOffset = 6;
    public static final int customColumnLayout_topOffset = 7;
    /**
     * Eight ids from autoRing (1778515975) to topOffset (1778516018), matching indices 0 to 7 in
     * ascending order.
     */
    public static final int[] customColumnLayout = {R$attr.autoRing, R$attr.bottomOffset, R$attr.columnType, R$attr.exEnd, R$attr.exStart, R$attr.leftOffset, R$attr.rightOffset, R$attr.topOffset};

    /**
     * Private constructor: the class is only a holder of static arrays and indices.
     */
    private R$styleable() {
    }
}
