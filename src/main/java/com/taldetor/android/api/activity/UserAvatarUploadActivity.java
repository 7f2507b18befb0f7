package com.taldetor.android.api.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.taldetor.android.R;
import com.taldetor.android.BaseActivity;
import com.taldetor.android.api.model.ImageType;
import garteto.util.ToastUtils;
import garteto.request.LoginManager;

import java.io.File;

public class UserAvatarUploadActivity  extends BaseActivity {

    BaseActivity activity = this; 
    private final int retryResultCode = 111;


    public static Uri avatarUri = null;
    String fallbackPath = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showDialog(1012);
        startImagePicker();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        removeDialog(1012);

        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                CropImageThread avatarperation = new CropImageThread(this, data);
                avatarperation.start();
            }
            // With RESULT_OK, the path extra is used, falling back to fallbackPath, and the upload
            // is sent as PNG only when a path is found. With RESULT_CANCELED, code 2 uploads
            // fallbackPath as JPEG, while code 1 finishes the activity.
            if (requestCode == 2) {
                Bundle extras = data.getExtras();
                String path = null;
                if (extras.getString("path")!=null)
                    path = extras.getString("path");
                else 
                    path = fallbackPath;
                if (path != null) {
                    LoginManager manager = new LoginManager(new AvatarUploadCallback(this));
                    showDialog(1012);
                    manager.uploadAvatar(activity, new File(path), ImageType.png);
                }
            }
        }
        if (resultCode == RESULT_CANCELED) {
            if (requestCode == 2) {
                LoginManager manager = new LoginManager(new AvatarUploadCallback(this));
                showDialog(1012);
                manager.uploadAvatar(activity, new File(fallbackPath), ImageType.jpg);
            }
            if (requestCode == 1)
                finish();
        }
        // A result code of 111 shows an invalid-format toast and reopens the picker, so the user
        // can choose again without leaving the screen.
        if (resultCode == retryResultCode) {
            ToastUtils.showToast(activity, R.string.api_full_invalid_image_format);
            startImagePicker();
        }
    }
    private void startImagePicker() {
        Intent picker = new Intent();
        picker.setType("image/*");
        picker.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(picker, "Select Picture"), 1);
    }
}
