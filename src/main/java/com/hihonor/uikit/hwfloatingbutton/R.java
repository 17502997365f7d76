package com.hihonor.uikit.hwfloatingbutton;

/**
 * Android 资源内部类
 *
 */
public final class R {
    private R() {
    }

    /**
     * attr 属性id
     */
    public static final class attr {

        public static final int hnEnableGraphicsG2 = 0x6C03002C;

        public static final int hnFloatingButtonIsTranslucent = 0x6C03002D;

        public static final int hwFloatingButtonBgColor = 0x6C030037;

        public static final int hwFloatingButtonDisabledShadowEndColor = 0x6C030038;

        public static final int hwFloatingButtonDisabledShadowStartColor = 0x6C030039;

        public static final int hwFloatingButtonIconColor = 0x6C03003A;

        public static final int hwFloatingButtonIconEndColor = 0x6C03003B;

        public static final int hwFloatingButtonIconStartColor = 0x6C03003C;

        public static final int hwFloatingButtonLightColor = 0x6C03003D;

        public static final int hwFloatingButtonPressedColor = 0x6C03003E;

        public static final int hwFloatingButtonShadowEndColor = 0x6C03003F;

        public static final int hwFloatingButtonShadowStartColor = 0x6C030040;

        public static final int hwFloatingButtonStyle = 0x6C030041;

        public static final int hwFocusedPathColor = 0x6C030042;

        public static final int hwSensitivityMode = 0x6C030050;

        public static final int shadowColor = 0x6C03005A;

        private attr() {
        }
    }

    /**
     * color 颜色id
     */
    public static final class color {

        public static final int default_shadow_color = 0x6C04005F;

        public static final int hwfloatingbutton_bg = 0x6C04008C;

        public static final int hwfloatingbutton_bg_dark = 0x6C04008D;

        public static final int hwfloatingbutton_bg_translucent = 0x6C04008E;

        public static final int hwfloatingbutton_disabled_shadow_end = 0x6C04008F;

        public static final int hwfloatingbutton_disabled_shadow_start = 0x6C040090;

        public static final int hwfloatingbutton_icon = 0x6C040091;

        public static final int hwfloatingbutton_icon_dark = 0x6C040092;

        public static final int hwfloatingbutton_icon_dark_end = 0x6C040093;

        public static final int hwfloatingbutton_icon_dark_start = 0x6C040094;

        public static final int hwfloatingbutton_icon_end = 0x6C040095;

        public static final int hwfloatingbutton_icon_start = 0x6C040096;

        public static final int hwfloatingbutton_icon_translucent = 0x6C040097;

        public static final int hwfloatingbutton_icon_translucent_end = 0x6C040098;

        public static final int hwfloatingbutton_icon_translucent_start = 0x6C040099;

        public static final int hwfloatingbutton_light = 0x6C04009A;

        public static final int hwfloatingbutton_light_dark = 0x6C04009B;

        public static final int hwfloatingbutton_pressed = 0x6C04009C;

        public static final int hwfloatingbutton_pressed_dark = 0x6C04009D;

        public static final int hwfloatingbutton_pressed_translucent = 0x6C04009E;

        public static final int hwfloatingbutton_selector_bg_color = 0x6C04009F;

        public static final int hwfloatingbutton_selector_bg_color_default = 0x6C0400A0;

        public static final int hwfloatingbutton_shadow_end = 0x6C0400A1;

        public static final int hwfloatingbutton_shadow_end_dark = 0x6C0400A2;

        public static final int hwfloatingbutton_shadow_end_translucent = 0x6C0400A3;

        public static final int hwfloatingbutton_shadow_start = 0x6C0400A4;

        public static final int hwfloatingbutton_shadow_start_dark = 0x6C0400A5;

        public static final int hwfloatingbutton_shadow_start_translucent = 0x6C0400A6;

        public static final int magic_color_text_secondary = 0x6C0400AA;

        public static final int magic_functional_blue = 0x6C0400AB;

        public static final int magic_primary = 0x6C0400AC;

        public static final int magic_text_primary = 0x6C0400AD;

        private color() {
        }
    }

    /**
     * dimen 尺寸id
     */
    public static final class dimen {

        public static final int hwfloatingbutton_custom_shadow = 0x6C050062;

        public static final int hwfloatingbutton_margin_end = 0x6C050063;

