package com.taldetor.android;

/**
 * Marker for classes whose members are reached by name (JavaScript bridges, reflection) and so
 * must keep their names.
 */
public interface NoProGuard {
}
