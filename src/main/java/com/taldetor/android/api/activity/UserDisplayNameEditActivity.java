/*
 * Screen for changing the display name. If launched with a name extra, it sends that name through
 * nameUpdater.updateName, sets RESULT_OK and finishes during onCreate. Otherwise it shows the
 * session user's current name in an edit field, with save and back handled by
 * DisplayNameSaveListener and DisplayNameCloseListener.
 */
package com.taldetor.android.api.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.taldetor.android.R;
import com.taldetor.android.BaseActivity;
import garteto.util.WindowUtils;
import garteto.request.LoginManager;
import garteto.request.SessionManager;

public class UserDisplayNameEditActivity extends BaseActivity{
    
    private static String logTag = UserDisplayNameEditActivity.class.getSimpleName() + " - ";
    BaseActivity activity = this;
    /**
     * Stays empty unless the name extra is present.
     */
    String displayName = "";
    
    LoginManager nameUpdater = new LoginManager(new DisplayNameSaveCallback(this));
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        WindowUtils.setFullscreen(activity);
        WindowUtils.requestNoTitle(activity);

        super.onCreate(savedInstanceState);
        
        // When applyIntentName finishes the activity, onCreate still goes on to set the layout,
        // because finish only schedules the close and does not return from this method.
        applyIntentName();
        
        setContentView(R.layout.api_user_profile_settings_management_display_name_change);
        ((TextView) findViewById(R.id.TitleBar_Txt)).setText(R.string.api_full_display_name);
        ((EditText) findViewById(R.id.DisplayNameText)).setText(SessionManager.getInstance().getUser().getName());
        findViewById(R.id.ChangeDisplayName_Button).setOnClickListener(new DisplayNameSaveListener(this));
        findViewById(R.id.Back).setOnClickListener(new DisplayNameCloseListener(this));
    }

    private void applyIntentName() {
        Intent intent = getIntent();
        if ((intent != null) && (intent.hasExtra("name"))) {
            this.displayName = intent.getStringExtra("name");
            nameUpdater.updateName(this.displayName);
            setResult(Activity.RESULT_OK);
            finish();
        }
    }
}
