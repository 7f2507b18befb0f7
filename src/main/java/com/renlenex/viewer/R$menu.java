/*
 * Holds one menu resource identifier, and no other class here shares its value.
 */
package com.renlenex.viewer;

public final class R$menu
{
  public static final int folder_panel_menu = 2131427328;
}
