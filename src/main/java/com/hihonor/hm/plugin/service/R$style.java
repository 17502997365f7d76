/*
 * Holds one public static final int per style name, grouped by prefix: Animation, Base, Platform,
 * TextAppearance, ThemeOverlay, Theme and Widget. The class carries no logic. Because every value
 * is a compile-time constant, Java copies it into each class that reads it, so a changed value
 * reaches only readers that are recompiled.
 */
package com.hihonor.hm.plugin.service;

/**
 * Final, with only a private constructor, so it serves purely as a namespace for the constants
 * below.
 */
public final class R$style {
  /**
   * At 0x6c0f0000 this is the lowest value here, and every constant in the class shares the high
   * 16 bits 0x6c0f; no two constants share a value.
   */
  public static final int Animation_Design_BottomSheetDialog = 0x6c0f0000;

  /**
   * Listing order is not value order: this constant (0x6c0f0011) and the next come before the
   * Base_Theme group, which starts at 0x6c0f0001, so nothing should infer a value from a field's
   * position.
   */
  public static final int Base_ThemeOverlay_MaterialComponents_Dialog = 0x6c0f0011;

  public static final int Base_ThemeOverlay_MaterialComponents_Dialog_Alert = 0x6c0f0012;

  /**
   * The Base_Theme_MaterialComponents values run from 0x6c0f0001 to 0x6c0f0010 with 0x6c0f0003
   * absent, so an id cannot be derived by adding an offset to a neighbour.
   */
  public static final int Base_Theme_MaterialComponents_Bridge = 0x6c0f0001;

  public static final int Base_Theme_MaterialComponents_CompactMenu = 0x6c0f0002;

  /**
   * The dialog variants here are out of value order: Dialog is 0x6c0f0004 and DialogWhenLarge
   * 0x6c0f0008, while Dialog_Alert, Dialog_FixedSize and Dialog_MinWidth take 0x6c0f0005 to
   * 0x6c0f0007.
   */
  public static final int Base_Theme_MaterialComponents_Dialog = 0x6c0f0004;

  public static final int Base_Theme_MaterialComponents_DialogWhenLarge = 0x6c0f0008;

  public static final int Base_Theme_MaterialComponents_Dialog_Alert = 0x6c0f0005;

  public static final int Base_Theme_MaterialComponents_Dialog_FixedSize = 0x6c0f0006;

  public static final int Base_Theme_MaterialComponents_Dialog_MinWidth = 0x6c0f0007;

  /**
   * The Light variants take their own values, 0x6c0f0009 to 0x6c0f0010, so moving between a light
   * and a plain form means choosing a different constant, not adjusting a number.
   */
  public static final int Base_Theme_MaterialComponents_Light = 0x6c0f0009;

  public static final int Base_Theme_MaterialComponents_Light_Bridge = 0x6c0f000a;

  public static final int Base_Theme_MaterialComponents_Light_DarkActionBar_Bridge = 0x6c0f000b;

  public static final int Base_Theme_MaterialComponents_Light_Dialog = 0x6c0f000c;

  public static final int Base_Theme_MaterialComponents_Light_DialogWhenLarge = 0x6c0f0010;

  public static final int Base_Theme_MaterialComponents_Light_Dialog_Alert = 0x6c0f000d;

  public static final int Base_Theme_MaterialComponents_Light_Dialog_FixedSize = 0x6c0f000e;

  public static final int Base_Theme_MaterialComponents_Light_Dialog_MinWidth = 0x6c0f000f;

  /**
   * The Base_Widget entries take 0x6c0f0013 to 0x6c0f0015; no constant in this class holds
   * 0x6c0f0016 through 0x6c0f001e.
   */
  public static final int Base_Widget_Design_TabLayout = 0x6c0f0013;

  public static final int Base_Widget_MaterialComponents_TextInputEditText = 0x6c0f0014;

  public static final int Base_Widget_MaterialComponents_TextInputLayout = 0x6c0f0015;

  /**
   * The Platform_MaterialComponents values 0x6c0f001f to 0x6c0f0022 are contiguous, and 0x6c0f0023
   * has no constant here.
   */
  public static final int Platform_MaterialComponents = 0x6c0f001f;

  public static final int Platform_MaterialComponents_Dialog = 0x6c0f0020;

  public static final int Platform_MaterialComponents_Light = 0x6c0f0021;

  public static final int Platform_MaterialComponents_Light_Dialog = 0x6c0f0022;