        public static final int hwfloatingbutton_margin_xl = 0x6C050064;

        public static final int hwfloatingbutton_shadow = 0x6C050065;

        public static final int hwfloatingbutton_size_mini = 0x6C050066;

        public static final int hwfloatingbutton_size_normal = 0x6C050067;

        private dimen() {
        }
    }

    /**
     * drawable 图片id
     */
    public static final class drawable {

        public static final int hwfloatingbutton_background = 0x6C060044;

        public static final int hwfloatingbutton_icon_add = 0x6C060045;

        public static final int hwfloatingbutton_icon_add_translucent = 0x6C060046;

        private drawable() {
        }
    }

    /**
     * id 控件id
     */
    public static final class id {

        public static final int content = 0x6C07003F;

        public static final int selected = 0x6C070140;

        public static final int text = 0x6C070156;

        public static final int text2 = 0x6C070158;

        public static final int title = 0x6C070162;

        private id() {
        }
    }

    /**
     * integer 整数id
     */
    public static final class integer {

        public static final int magic_device_type = 0x6C080004;

        private integer() {
        }
    }

    /**
     * style 样式id
     */
    public static final class style {

        public static final int Animation_Design_BottomSheetDialog = 0x6C0F0000;

        public static final int Base_ThemeOverlay_MaterialComponents_Dialog = 0x6C0F0011;

        public static final int Base_ThemeOverlay_MaterialComponents_Dialog_Alert = 0x6C0F0012;

        public static final int Base_Theme_MaterialComponents_Bridge = 0x6C0F0001;

        public static final int Base_Theme_MaterialComponents_CompactMenu = 0x6C0F0002;

        public static final int Base_Theme_MaterialComponents_Dialog = 0x6C0F0004;

        public static final int Base_Theme_MaterialComponents_DialogWhenLarge = 0x6C0F0008;

        public static final int Base_Theme_MaterialComponents_Dialog_Alert = 0x6C0F0005;

        public static final int Base_Theme_MaterialComponents_Dialog_FixedSize = 0x6C0F0006;

        public static final int Base_Theme_MaterialComponents_Dialog_MinWidth = 0x6C0F0007;

        public static final int Base_Theme_MaterialComponents_Light = 0x6C0F0009;

        public static final int Base_Theme_MaterialComponents_Light_Bridge = 0x6C0F000A;

        public static final int Base_Theme_MaterialComponents_Light_DarkActionBar_Bridge = 0x6C0F000B;

        public static final int Base_Theme_MaterialComponents_Light_Dialog = 0x6C0F000C;

        public static final int Base_Theme_MaterialComponents_Light_DialogWhenLarge = 0x6C0F0010;

        public static final int Base_Theme_MaterialComponents_Light_Dialog_Alert = 0x6C0F000D;

        public static final int Base_Theme_MaterialComponents_Light_Dialog_FixedSize = 0x6C0F000E;

        public static final int Base_Theme_MaterialComponents_Light_Dialog_MinWidth = 0x6C0F000F;

        public static final int Base_Widget_Design_TabLayout = 0x6C0F0013;

        public static final int Base_Widget_MaterialComponents_TextInputEditText = 0x6C0F0014;

        public static final int Base_Widget_MaterialComponents_TextInputLayout = 0x6C0F0015;

        public static final int Platform_MaterialComponents = 0x6C0F001F;

        public static final int Platform_MaterialComponents_Dialog = 0x6C0F0020;

        public static final int Platform_MaterialComponents_Light = 0x6C0F0021;

        public static final int Platform_MaterialComponents_Light_Dialog = 0x6C0F0022;

        public static final int TextAppearance_Design_CollapsingToolbar_Expanded = 0x6C0F0024;

        public static final int TextAppearance_Design_Counter = 0x6C0F0025;

        public static final int TextAppearance_Design_Counter_Overflow = 0x6C0F0026;

        public static final int TextAppearance_Design_Error = 0x6C0F0027;

        public static final int TextAppearance_Design_HelperText = 0x6C0F0028;

        public static final int TextAppearance_Design_Hint = 0x6C0F0029;

        public static final int TextAppearance_Design_Snackbar_Message = 0x6C0F002A;

        public static final int TextAppearance_Design_Tab = 0x6C0F002B;

        public static final int TextAppearance_MaterialComponents_Body1 = 0x6C0F002C;

        public static final int TextAppearance_MaterialComponents_Body2 = 0x6C0F002D;

