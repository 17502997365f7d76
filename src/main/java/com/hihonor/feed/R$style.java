/*
 * Holds one int constant per named style or theme: Material Components and Design themes, dialog
 * and bottom-sheet themes, text appearances, widget styles and a few of the app's own. Code passes
 * these numbers wherever a style id is expected instead of naming the style. Nothing here runs;
 * the class is only a table of compile-time constants. No two values are the same, so any constant
 * can serve as a switch label or map key without clashing with another one in this class.
 */
package com.hihonor.feed;

/**
 * The class is final and has only static members, so it is never subclassed. Each field is a
 * compile-time constant, so the Java compiler copies its number into every class that reads it.
 * Editing a value here therefore changes nothing in those callers until they are recompiled too.
 */
public final class R$style {
    /**
     * At 1812922368 this is the lowest value in the class. The other ids rise by one from here,
     * though not in the order the fields are written.
     */
    public static final int Animation_Design_BottomSheetDialog = 1812922368;
    /**
     * Declaration order and value order differ. This constant is 1812922385, which is higher than
     * the 1812922369 of Base_Theme_MaterialComponents_Bridge two lines below, so never infer one
     * style's id from its neighbour in this listing.
     */
    public static final int Base_ThemeOverlay_MaterialComponents_Dialog = 1812922385;
    public static final int Base_ThemeOverlay_MaterialComponents_Dialog_Alert = 1812922386;
    /**
     * The Base_Theme_MaterialComponents ids fill 1812922369 to 1812922384. Within them,
     * DialogWhenLarge (1812922376) is declared ahead of Dialog_Alert (1812922373), another case
     * where listing order and numeric order part ways.
     */
    public static final int Base_Theme_MaterialComponents_Bridge = 1812922369;
    public static final int Base_Theme_MaterialComponents_CompactMenu = 1812922370;
    public static final int Base_Theme_MaterialComponents_Custom = 1812922371;
    public static final int Base_Theme_MaterialComponents_Dialog = 1812922372;
    public static final int Base_Theme_MaterialComponents_DialogWhenLarge = 1812922376;
    public static final int Base_Theme_MaterialComponents_Dialog_Alert = 1812922373;
    public static final int Base_Theme_MaterialComponents_Dialog_FixedSize = 1812922374;
    public static final int Base_Theme_MaterialComponents_Dialog_MinWidth = 1812922375;
    public static final int Base_Theme_MaterialComponents_Light = 1812922377;
    public static final int Base_Theme_MaterialComponents_Light_Bridge = 1812922378;
    public static final int Base_Theme_MaterialComponents_Light_DarkActionBar_Bridge = 1812922379;
    public static final int Base_Theme_MaterialComponents_Light_Dialog = 1812922380;
    public static final int Base_Theme_MaterialComponents_Light_DialogWhenLarge = 1812922384;
    public static final int Base_Theme_MaterialComponents_Light_Dialog_Alert = 1812922381;
    public static final int Base_Theme_MaterialComponents_Light_Dialog_FixedSize = 1812922382;
    public static final int Base_Theme_MaterialComponents_Light_Dialog_MinWidth = 1812922383;
    /**
     * The three Base_Widget styles take the consecutive values 1812922387 to 1812922389.
     */
    public static final int Base_Widget_Design_TabLayout = 1812922387;
    public static final int Base_Widget_MaterialComponents_TextInputEditText = 1812922388;
    public static final int Base_Widget_MaterialComponents_TextInputLayout = 1812922389;
    /**
     * From here through SubCardDialog the values rise by exactly one per line, from 1812922390 to
     * 1812922403, so in this run declaration order and numeric order agree.
     */
    public static final int BottomSheetTheme = 1812922390;
    public static final int ChipTextBigChecked = 1812922391;
    public static final int ChipTextBigNormal1 = 1812922392;
    public static final int ChipTextBigNormal3 = 1812922393;
    public static final int ChipTextSmallChecked = 1812922394;
    public static final int ChipTextSmallNormal = 1812922395;
    public static final int CustomizeDownloadButton = 1812922396;
    public static final int Local_Base_Widget_MaterialComponents_Chip = 1812922397;
    public static final int Local_Widget_MaterialComponents_Chip_Choice = 1812922398;
    /**
     * The four Platform_MaterialComponents ids are 1812922399 to 1812922402, one apart and in the
     * order listed.
     */
    public static final int Platform_MaterialComponents = 1812922399;
    public static final int Platform_MaterialComponents_Dialog = 1812922400;
    public static final int Platform_MaterialComponents_Light = 1812922401;
    public static final int Platform_MaterialComponents_Light_Dialog = 1812922402;
    public static final int SubCardDialog = 1812922403;
    /**
     * The TextAppearance ids continue one per line from 1812922404 to 1812922426. That covers the
     * eight Design text appearances and the fifteen MaterialComponents ones.
     */
    public static final int TextAppearance_Design_CollapsingToolbar_Expanded = 1812922404;
    public static final int TextAppearance_Design_Counter = 1812922405;
    public static final int TextAppearance_Design_Counter_Overflow = 1812922406;
    public static final int TextAppearance_Design_Error = 1812922407;
    public static final int TextAppearance_Design_HelperText = 1812922408;
    public static final int TextAppearance_Design_Hint = 1812922409;
    public static final int TextAppearance_Design_Snackbar_Message = 1812922410;
    public static final int TextAppearance_Design_Tab = 1812922411;
    public static final int TextAppearance_MaterialComponents_Body1 = 1812922412;
    public static final int TextAppearance_MaterialComponents_Body2 = 1812922413;
    public static final int TextAppearance_MaterialComponents_Button = 1812922414;
    public static final int TextAppearance_MaterialComponents_Caption = 1812922415;
    public static final int TextAppearance_MaterialComponents_Chip = 1812922416;
    public static final int TextAppearance_MaterialComponents_Headline1 = 1812922417;
    public static final int TextAppearance_MaterialComponents_Headline2 = 1812922418;
    public static final int TextAppearance_MaterialComponents_Headline3 = 1812922419;
    public static final int TextAppearance_MaterialComponents_Headline4 = 1812922420;
    public static final int TextAppearance_MaterialComponents_Headline5 = 1812922421;
    public static final int TextAppearance_MaterialComponents_Headline6 = 1812922422;
    public static final int TextAppearance_MaterialComponents_Overline = 1812922423;
    public static final int TextAppearance_MaterialComponents_Subtitle1 = 1812922424;
    public static final int TextAppearance_MaterialComponents_Subtitle2 = 1812922425;
    public static final int TextAppearance_MaterialComponents_Tab = 1812922426;
    /**
     * The ThemeOverlay block is declared before the Theme_ block but numbered after it. Its twelve
     * ids span 1812922461 to 1812922472, while Theme_Design starts at 1812922427.
     */
    public static final int ThemeOverlay_MaterialComponents = 1812922461;
    public static final int ThemeOverlay_MaterialComponents_ActionBar = 1812922462;
    public static final int ThemeOverlay_MaterialComponents_Dark = 1812922463;
    public static final int ThemeOverlay_MaterialComponents_Dark_ActionBar = 1812922464;
    public static final int ThemeOverlay_MaterialComponents_Dialog = 1812922465;
    public static final int ThemeOverlay_MaterialComponents_Dialog_Alert = 1812922466;
    public static final int ThemeOverlay_MaterialComponents_Light = 1812922467;
    public static final int ThemeOverlay_MaterialComponents_TextInputEditText = 1812922468;
    public static final int ThemeOverlay_MaterialComponents_TextInputEditText_FilledBox = 1812922469;
    public static final int ThemeOverlay_MaterialComponents_TextInputEditText_FilledBox_Dense = 1812922470;
    public static final int ThemeOverlay_MaterialComponents_TextInputEditText_OutlinedBox = 1812922471;
    public static final int ThemeOverlay_MaterialComponents_TextInputEditText_OutlinedBox_Dense = 1812922472;
    /**
     * Theme_Design and its five variants take 1812922427 to 1812922432.
     */
    public static final int Theme_Design = 1812922427;
    public static final int Theme_Design_BottomSheetDialog = 1812922428;
    public static final int Theme_Design_Light = 1812922429;
    public static final int Theme_Design_Light_BottomSheetDialog = 1812922430;
    public static final int Theme_Design_Light_NoActionBar = 1812922431;
    public static final int Theme_Design_NoActionBar = 1812922432;
    /**
     * This id is 1812922439. The Theme_MaterialComponents ids that follow run from 1812922440 to
     * 1812922460.
     */
    public static final int Theme_Magic_SubTabWidget = 1812922439;
    public static final int Theme_MaterialComponents = 1812922440;
    public static final int Theme_MaterialComponents_BottomSheetDialog = 1812922441;
    public static final int Theme_MaterialComponents_Bridge = 1812922442;
    public static final int Theme_MaterialComponents_CompactMenu = 1812922443;
    public static final int Theme_MaterialComponents_Dialog = 1812922444;
    /**
     * Again, the DialogWhenLarge id (1812922447) is listed before the Dialog_Alert (1812922445)
     * and Dialog_MinWidth (1812922446) ids, even though it is higher than both.
     */
    public static final int Theme_MaterialComponents_DialogWhenLarge = 1812922447;
    public static final int Theme_MaterialComponents_Dialog_Alert = 1812922445;
    public static final int Theme_MaterialComponents_Dialog_MinWidth = 1812922446;
    public static final int Theme_MaterialComponents_Light = 1812922448;
    public static final int Theme_MaterialComponents_Light_BottomSheetDialog = 1812922449;
    public static final int Theme_MaterialComponents_Light_Bridge = 1812922450;
    public static final int Theme_MaterialComponents_Light_DarkActionBar = 1812922451;
    public static final int Theme_MaterialComponents_Light_DarkActionBar_Bridge = 1812922452;
    public static final int Theme_MaterialComponents_Light_Dialog = 1812922453;
    public static final int Theme_MaterialComponents_Light_DialogWhenLarge = 1812922456;
    public static final int Theme_MaterialComponents_Light_Dialog_Alert = 1812922454;
    public static final int Theme_MaterialComponents_Light_Dialog_MinWidth = 1812922455;
    public static final int Theme_MaterialComponents_Light_NoActionBar = 1812922457;
    public static final int Theme_MaterialComponents_Light_NoActionBar_Bridge = 1812922458;
    public static final int Theme_MaterialComponents_NoActionBar = 1812922459;
    public static final int Theme_MaterialComponents_NoActionBar_Bridge = 1812922460;
    /**
     * The two Widget_Design ids are 1812922474 and 1812922475.
     */
    public static final int Widget_Design_AppBarLayout = 1812922474;
    public static final int Widget_Design_BottomNavigationView = 1812922475;
    /**
     * This id is 1812922476, while the three Widget_Magic ids after it are 1812922490 to
     * 1812922492.
     */
    public static final int Widget_Magic_EventBadge = 1812922476;
    public static final int Widget_Magic_MyFloatingButton = 1812922490;
    public static final int Widget_Magic_SubTabBar = 1812922491;
    public static final int Widget_Magic_SubTabContentView = 1812922492;
    /**
     * ChipGroup (1812922497) is declared ahead of the four Chip_ styles, although it follows them
     * numerically; they run from 1812922493 to 1812922496.
     */
    public static final int Widget_MaterialComponents_ChipGroup = 1812922497;
    public static final int Widget_MaterialComponents_Chip_Action = 1812922493;
    public static final int Widget_MaterialComponents_Chip_Choice = 1812922494;
    public static final int Widget_MaterialComponents_Chip_Entry = 1812922495;
    public static final int Widget_MaterialComponents_Chip_Filter = 1812922496;
    /**
     * The remaining Widget_MaterialComponents ids run one per line from 1812922498 to 1812922508.
     */
    public static final int Widget_MaterialComponents_NavigationView = 1812922498;
    public static final int Widget_MaterialComponents_TabLayout_Colored = 1812922499;
    public static final int Widget_MaterialComponents_TextInputEditText_FilledBox = 1812922500;
    public static final int Widget_MaterialComponents_TextInputEditText_FilledBox_Dense = 1812922501;
    public static final int Widget_MaterialComponents_TextInputEditText_OutlinedBox = 1812922502;
    public static final int Widget_MaterialComponents_TextInputEditText_OutlinedBox_Dense = 1812922503;
    public static final int Widget_MaterialComponents_TextInputLayout_FilledBox = 1812922504;
    public static final int Widget_MaterialComponents_TextInputLayout_FilledBox_Dense = 1812922505;
    public static final int Widget_MaterialComponents_TextInputLayout_OutlinedBox = 1812922506;
    public static final int Widget_MaterialComponents_TextInputLayout_OutlinedBox_Dense = 1812922507;
    public static final int Widget_MaterialComponents_Toolbar = 1812922508;
    /**
     * At 1812922512 this is the highest value in the class. Like every other constant here, it is
     * read by its name, not by its position.
     */
    public static final int preset_permission_theme = 1812922512;

    /**
     * The constructor is private, so no one outside can create an instance; the class has no state
     * or instance members to use.
     */
    private R$style() {
    }
}
