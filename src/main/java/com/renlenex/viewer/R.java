package com.renlenex.viewer;

public final class R
{
}