  /**
   * TextAppearance_Design spans 0x6c0f0024 to 0x6c0f002b, and TextAppearance_MaterialComponents
   * continues from 0x6c0f002c to 0x6c0f0039, both in the order listed.
   */
  public static final int TextAppearance_Design_CollapsingToolbar_Expanded = 0x6c0f0024;

  public static final int TextAppearance_Design_Counter = 0x6c0f0025;

  public static final int TextAppearance_Design_Counter_Overflow = 0x6c0f0026;

  public static final int TextAppearance_Design_Error = 0x6c0f0027;

  public static final int TextAppearance_Design_HelperText = 0x6c0f0028;

  public static final int TextAppearance_Design_Hint = 0x6c0f0029;

  public static final int TextAppearance_Design_Snackbar_Message = 0x6c0f002a;

  public static final int TextAppearance_Design_Tab = 0x6c0f002b;

  public static final int TextAppearance_MaterialComponents_Body1 = 0x6c0f002c;

  public static final int TextAppearance_MaterialComponents_Body2 = 0x6c0f002d;

  public static final int TextAppearance_MaterialComponents_Button = 0x6c0f002e;

  public static final int TextAppearance_MaterialComponents_Caption = 0x6c0f002f;

  public static final int TextAppearance_MaterialComponents_Chip = 0x6c0f0030;

  public static final int TextAppearance_MaterialComponents_Headline1 = 0x6c0f0031;

  public static final int TextAppearance_MaterialComponents_Headline2 = 0x6c0f0032;

  public static final int TextAppearance_MaterialComponents_Headline3 = 0x6c0f0033;

  public static final int TextAppearance_MaterialComponents_Headline4 = 0x6c0f0034;

  public static final int TextAppearance_MaterialComponents_Headline5 = 0x6c0f0035;

  public static final int TextAppearance_MaterialComponents_Headline6 = 0x6c0f0036;

  public static final int TextAppearance_MaterialComponents_Overline = 0x6c0f0037;

  public static final int TextAppearance_MaterialComponents_Subtitle1 = 0x6c0f0038;

  public static final int TextAppearance_MaterialComponents_Subtitle2 = 0x6c0f0039;

  /**
   * The ThemeOverlay values 0x6c0f005d to 0x6c0f0068 are listed before the Theme group, even
   * though that group holds the lower values 0x6c0f003b to 0x6c0f005c.
   */
  public static final int ThemeOverlay_MaterialComponents = 0x6c0f005d;

  public static final int ThemeOverlay_MaterialComponents_ActionBar = 0x6c0f005e;

  public static final int ThemeOverlay_MaterialComponents_Dark = 0x6c0f005f;

  public static final int ThemeOverlay_MaterialComponents_Dark_ActionBar = 0x6c0f0060;

  public static final int ThemeOverlay_MaterialComponents_Dialog = 0x6c0f0061;

  public static final int ThemeOverlay_MaterialComponents_Dialog_Alert = 0x6c0f0062;

  public static final int ThemeOverlay_MaterialComponents_Light = 0x6c0f0063;

  public static final int ThemeOverlay_MaterialComponents_TextInputEditText = 0x6c0f0064;

  public static final int ThemeOverlay_MaterialComponents_TextInputEditText_FilledBox = 0x6c0f0065;

  public static final int ThemeOverlay_MaterialComponents_TextInputEditText_FilledBox_Dense = 0x6c0f0066;

  public static final int ThemeOverlay_MaterialComponents_TextInputEditText_OutlinedBox = 0x6c0f0067;

  public static final int ThemeOverlay_MaterialComponents_TextInputEditText_OutlinedBox_Dense = 0x6c0f0068;

  /**
   * Theme_Design covers 0x6c0f003b to 0x6c0f0040; nothing here holds 0x6c0f0041 to 0x6c0f0047, and
   * Theme_MaterialComponents resumes at 0x6c0f0048.
   */
  public static final int Theme_Design = 0x6c0f003b;

  public static final int Theme_Design_BottomSheetDialog = 0x6c0f003c;

  public static final int Theme_Design_Light = 0x6c0f003d;

  public static final int Theme_Design_Light_BottomSheetDialog = 0x6c0f003e;

  public static final int Theme_Design_Light_NoActionBar = 0x6c0f003f;

  public static final int Theme_Design_NoActionBar = 0x6c0f0040;

