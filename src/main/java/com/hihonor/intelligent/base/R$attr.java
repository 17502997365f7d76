/*
 * Maps attribute names used by views, themes and styles to fixed int identifiers, one public
 * static final int per attribute, so code can pass a constant such as R$attr.chipStyle wherever an
 * attribute lookup needs an int. The class holds only constants and no state. Each initializer is
 * a constant expression, so the Java compiler copies the value into every class that reads it, and
 * a changed value here only takes effect in classes compiled again afterwards. Values rise
 * strictly from top to bottom, which keeps every identifier in the class distinct.
 */
package com.hihonor.intelligent.base;

/**
 * The fields are plain int, so the compiler cannot tell an attribute identifier from a color,
 * layout or string one; passing the wrong kind compiles and runs but names a different resource.
 */
public final class R$attr {
    /**
     * backgroundTint and backgroundTintMode are adjacent at 2130968670 and 2130968671, but
     * behavior_autoHide jumps to 2130968681, so identifiers are not a dense sequence and one
     * cannot be derived from a neighbour by adding an offset.
     */
    public static final int backgroundTint = 2130968670;

    public static final int backgroundTintMode = 2130968671;

    /**
     * Each behavior_ field is its own lookup key; the group takes 2130968681, 685, 687, 688, 689
     * and 691, so stepping from behavior_autoHide by one lands on no field listed here.
     */
    public static final int behavior_autoHide = 2130968681;

    public static final int behavior_fitToContents = 2130968685;

    public static final int behavior_hideable = 2130968687;

    public static final int behavior_overlapTop = 2130968688;

    public static final int behavior_peekHeight = 2130968689;

    public static final int behavior_skipCollapsed = 2130968691;

    public static final int borderWidth = 2130968693;

    public static final int bottomSheetDialogTheme = 2130968699;

    public static final int bottomSheetStyle = 2130968700;

    /**
     * The box group runs one apart from boxBackgroundColor at 2130968701 to boxStrokeColor at
     * 2130968708, then boxStrokeWidth skips to 2130968710; a loop over that numeric range would
     * miss the last field and take in 2130968709.
     */
    public static final int boxBackgroundColor = 2130968701;

    public static final int boxBackgroundMode = 2130968702;

    public static final int boxCollapsedPaddingTop = 2130968703;

    public static final int boxCornerRadiusBottomEnd = 2130968704;

    public static final int boxCornerRadiusBottomStart = 2130968705;

    public static final int boxCornerRadiusTopEnd = 2130968706;

    public static final int boxCornerRadiusTopStart = 2130968707;

    public static final int boxStrokeColor = 2130968708;

    public static final int boxStrokeWidth = 2130968710;

    /**
     * Because every initializer here is a constant expression, fields such as checkedChip can
     * serve as case labels in a switch, and the strictly rising values mean no two labels from
     * this class can clash.
     */
    public static final int checkedChip = 2130968745;

    public static final int checkedIcon = 2130968746;

    public static final int checkedIconEnabled = 2130968747;

    public static final int checkedIconVisible = 2130968751;

    public static final int chipBackgroundColor = 2130968753;

    public static final int chipCornerRadius = 2130968754;

    public static final int chipEndPadding = 2130968755;

    public static final int chipGroupStyle = 2130968756;

    public static final int chipIcon = 2130968757;

    public static final int chipIconEnabled = 2130968758;

    public static final int chipIconSize = 2130968759;

    public static final int chipIconTint = 2130968760;

    public static final int chipIconVisible = 2130968761;

    public static final int chipMinHeight = 2130968762;

    /**
     * chipSpacing is 2130968764, two past chipMinHeight at 2130968762, while the three chipSpacing
     * fields then follow one apart; neighbouring names do not promise neighbouring values.
     */
    public static final int chipSpacing = 2130968764;

    public static final int chipSpacingHorizontal = 2130968765;

    public static final int chipSpacingVertical = 2130968766;

    public static final int chipStandaloneStyle = 2130968767;

    public static final int chipStartPadding = 2130968768;

    public static final int chipStrokeColor = 2130968769;

    public static final int chipStrokeWidth = 2130968770;

    public static final int chipStyle = 2130968771;

    public static final int closeIcon = 2130968783;

    public static final int closeIconEnabled = 2130968784;

    public static final int closeIconEndPadding = 2130968785;

    public static final int closeIconSize = 2130968786;

    public static final int closeIconStartPadding = 2130968787;

    public static final int closeIconTint = 2130968788;

    public static final int closeIconVisible = 2130968789;

    /**
     * collapsedTitleGravity and the expandedTitle fields form separate runs (2130968794 to 795,
     * and 2130968963 to 969), so a collapsed field cannot be mapped to its expanded twin by
     * arithmetic either.
     */
    public static final int collapsedTitleGravity = 2130968794;

