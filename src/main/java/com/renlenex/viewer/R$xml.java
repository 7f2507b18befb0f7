/*
 * Holds one XML resource identifier, whose value overlaps no other class here.
 */
package com.renlenex.viewer;

public final class R$xml
{
  public static final int synch_preferences = 2131099648;
}
