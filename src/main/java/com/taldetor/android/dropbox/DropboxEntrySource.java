package com.taldetor.android.dropbox;

/**
 * Shared by the classes that list Dropbox entries: the file endings of the images the Dropbox
 * screens offer. Folders are listed whatever their name.
 */
public interface DropboxEntrySource
{
	String[] FILE_EXTENSIONS = {".jpg", ".jpeg", ".png", ".gif", ".bmp", ".JPG", ".JPEG", ".PNG", ".GIF", ".BMP"};
}
