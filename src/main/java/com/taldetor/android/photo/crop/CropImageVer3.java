package com.taldetor.android.photo.crop;

/**
 * The crop screen started on platforms without Build.VERSION.SDK_INT (API 3); it works as CropImage.
 */
public class CropImageVer3 extends CropImage {
}
