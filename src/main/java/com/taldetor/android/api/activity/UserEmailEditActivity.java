/*
 * Screen for changing the email address. It shows the session user's current email in the entry
 * field and hands saving and going back to EmailSaveListener and EmailCloseListener.
 */
package com.taldetor.android.api.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.taldetor.android.R;
import com.taldetor.android.BaseActivity;
import garteto.util.WindowUtils;
import garteto.request.LoginManager;
import garteto.request.SessionManager;

public class UserEmailEditActivity extends BaseActivity{
    
    private static String logTag = UserEmailEditActivity.class.getSimpleName() + " - ";
    BaseActivity activity = this;
    /**
     * Built as a field initializer, so it exists before onCreate runs. Its EmailEditCallback holds
     * this activity.
     */
    LoginManager emailUpdater = new LoginManager(new EmailEditCallback(this));

    @Override
    public void onCreate(Bundle savedInstanceState) {
        WindowUtils.setFullscreen(activity);
        WindowUtils.requestNoTitle(activity);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.api_user_profile_settings_management_new_email);

        ((TextView)findViewById(R.id.TitleBar_Txt)).setText(R.string.api_full_signup_email);
        ((TextView)findViewById(R.id.NewEmailEntry)).setText(SessionManager.getInstance().getUser().getEmail());
        SessionManager.getInstance().getUser().getEmail();
        findViewById(R.id.ChangeEmail_Button).setOnClickListener(new EmailSaveListener(this));
        findViewById(R.id.Back).setOnClickListener(new EmailCloseListener(this));
    }
}
