/*
 * Maps each color name to an Android color resource identifier. The forty values fill 2131296256
 * to 2131296295 with no gaps or repeats, but they do not follow declaration order, so a name's
 * alphabetical position says nothing about its value. Because each field is a compile-time
 * constant, callers hold their own copies of these numbers and must be rebuilt after any change
 * here.
 */
package com.renlenex.viewer;

public final class R$color
{
  public static final int btn_txt_color = 2131296290;
  public static final int color_black = 2131296281;
  public static final int color_blue = 2131296278;
  public static final int color_dark_blue = 2131296279;
  public static final int color_dark_gray = 2131296274;
  public static final int color_gray = 2131296276;
  public static final int color_icon_normal = 2131296288;
  public static final int color_icon_pressed = 2131296289;
  public static final int color_light_blue = 2131296280;
  public static final int color_light_blue_transparent = 2131296285;
  public static final int color_light_gray = 2131296275;
  public static final int color_map_icon_pressed = 2131296292;
  /**
   * color_red (2131296273) and si_ui_profile_solid_red (2131296256) are separate identifiers, so
   * reading one never yields the other's resource.
   */
  public static final int color_red = 2131296273;
  public static final int color_tab_selected = 2131296286;
  public static final int color_transparent = 2131296284;
  public static final int color_white = 2131296277;
  public static final int picsin_viewer_light_blue = 2131296295;
  public static final int selected_tab_color = 2131296293;
  public static final int si_ui_friends_edittext_text_color = 2131296272;
  public static final int si_ui_friends_text_color = 2131296271;
  /**
   * The name is spelled frineds, and references must use that exact spelling or the build fails.
   */
  public static final int si_ui_frineds_txt_title = 2131296270;
  public static final int si_ui_gallery_color_icon_normal = 2131296282;
  public static final int si_ui_gallery_color_icon_pressed = 2131296283;
  public static final int si_ui_profile_color_gray = 2131296291;
  public static final int si_ui_profile_edittext_text_color = 2131296268;
  public static final int si_ui_profile_solid_black = 2131296257;
  public static final int si_ui_profile_solid_blue = 2131296259;
  public static final int si_ui_profile_solid_green = 2131296260;
  /**
   * This is the lowest value in the class, 2131296256; picsin_viewer_light_blue holds the highest,
   * 39 above it.
   */
  public static final int si_ui_profile_solid_red = 2131296256;
  public static final int si_ui_profile_solid_white = 2131296258;
  public static final int si_ui_profile_solid_yellow = 2131296261;
  public static final int si_ui_profile_text_color = 2131296269;
  public static final int si_ui_profile_transparent_blue = 2131296262;
  public static final int si_ui_profile_transparent_gray = 2131296263;
  public static final int si_ui_profile_txt_button_focused = 2131296265;
  public static final int si_ui_profile_txt_button_normal = 2131296266;
  public static final int si_ui_profile_txt_normal = 2131296267;
  public static final int si_ui_profile_txt_title = 2131296264;
  public static final int txt_normal = 2131296287;
  public static final int unselected_tab_color = 2131296294;
}
