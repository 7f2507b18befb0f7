/*
 * An empty public class with no fields or methods.
 */
package com.taldetor.android.facebook.activity;

public class PlaceholderClass {

}
