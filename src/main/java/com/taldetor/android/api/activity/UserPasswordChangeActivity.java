/*
 * Full-screen, untitled screen for changing the password. It sets the layout and title and hands
 * the change button to PasswordChangeClickListener and back to PasswordChangeCancelListener.
 * passwordUpdater is built at construction as a LoginManager reporting to a PasswordChangeCallback
 * that holds this activity.
 */
package com.taldetor.android.api.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.taldetor.android.R;
import com.taldetor.android.BaseActivity;
import garteto.util.WindowUtils;
import garteto.request.LoginManager;

public class UserPasswordChangeActivity extends BaseActivity{
    
    private static String logTag = UserPasswordChangeActivity.class.getSimpleName() + " - ";
    BaseActivity activity = this;
    LoginManager passwordUpdater = new LoginManager(new PasswordChangeCallback(this));

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window setup runs before super.onCreate and setContentView.
        WindowUtils.setFullscreen(activity);
        WindowUtils.requestNoTitle(activity);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.api_user_profile_settings_new_password);
        ((TextView)findViewById(R.id.TitleBar_Txt)).setText(R.string.api_full_change_password_title);
        findViewById(R.id.ChangePassword_Btn).setOnClickListener(new PasswordChangeClickListener(this));
        findViewById(R.id.Back).setOnClickListener(new PasswordChangeCancelListener(this));
    }
}
