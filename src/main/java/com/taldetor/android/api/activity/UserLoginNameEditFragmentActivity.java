/*
 * Hosts a UsernameSearchFragment for editing the login name in a full-screen, untitled activity.
 * The fragment is placed in FragmentContainer in onCreate. Of the FragmentActionsListener
 * callbacks, only onActionResult acts: request code 115 logs, sets RESULT_OK with the launch
 * intent and finishes. Every other callback and request code is ignored.
 */
package com.taldetor.android.api.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.taldetor.android.Logger;
import com.taldetor.android.R;
import garteto.util.FragmentActionsListener;
import garteto.util.WindowUtils;
import garteto.login.UsernameSearchFragment;

public class UserLoginNameEditFragmentActivity extends FragmentActivity implements FragmentActionsListener {
    private static String logTag = UserLoginNameEditFragmentActivity.class.getSimpleName() + " - ";
    private UsernameSearchFragment loginNameFragment;
    private FragmentActivity activity = this;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        WindowUtils.setFullscreen(activity);
        WindowUtils.requestNoTitle(activity);
        
        super.onCreate(savedInstanceState);
        setContentView(R.layout.api_full_module_activity_fragment_layout);
        
        // A new fragment is created and committed on each onCreate, including recreation after a
        // configuration change. replace swaps out whatever fragment already sits in the container.
        loginNameFragment = new UsernameSearchFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
        transaction.replace(R.id.FragmentContainer, loginNameFragment);
        transaction.commit();
    }

    @Override
    public void onPhotoSelected(String positiveButtonText, boolean showSwitch, String[] switches, String[] switchNames, int checkedIndex) {        
    }

    @Override
    public void onActionResult(int requestCode) {
      switch(requestCode) {
            // login name edited successfully
            case 115:                                                 
                Logger.debug(logTag, new Object[]{ " LOGIN_NAME_EDIT_SUCCESS..." });
                // Passing getIntent back returns the launch intent, with its extras, to the
                // caller.
                setResult(Activity.RESULT_OK, getIntent());
                finish();
                break;
        }        
    }

    @Override
    public void onError(int requestCode) {     
    }

    @Override
    public void onIgnored(int requestCode) {        
    }

    @Override
    public void refreshActivity() {       
    }

    /**
     * This also overrides Activity.onContentChanged, so the framework's notice after
     * setContentView lands in this empty body.
     */
    @Override
    public void onContentChanged() {        
    }

    @Override
    public void onFragmentAction(int requestCode) {       
    }

    @Override
    public void showProgressDialog(String title, String text, boolean cancelable) {       
    }

    @Override
    public void hideProgressDialog() {        
    }

    @Override
    public void showError() {        
    }
}
