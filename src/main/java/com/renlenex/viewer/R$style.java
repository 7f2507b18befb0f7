/*
 * Gives each style name an Android style resource identifier: nineteen values from 2131361792 to
 * 2131361810, with no gaps or repeats. The values follow neither declaration order nor a simple
 * alphabetical rule; TitleBarProgressIndicator is declared near the end yet holds the lowest
 * value.
 */
package com.renlenex.viewer;

public final class R$style
{
  public static final int Animations = 2131361800;
  public static final int Animations_PopDownMenu = 2131361801;
  public static final int Animations_PopDownMenu_Center = 2131361802;
  public static final int Animations_PopDownMenu_Left = 2131361803;
  /**
   * Reflect holds 2131361805, one above Right at 2131361804, even though it is declared first; the
   * PopUpMenu family repeats this with 2131361810 and 2131361809.
   */
  public static final int Animations_PopDownMenu_Reflect = 2131361805;
  public static final int Animations_PopDownMenu_Right = 2131361804;
  public static final int Animations_PopUpMenu = 2131361806;
  public static final int Animations_PopUpMenu_Center = 2131361807;
  public static final int Animations_PopUpMenu_Left = 2131361808;
  public static final int Animations_PopUpMenu_Reflect = 2131361810;
  public static final int Animations_PopUpMenu_Right = 2131361809;
  public static final int TitleBarProgressIndicator = 2131361792;
  public static final int Theme_CustomDialog = 2131361799;
  public static final int edittext_style = 2131361795;
  public static final int gallery_button_style = 2131361796;
  public static final int gallery_title_text_style = 2131361798;
  public static final int profile_button_style = 2131361793;
  public static final int profile_title_text_style = 2131361794;
  public static final int title_text_style = 2131361797;
}