    public static final int collapsedTitleTextAppearance = 2130968795;

    /**
     * colorAccent at 2130968798 and colorPrimary at 2130968811 are thirteen apart with only
     * colorBackgroundFloating between them here, another gap in the numbering.
     */
    public static final int colorAccent = 2130968798;

    public static final int colorBackgroundFloating = 2130968799;

    public static final int colorPrimary = 2130968811;

    public static final int colorPrimaryDark = 2130968812;

    public static final int colorSecondary = 2130968816;

    public static final int contentScrim = 2130968844;

    public static final int cornerRadius = 2130968853;

    public static final int counterEnabled = 2130968859;

    public static final int counterMaxLength = 2130968860;

    public static final int counterOverflowTextAppearance = 2130968861;

    public static final int counterTextAppearance = 2130968863;

    public static final int editTextStyle = 2130968933;

    public static final int elevation = 2130968934;

    public static final int enforceMaterialTheme = 2130968947;

    public static final int enforceTextAppearance = 2130968948;

    public static final int errorEnabled = 2130968954;

    public static final int errorTextAppearance = 2130968958;

    public static final int expanded = 2130968961;

    public static final int expandedTitleGravity = 2130968963;

    public static final int expandedTitleMargin = 2130968964;

    public static final int expandedTitleMarginBottom = 2130968965;

    public static final int expandedTitleMarginEnd = 2130968966;

    public static final int expandedTitleMarginStart = 2130968967;

    public static final int expandedTitleMarginTop = 2130968968;

    public static final int expandedTitleTextAppearance = 2130968969;

    /**
     * The fab fields take 2130968972 and then 2130968974 to 978, skipping 973;
     * floatingActionButtonStyle follows at 2130968990.
     */
    public static final int fabAlignmentMode = 2130968972;

    public static final int fabCradleMargin = 2130968974;

    public static final int fabCradleRoundedCornerRadius = 2130968975;

    public static final int fabCradleVerticalOffset = 2130968976;

    public static final int fabCustomSize = 2130968977;

    public static final int fabSize = 2130968978;

    public static final int floatingActionButtonStyle = 2130968990;

    public static final int foregroundInsidePadding = 2130969023;

    public static final int headerLayout = 2130969032;

    public static final int helperText = 2130969034;

    public static final int helperTextEnabled = 2130969035;

    public static final int helperTextTextAppearance = 2130969036;

    public static final int hideMotionSpec = 2130969040;

    public static final int hideOnScroll = 2130969042;

    public static final int hintAnimationEnabled = 2130969043;

    public static final int hintEnabled = 2130969044;

    public static final int hintTextAppearance = 2130969045;

    /**
     * hoveredFocusedTranslationZ at 2130969295 follows hintTextAppearance at 2130969045, a jump of
     * 250 between fields listed one after the other.
     */
    public static final int hoveredFocusedTranslationZ = 2130969295;

    public static final int icon = 2130969537;

    public static final int iconEndPadding = 2130969539;

    public static final int iconGravity = 2130969540;

    public static final int iconPadding = 2130969541;

    public static final int iconSize = 2130969543;

    public static final int iconStartPadding = 2130969546;

    public static final int iconTint = 2130969547;

    public static final int iconTintMode = 2130969548;

    public static final int insetForeground = 2130969570;

    public static final int itemBackground = 2130969578;

    public static final int itemHorizontalPadding = 2130969580;

    public static final int itemHorizontalTranslationEnabled = 2130969581;

    public static final int itemIconPadding = 2130969582;

    public static final int itemIconSize = 2130969583;

    public static final int itemIconTint = 2130969584;

    public static final int itemSpacing = 2130969595;

    public static final int itemTextAppearance = 2130969598;

    public static final int itemTextAppearanceActive = 2130969599;

    public static final int itemTextAppearanceInactive = 2130969600;

    public static final int itemTextColor = 2130969601;

    public static final int labelVisibilityMode = 2130969618;

    public static final int layout_collapseMode = 2130969628;

    public static final int layout_collapseParallaxMultiplier = 2130969629;

    public static final int layout_scrollFlags = 2130969706;

    public static final int layout_scrollInterpolator = 2130969707;

    public static final int liftOnScroll = 2130969710;

    public static final int lineSpacing = 2130969714;

    public static final int materialButtonStyle = 2130969760;

    public static final int materialCardViewStyle = 2130969776;

    public static final int maxActionInlineWidth = 2130969783;

    public static final int maxImageSize = 2130969788;

    public static final int menu = 2130969794;

    public static final int navigationViewStyle = 2130969828;