        public static final int TextAppearance_MaterialComponents_Button = 0x6C0F002E;

        public static final int TextAppearance_MaterialComponents_Caption = 0x6C0F002F;

        public static final int TextAppearance_MaterialComponents_Chip = 0x6C0F0030;

        public static final int TextAppearance_MaterialComponents_Headline1 = 0x6C0F0031;

        public static final int TextAppearance_MaterialComponents_Headline2 = 0x6C0F0032;

        public static final int TextAppearance_MaterialComponents_Headline3 = 0x6C0F0033;

        public static final int TextAppearance_MaterialComponents_Headline4 = 0x6C0F0034;

        public static final int TextAppearance_MaterialComponents_Headline5 = 0x6C0F0035;

        public static final int TextAppearance_MaterialComponents_Headline6 = 0x6C0F0036;

        public static final int TextAppearance_MaterialComponents_Overline = 0x6C0F0037;

        public static final int TextAppearance_MaterialComponents_Subtitle1 = 0x6C0F0038;

        public static final int TextAppearance_MaterialComponents_Subtitle2 = 0x6C0F0039;

        public static final int TextAppearance_MaterialComponents_Tab = 0x6C0F003A;

        public static final int Theme_Design = 0x6C0F003B;

        public static final int Theme_Design_BottomSheetDialog = 0x6C0F003C;

        public static final int Theme_Design_Light = 0x6C0F003D;

        public static final int Theme_Design_Light_BottomSheetDialog = 0x6C0F003E;

        public static final int Theme_Design_Light_NoActionBar = 0x6C0F003F;

        public static final int Theme_Design_NoActionBar = 0x6C0F0040;

        public static final int Theme_Magic_HwFloatingButton = 0x6C0F0043;

        public static final int Theme_Magic_HwFloatingButton_Dark = 0x6C0F0044;

        public static final int Theme_Magic_HwFloatingButton_Light = 0x6C0F0045;

        public static final int Theme_Magic_HwFloatingButton_Translucent = 0x6C0F0046;

        public static final int Theme_MaterialComponents = 0x6C0F0048;

        public static final int Theme_MaterialComponents_BottomSheetDialog = 0x6C0F0049;

        public static final int Theme_MaterialComponents_Bridge = 0x6C0F004A;

        public static final int Theme_MaterialComponents_CompactMenu = 0x6C0F004B;

        public static final int Theme_MaterialComponents_Dialog = 0x6C0F004C;

        public static final int Theme_MaterialComponents_Dialog_Alert = 0x6C0F004D;

        public static final int Theme_MaterialComponents_Dialog_MinWidth = 0x6C0F004E;

        public static final int Theme_MaterialComponents_DialogWhenLarge = 0x6C0F004F;

        public static final int Theme_MaterialComponents_Light = 0x6C0F0050;

        public static final int Theme_MaterialComponents_Light_BottomSheetDialog = 0x6C0F0051;

        public static final int Theme_MaterialComponents_Light_Bridge = 0x6C0F0052;

        public static final int Theme_MaterialComponents_Light_DarkActionBar = 0x6C0F0053;

        public static final int Theme_MaterialComponents_Light_DarkActionBar_Bridge = 0x6C0F0054;

        public static final int Theme_MaterialComponents_Light_Dialog = 0x6C0F0055;

        public static final int Theme_MaterialComponents_Light_Dialog_Alert = 0x6C0F0056;

        public static final int Theme_MaterialComponents_Light_Dialog_MinWidth = 0x6C0F0057;

        public static final int Theme_MaterialComponents_Light_DialogWhenLarge = 0x6C0F0058;

        public static final int Theme_MaterialComponents_Light_NoActionBar = 0x6C0F0059;

        public static final int Theme_MaterialComponents_Light_NoActionBar_Bridge = 0x6C0F005A;

        public static final int Theme_MaterialComponents_NoActionBar = 0x6C0F005B;

        public static final int Theme_MaterialComponents_NoActionBar_Bridge = 0x6C0F005C;

        public static final int ThemeOverlay_MaterialComponents = 0x6C0F005D;

        public static final int ThemeOverlay_MaterialComponents_ActionBar = 0x6C0F005E;

        public static final int ThemeOverlay_MaterialComponents_Dark = 0x6C0F005F;

