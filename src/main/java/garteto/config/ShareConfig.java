/*
 * Constant lists of share target names, image format names, Android package names and cache path
 * fragments, exposed as implicitly static final interface fields; emailPackages repeats the first
 * four entries of sharePackages.
 */
package garteto.config;

public interface ShareConfig {
    String[] shareTargets = new String[] {"SMS", "Twitter", "Blogger", "Picasa", "Email"};
    String[] imageFormats = new String[] {"PNG", "JPEG"};
    String[] emailPackages = new String[] {"com.android.bluetooth", "com.google.android.gm", 
            "com.htc.android.mail", "com.android.mms"};
    String[] sharePackages = new String[] {"com.android.bluetooth", "com.google.android.gm", 
            "com.htc.android.mail", "com.android.mms",
            "com.facebook.katana", "com.dropbox.android", "com.twitter.android", "com.photo.picsinphoto"};
    /**
     * Entries are plain strings, including the literal word null rather than a null reference.
     */
    String[] cachePaths = new String[] {"sdcard/Android", "cache", "temp", "tmp", "null"};
}
