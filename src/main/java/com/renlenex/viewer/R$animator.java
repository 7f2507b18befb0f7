/*
 * Lists eight animator resource identifiers, consecutive from 2131034112 to 2131034119 in
 * declaration order, a range that overlaps none of the other resource classes here.
 */
package com.renlenex.viewer;

public final class R$animator
{
  public static final int close_more_functions_animation = 2131034112;
  public static final int close_more_layout_animation = 2131034113;
  public static final int fade_in_animation = 2131034114;
  public static final int fade_out_animation = 2131034115;
  public static final int hide_footer_menu = 2131034116;
  public static final int more_functions_animation = 2131034117;
  public static final int more_layout_animation = 2131034118;
  public static final int show_footer_menu = 2131034119;
}