        public static final int ThemeOverlay_MaterialComponents_Dark_ActionBar = 0x6C0F0060;

        public static final int ThemeOverlay_MaterialComponents_Dialog = 0x6C0F0061;

        public static final int ThemeOverlay_MaterialComponents_Dialog_Alert = 0x6C0F0062;

        public static final int ThemeOverlay_MaterialComponents_Light = 0x6C0F0063;

        public static final int ThemeOverlay_MaterialComponents_TextInputEditText = 0x6C0F0064;

        public static final int ThemeOverlay_MaterialComponents_TextInputEditText_FilledBox = 0x6C0F0065;

        public static final int ThemeOverlay_MaterialComponents_TextInputEditText_FilledBox_Dense = 0x6C0F0066;

        public static final int ThemeOverlay_MaterialComponents_TextInputEditText_OutlinedBox = 0x6C0F0067;

        public static final int ThemeOverlay_MaterialComponents_TextInputEditText_OutlinedBox_Dense = 0x6C0F0068;

        public static final int Widget_Design_AppBarLayout = 0x6C0F006A;

        public static final int Widget_Design_BottomNavigationView = 0x6C0F006B;

        public static final int Widget_Magic_HwFloatingButton = 0x6C0F0074;

        public static final int Widget_Magic_HwFloatingButton_CustomShadowStyle = 0x6C0F0075;

        public static final int Widget_Magic_HwFloatingButton_CustomShadowStyle_Dark = 0x6C0F0076;

        public static final int Widget_Magic_HwFloatingButton_CustomShadowStyle_Light = 0x6C0F0077;

        public static final int Widget_Magic_HwFloatingButton_CustomShadowStyle_Translucent = 0x6C0F0078;

        public static final int Widget_Magic_HwFloatingButton_MicroAnimationStyle = 0x6C0F0079;

        public static final int Widget_MaterialComponents_Chip_Action = 0x6C0F007D;

        public static final int Widget_MaterialComponents_Chip_Choice = 0x6C0F007E;

        public static final int Widget_MaterialComponents_Chip_Entry = 0x6C0F007F;

        public static final int Widget_MaterialComponents_Chip_Filter = 0x6C0F0080;

        public static final int Widget_MaterialComponents_ChipGroup = 0x6C0F0081;

        public static final int Widget_MaterialComponents_NavigationView = 0x6C0F0082;

        public static final int Widget_MaterialComponents_TabLayout_Colored = 0x6C0F0083;

        public static final int Widget_MaterialComponents_TextInputEditText_FilledBox = 0x6C0F0084;

        public static final int Widget_MaterialComponents_TextInputEditText_FilledBox_Dense = 0x6C0F0085;

        public static final int Widget_MaterialComponents_TextInputEditText_OutlinedBox = 0x6C0F0086;

        public static final int Widget_MaterialComponents_TextInputEditText_OutlinedBox_Dense = 0x6C0F0087;

        public static final int Widget_MaterialComponents_TextInputLayout_FilledBox = 0x6C0F0088;

        public static final int Widget_MaterialComponents_TextInputLayout_FilledBox_Dense = 0x6C0F0089;

        public static final int Widget_MaterialComponents_TextInputLayout_OutlinedBox = 0x6C0F008A;

        public static final int Widget_MaterialComponents_TextInputLayout_OutlinedBox_Dense = 0x6C0F008B;

        public static final int Widget_MaterialComponents_Toolbar = 0x6C0F008C;

        private style() {
        }
    }

    /**
     * 属性集合id
     */
    public static final class styleable {

        public static final int HwFloatingButton_hnFloatingButtonIsTranslucent = 0x00000000;

        public static final int HwFloatingButton_hwFloatingButtonDisabledShadowEndColor = 0x00000001;

        public static final int HwFloatingButton_hwFloatingButtonDisabledShadowStartColor = 0x00000002;

        public static final int HwFloatingButton_hwFloatingButtonLightColor = 0x00000003;

        public static final int HwFloatingButton_hwFloatingButtonShadowEndColor = 0x00000004;

        public static final int HwFloatingButton_hwFloatingButtonShadowStartColor = 0x00000005;

        /**
         * 属性数组id
         */
        public static final int[] HwFloatingButton = new int[] {
            0x6C03002D, 0x6C030038, 0x6C030039, 0x6C03003D, 0x6C03003F, 0x6C030040
        };

        private styleable() {
        }
    }
}
