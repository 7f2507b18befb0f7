package com.taldetor.android.photo.common;

import android.app.Activity;

/**
 * Base screen of the photo viewer. The viewer only needs a plain Activity from it.
 */
public class PhotoBaseActivity extends Activity {
}
