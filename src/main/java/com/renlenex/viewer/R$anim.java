/*
 * Holds one int constant per animation name, each an Android resource identifier that code hands
 * to resource-loading calls in place of a file name. The values climb by one per constant in
 * declaration order, from 2130968576 to 2130968602, with no gaps or repeats. As static finals with
 * constant initializers they are copied into every class that reads them, so a changed value
 * reaches a caller only after that caller is recompiled.
 */
package com.renlenex.viewer;

public final class R$anim
{
  public static final int anim_left = 2130968576;
  public static final int anim_play_button = 2130968577;
  public static final int anim_right = 2130968578;
  public static final int cycle = 2130968579;
  public static final int disappear = 2130968580;
  public static final int exitinout = 2130968581;
  public static final int grow_from_bottom = 2130968582;
  public static final int grow_from_bottomleft_to_topright = 2130968583;
  public static final int grow_from_bottomright_to_topleft = 2130968584;
  public static final int grow_from_top = 2130968585;
  public static final int grow_from_topleft_to_bottomright = 2130968586;
  public static final int grow_from_topright_to_bottomleft = 2130968587;
  public static final int moregamesinout = 2130968588;
  public static final int moveleft = 2130968589;
  public static final int moveright = 2130968590;
  public static final int moveup = 2130968591;
  public static final int pump_bottom = 2130968592;
  public static final int pump_top = 2130968593;
  /**
   * Worked example of the one-step rise: shake is the nineteenth constant, so it holds 2130968576
   * + 18 = 2130968594.
   */
  public static final int shake = 2130968594;
  public static final int shrink_from_bottom = 2130968595;
  public static final int shrink_from_bottomleft_to_topright = 2130968596;
  public static final int shrink_from_bottomright_to_topleft = 2130968597;
  public static final int shrink_from_top = 2130968598;
  public static final int shrink_from_topleft_to_bottomright = 2130968599;
  public static final int shrink_from_topright_to_bottomleft = 2130968600;
  public static final int sin_push_left_in = 2130968601;
  public static final int sin_push_left_out = 2130968602;
}
