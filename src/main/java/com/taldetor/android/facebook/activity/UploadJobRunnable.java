/*
 * Runs on the worker thread started by startUpload and turns the upload screen's current state
 * into a saved job. It builds the upload folder path under external storage from three folder
 * strings and copies the picked image there under a timestamped name. The job JSON is then written
 * through FileSaver under the cache and social folder path. On any failure the copy is deleted and
 * a long toast is shown.
 */
package com.taldetor.android.facebook.activity;

import android.os.Environment;
import android.widget.CheckBox;

import com.taldetor.android.R;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;

import garteto.util.FileSaver;
import garteto.util.ToastUtils;

import org.json.JSONObject;

/**
 * Copies the image into the uploads folder and writes a JSON job file describing the upload. The
 * UI is told once the job file is saved, or with a message when the copy or the save fails.
 */
class UploadJobRunnable implements Runnable {
    final UploadToFacebookActivity activity;

    UploadJobRunnable(UploadToFacebookActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        File imageFilePath = null;
        try {
            final File sdcard = Environment.getExternalStorageDirectory();
            // One timestamp names both files, so they share a prefix, for example
            // 123_uploadimage.jpg and 123_uploadjob.txt.
            final long currentTime = System.currentTimeMillis();

            String socialUploadDirPath = activity.getString(R.string.core_cache_folder) + "/" + activity.getString(R.string.social_cache_folder);

            // Takes the last path segment with its leading slash: for /sd/pics/a.b.jpg that is
            // /a.b.jpg, and the next step keeps .jpg. A path without any slash makes lastIndexOf
            // return -1, so substring throws and the catch below shows the failure toast.
            String tmpImageFileExt = activity.imagePath.substring(
                    activity.imagePath.lastIndexOf("/"),
                    activity.imagePath.length());

            // The dot is looked for only in the last segment, so a dotted folder such as
            // /my.dir/photo yields no extension.
            if (tmpImageFileExt.contains("."))
            {
                tmpImageFileExt = tmpImageFileExt.substring(tmpImageFileExt.lastIndexOf("."), tmpImageFileExt.length());
            } 
            else
            { // if the image does not have an extension
                tmpImageFileExt = "";
            }

            // uploads data folder
            File socialDataDir = new File(sdcard, activity.getString(R.string.core_cache_folder));
            socialDataDir = new File(socialDataDir, activity.getString(R.string.social_cache_folder));
            File uploadDataDir = new File(socialDataDir, activity.getString(R.string.social_uploads_folder));

            // saving the image on the SDCARD
            imageFilePath = new File(uploadDataDir, (currentTime + "_uploadimage"
                    + tmpImageFileExt));
            imageFilePath = new File((imageFilePath.getAbsolutePath()));

            // copy the original image on the SDCARD
            if (!FileSaver.copyFile(activity.imagePath, imageFilePath.getAbsolutePath()))
                throw new IOException("The image was not copied for upload");

            // photoTagsJson goes in as a string, not a parsed array. With org.json, putting a null
            // value removes the key, so a job without a chosen album has no currentAlbumId. The
            // same applies to the picsin fields when they are null.
            JSONObject uploadParamsData = new JSONObject();
            uploadParamsData.put("uploadedImagePath", imageFilePath.getAbsolutePath());
            uploadParamsData.put("uploadedImageCaption", activity.caption);
            uploadParamsData.put("uploadedImageTags", activity.photoTagsJson);
            uploadParamsData.put("currentAlbumId", activity.albumId);
            uploadParamsData.put("currentAlbumName", activity.albumName);
            uploadParamsData.put("fbAppName", activity.appName);
            uploadParamsData.put("accessToken", activity.session.getAccessToken());

            if (activity.picsinCheckBox.isChecked()) {
                CheckBox safeContentCheckBox = (CheckBox) activity.findViewById(R.id.social_upload_view_safe_content_checkbox);
                // The value is inverted from the checkbox: a ticked safe-content box gives 0 and
                // an unticked one gives 1.
                final int contentSafe = safeContentCheckBox.isChecked() ? 0 : 1;

                uploadParamsData.put("postToPicsin", true);
                uploadParamsData.put("picsinCategory", activity.picsinCategory);
                uploadParamsData.put("contentSafe", contentSafe);
                uploadParamsData.put("itemCode", activity.itemCode);
            }

            // The parameters are nested under uploadParams, beside a fixed uploadSocialType of 0.
            JSONObject postData = new JSONObject();
            postData.put("uploadSocialType", 0);
            postData.put("uploadParams", uploadParamsData);

            // getBytes uses the platform default charset for the job text.
            final ByteArrayInputStream bais = new ByteArrayInputStream(
                    postData.toString().getBytes());
            File uploadDataFilePath = FileSaver.save(
                    socialUploadDirPath,
                    (currentTime + "_uploadjob.txt"), bais);

            // A null file from save means the job was not saved, and it is handled like any
            // other failure.
            if (uploadDataFilePath != null) {
                // Success is reported by posting FinishAfterSaveRunnable to the UI thread with
                // this runnable as its argument.
                activity.runOnUiThread(new FinishAfterSaveRunnable(this));
            } else {
                throw new IOException("Upload job file was not saved");
            }
        }  catch (Exception e)  {
            e.printStackTrace();
            // imageFilePath is assigned before the copy, so a failure from the copy onward removes
            // the copied or partial file. A failure earlier, such as the substring error, leaves
            // it null and nothing is deleted.
            if (imageFilePath != null) {
                imageFilePath.delete();
            }
            ToastUtils.showLong(activity, R.string.msg_image_save_failed);
        }
    }
}