    /**
     * The five passwordToggle fields are consecutive, 2130969858 to 2130969862;
     * pressedTranslationZ then jumps to 2130969895.
     */
    public static final int passwordToggleContentDescription = 2130969858;

    public static final int passwordToggleDrawable = 2130969859;

    public static final int passwordToggleEnabled = 2130969860;

    public static final int passwordToggleTint = 2130969861;

    public static final int passwordToggleTintMode = 2130969862;

    public static final int pressedTranslationZ = 2130969895;

    public static final int rippleColor = 2130969919;

    public static final int scrimAnimationDuration = 2130969938;

    public static final int scrimBackground = 2130969939;

    public static final int scrimVisibleHeightTrigger = 2130969940;

    public static final int showMotionSpec = 2130969980;

    public static final int singleLine = 2130969989;

    public static final int singleSelection = 2130969991;

    public static final int snackbarButtonStyle = 2130969996;

    public static final int snackbarStyle = 2130969997;

    /**
     * state_collapsed and state_collapsible are 2130970017 and 2130970018, then state_liftable
     * skips to 2130970020, so even the four state_ fields are not contiguous.
     */
    public static final int state_collapsed = 2130970017;

    public static final int state_collapsible = 2130970018;

    public static final int state_liftable = 2130970020;

    public static final int state_lifted = 2130970021;

    public static final int statusBarScrim = 2130970024;

    public static final int strokeColor = 2130970025;

    public static final int strokeWidth = 2130970026;

    public static final int tabBackground = 2130970050;

    public static final int tabContentStart = 2130970051;

    public static final int tabGravity = 2130970052;

    public static final int tabIconTint = 2130970053;

    public static final int tabIconTintMode = 2130970054;

    public static final int tabIndicator = 2130970055;

    public static final int tabIndicatorAnimationDuration = 2130970056;

    /**
     * The tab group spans 2130970050 to 2130970076 but omits 2130970057, just before this field,
     * so indexing into the group from tabBackground at 2130970050 is off by one from
     * tabIndicatorColor onward: it is the eighth field after tabBackground yet sits eight values
     * above it.
     */
    public static final int tabIndicatorColor = 2130970058;

    public static final int tabIndicatorFullWidth = 2130970059;

    public static final int tabIndicatorGravity = 2130970060;

    public static final int tabIndicatorHeight = 2130970061;

    public static final int tabInlineLabel = 2130970062;

    public static final int tabMaxWidth = 2130970063;

    public static final int tabMinWidth = 2130970064;

    public static final int tabMode = 2130970065;

    public static final int tabPadding = 2130970066;

    public static final int tabPaddingBottom = 2130970067;

    public static final int tabPaddingEnd = 2130970068;

    public static final int tabPaddingStart = 2130970069;

    public static final int tabPaddingTop = 2130970070;

    public static final int tabRippleColor = 2130970071;

    public static final int tabSelectedTextColor = 2130970072;

    public static final int tabStyle = 2130970073;

    public static final int tabTextAppearance = 2130970074;

    public static final int tabTextColor = 2130970075;

    public static final int tabUnboundedRipple = 2130970076;

    public static final int textAppearanceBody1 = 2130970082;

    public static final int textAppearanceBody2 = 2130970083;

    public static final int textAppearanceButton = 2130970084;

    public static final int textAppearanceCaption = 2130970085;

    /**
     * textAppearanceHeadline1 to Headline6 run 2130970086 to 2130970091, so Headline1 plus five
     * gives Headline6, but the next field, textAppearanceOverline, is 2130970097, not 2130970092.
     */
    public static final int textAppearanceHeadline1 = 2130970086;

    public static final int textAppearanceHeadline2 = 2130970087;

    public static final int textAppearanceHeadline3 = 2130970088;

    public static final int textAppearanceHeadline4 = 2130970089;

    public static final int textAppearanceHeadline5 = 2130970090;

    public static final int textAppearanceHeadline6 = 2130970091;

    public static final int textAppearanceOverline = 2130970097;

    public static final int textAppearanceSubtitle1 = 2130970102;

    public static final int textAppearanceSubtitle2 = 2130970103;

    public static final int textEndPadding = 2130970107;

    public static final int textInputStyle = 2130970109;

    public static final int textStartPadding = 2130970112;

    /**
     * title 2130970136 and titleEnabled 2130970137 are one apart; toolbarId at 2130970147 and
     * useCompatPadding at 2130970181, the largest value in the class, close the list.
     */
    public static final int title = 2130970136;

    public static final int titleEnabled = 2130970137;

    public static final int toolbarId = 2130970147;

    public static final int useCompatPadding = 2130970181;

    /**
     * Private and empty so no instance is ever made; callers only read the static fields.
     */
    private R$attr() {
    }
}
