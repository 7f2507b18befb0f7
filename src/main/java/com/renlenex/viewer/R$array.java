/*
 * Holds three array resource identifiers; the one declared last holds the lowest value,
 * 2131165184.
 */
package com.renlenex.viewer;

public final class R$array
{
  public static final int dialog_standart_text = 2131165185;
  public static final int si_common_promo_share_facebook_dialog = 2131165186;
  public static final int si_export_facebook_dialog = 2131165184;
}
