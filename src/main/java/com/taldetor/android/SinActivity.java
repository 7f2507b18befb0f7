/*
 * A plain base activity that initialises AppConfig2 and, when needed, AppConfig in onCreate, and
 * saves AppConfig in onDestroy. Unlike BaseActivity it does no user registration, dialogs or fan
 * menu. Subclasses add menu items by overriding resetMenu, which runs when the menu is created and
 * again before each display.
 */
package com.taldetor.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

public class SinActivity extends Activity {
	
	protected Activity activity=this;
	protected final Handler handler = new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		AppConfig2.getInstance().init(getApplication());
		Logger.info("OnCreate::" + getClass().getCanonicalName());
		if (!AppConfig.initialized)
			AppConfig.init(this);

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The flag is cleared so the next activity's onCreate runs AppConfig.init again.
		AppConfig.initialized = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppConfig.saveState(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

    @Override public boolean onCreateOptionsMenu (Menu menu){
        resetMenu(menu);
    	return super.onCreateOptionsMenu(menu);
    }

    @Override public boolean onPrepareOptionsMenu (Menu menu){
        // resetMenu runs before each display, and the tracker is flushed each time the menu is
        // about to open.
        resetMenu(menu);

		// flush tracker
		AppConfig2.getInstance().getTracker().flush();

    	return super.onPrepareOptionsMenu(menu);
    }

    // Override in sub classes.
    protected void resetMenu(final Menu menu){
        // Clearing first stops items repeating, since resetMenu runs again before each display; an
        // override that skips super must clear the menu itself.
        menu.clear();
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}


	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

}
