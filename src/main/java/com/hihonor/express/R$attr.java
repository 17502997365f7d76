/*
 * Declares integer identifiers for the custom view attributes of the express module. Each of the
 * 53 ids here appears in at least one int array of R$styleable, and that is how a view reads the
 * attribute: it passes the array to obtainStyledAttributes and uses the matching index constant to
 * fetch the value. The block begins 65536 above R$anim's first value and rises by one per field,
 * so ids in the two classes never meet.
 */
package com.hihonor.express;

/**
 * Names are ordered by character code, so the capitalised SCgravity (1778515968) comes before
 * every lowercase name, and R$styleable.WarpLinearLayout lists it first for the same reason.
 */
public final class R$attr {
    public static final int SCgravity = 1778515968;
    public static final int addition = 1778515969;
    public static final int additionBottom = 1778515970;
    public static final int additionLeft = 1778515971;
    public static final int additionRight = 1778515972;
    public static final int additionTop = 1778515973;
    public static final int autoPlaying = 1778515974;
    public static final int autoRing = 1778515975;
    public static final int bottomOffset = 1778515976;
    public static final int centerScale = 1778515977;
    public static final int column = 1778515978;
    public static final int columnType = 1778515979;
    public static final int equalPolicy = 1778515980;
    public static final int exEnd = 1778515981;
    public static final int exStart = 1778515982;
    /**
     * horizontalPadding (1778515983) precedes horizontal_Space (1778515984) because 'P' has a
     * lower character code than '_'; the same rule puts verticalPadding before vertical_Space at
     * the end of the class.
     */
    public static final int horizontalPadding = 1778515983;
    public static final int horizontal_Space = 1778515984;
    public static final int implementationMode = 1778515985;
    public static final int indicatorGravity = 1778515986;
    public static final int indicatorMarginBottom = 1778515987;
    public static final int indicatorMarginLeft = 1778515988;
    public static final int indicatorMarginRight = 1778515989;
    public static final int indicatorSelectedSrc = 1778515990;
    public static final int indicatorSpace = 1778515991;
    public static final int indicatorUnselectedSrc = 1778515992;
    /**
     * interval, orientation, autoPlaying and showIndicator are each one id, yet they sit at
     * different slots in R$styleable.BannerLayout and R$styleable.RecyclerViewBannerBase, so code
     * reading them must use the index constant that belongs to the array it passed.
     */
    public static final int interval = 1778515993;
    public static final int isFull = 1778515994;
    public static final int itemSpace = 1778515995;
    public static final int leftOffset = 1778515996;
    public static final int maxColumns = 1778515997;
    public static final int maxLines = 1778515998;
    public static final int moveSpeed = 1778515999;
    public static final int orientation = 1778516000;
    public static final int pointGravity = 1778516001;
    public static final int rightOffset = 1778516002;
    public static final int riv_border_color = 1778516003;
    public static final int riv_border_width = 1778516004;
    public static final int riv_corner_radius = 1778516005;
    public static final int riv_corner_radius_bottom_left = 1778516006;
    public static final int riv_corner_radius_bottom_right = 1778516007;
    public static final int riv_corner_radius_top_left = 1778516008;
    public static final int riv_corner_radius_top_right = 1778516009;
    public static final int riv_mutate_background = 1778516010;
    public static final int riv_oval = 1778516011;
    public static final int riv_ratio = 1778516012;
    public static final int round_riv_tile_mode = 1778516013;
    public static final int round_riv_tile_mode_x = 1778516014;
    public static final int round_riv_tile_mode_y = 1778516015;
    /**
     * R$styleable.PreviewView lists this package-level scaleType, whereas
     * R$styleable.RoundImageView lists a literal id from outside this class at index 0, so the two
     * views do not read the same attribute even though both index names end in scaleType.
     */
    public static final int scaleType = 1778516016;
    public static final int showIndicator = 1778516017;
    public static final int topOffset = 1778516018;
    public static final int verticalPadding = 1778516019;
    public static final int vertical_Space = 1778516020;

    /**
     * Private constructor: the class exists only to hold its static ids.
     */
    private R$attr() {
    }
}