  /**
   * From here down to NoActionBar_Bridge the Theme_MaterialComponents entries rise one step at a
   * time, 0x6c0f0048 through 0x6c0f005c, unlike the Base dialog group above.
   */
  public static final int Theme_MaterialComponents = 0x6c0f0048;

  public static final int Theme_MaterialComponents_BottomSheetDialog = 0x6c0f0049;

  public static final int Theme_MaterialComponents_Bridge = 0x6c0f004a;

  public static final int Theme_MaterialComponents_CompactMenu = 0x6c0f004b;

  public static final int Theme_MaterialComponents_Dialog = 0x6c0f004c;

  public static final int Theme_MaterialComponents_Dialog_Alert = 0x6c0f004d;

  public static final int Theme_MaterialComponents_Dialog_MinWidth = 0x6c0f004e;

  public static final int Theme_MaterialComponents_DialogWhenLarge = 0x6c0f004f;

  public static final int Theme_MaterialComponents_Light = 0x6c0f0050;

  public static final int Theme_MaterialComponents_Light_BottomSheetDialog = 0x6c0f0051;

  public static final int Theme_MaterialComponents_Light_Bridge = 0x6c0f0052;

  public static final int Theme_MaterialComponents_Light_DarkActionBar = 0x6c0f0053;

  public static final int Theme_MaterialComponents_Light_DarkActionBar_Bridge = 0x6c0f0054;

  public static final int Theme_MaterialComponents_Light_Dialog = 0x6c0f0055;

  public static final int Theme_MaterialComponents_Light_Dialog_Alert = 0x6c0f0056;

  public static final int Theme_MaterialComponents_Light_Dialog_MinWidth = 0x6c0f0057;

  public static final int Theme_MaterialComponents_Light_DialogWhenLarge = 0x6c0f0058;

  public static final int Theme_MaterialComponents_Light_NoActionBar = 0x6c0f0059;

  public static final int Theme_MaterialComponents_Light_NoActionBar_Bridge = 0x6c0f005a;

  public static final int Theme_MaterialComponents_NoActionBar = 0x6c0f005b;

  public static final int Theme_MaterialComponents_NoActionBar_Bridge = 0x6c0f005c;

  /**
   * Widget_Design uses 0x6c0f006a and 0x6c0f006b. No constant holds 0x6c0f0069 or 0x6c0f006c
   * through 0x6c0f007c.
   */
  public static final int Widget_Design_AppBarLayout = 0x6c0f006a;

  public static final int Widget_Design_BottomNavigationView = 0x6c0f006b;

  /**
   * Widget_MaterialComponents runs contiguously from 0x6c0f007d to 0x6c0f008c, which is the
   * highest value in the class.
   */
  public static final int Widget_MaterialComponents_Chip_Action = 0x6c0f007d;

  public static final int Widget_MaterialComponents_Chip_Choice = 0x6c0f007e;

  public static final int Widget_MaterialComponents_Chip_Entry = 0x6c0f007f;

  public static final int Widget_MaterialComponents_Chip_Filter = 0x6c0f0080;

  public static final int Widget_MaterialComponents_ChipGroup = 0x6c0f0081;

  public static final int Widget_MaterialComponents_NavigationView = 0x6c0f0082;

  public static final int Widget_MaterialComponents_TabLayout_Colored = 0x6c0f0083;

  public static final int Widget_MaterialComponents_TextInputEditText_FilledBox = 0x6c0f0084;

  public static final int Widget_MaterialComponents_TextInputEditText_FilledBox_Dense = 0x6c0f0085;

  public static final int Widget_MaterialComponents_TextInputEditText_OutlinedBox = 0x6c0f0086;

  public static final int Widget_MaterialComponents_TextInputEditText_OutlinedBox_Dense = 0x6c0f0087;

  public static final int Widget_MaterialComponents_TextInputLayout_FilledBox = 0x6c0f0088;

  public static final int Widget_MaterialComponents_TextInputLayout_FilledBox_Dense = 0x6c0f0089;

  public static final int Widget_MaterialComponents_TextInputLayout_OutlinedBox = 0x6c0f008a;

  public static final int Widget_MaterialComponents_TextInputLayout_OutlinedBox_Dense = 0x6c0f008b;

  public static final int Widget_MaterialComponents_Toolbar = 0x6c0f008c;

  /**
   * The private constructor blocks instantiation, so all access goes through the static fields.
   */
  private R$style() {}
}
