package com.taldetor.android.api.model;

/**
 * Image formats an avatar can be uploaded in; the name is the file extension.
 */
public enum ImageType {
	png,
	jpg
}
