/*
 * Declares no attribute identifiers, so R$attr offers no constants to reference.
 */
package com.renlenex.viewer;

public final class R$attr
{
}
