/*
 * Hosts the Picasa photo picker. After setting a fullscreen layout, it puts a PicasaFragment into
 * picasa_fragments_container if a network is available, and it implements that fragment's callback
 * interface. A picked photo is returned to the caller as the activity result, and onActionResult
 * marks the launching intent as authenticated and loads the fragment again. Progress is shown
 * through a single ProgressDialogFragment under a fixed tag, which showProgressDialog replaces and
 * hideProgressDialog removes.
 */
package com.taldetor.android.picasa;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import garteto.util.FragmentActionsListener;
import garteto.util.NetworkUtils;
import garteto.ui.ProgressDialogFragment;
import garteto.picasa.PicasaFragment;

public class PicasaStartActivity extends FragmentActivity implements FragmentActionsListener{
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Set the Activity Layout
        requestWindowFeature(Window.FEATURE_NO_TITLE); 
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                        WindowManager.LayoutParams.FLAG_FULLSCREEN); 
        
        setContentView(R.layout.picasa_start);
        
        ((ImageView)findViewById(R.id.picasa_start_view_2)).setBackgroundResource(R.drawable.picasa_logo);
        ((TextView)findViewById(R.id.picasa_start_view_2_title)).setText(getString(R.string.appbase_picasa));

               // Without a network nothing is loaded here; the fragment can then appear only
               // through onActionResult.
               if (NetworkUtils.isNetworkAvailable(PicasaStartActivity.this)){
        	   loadPublicPhotos();
        }
	}

	@Override
	public void onPhotoSelected(String path, boolean needToStore, String[] paths, String[] albumTitles, int position) {
		Intent intent = new Intent();
	    intent.setData(Uri.parse(path));
	    intent.putExtra("path" , paths[position]);
	    setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onActionResult(int requestCode) {
		// The flag is put on this activity's own launching intent, where anything that calls
		// getIntent() later can read it.
		getIntent().putExtra("isAuthenticated" , true);
		loadPublicPhotos();
	} 
	
	@Override
	public void onError(int what) {
	}
	
	@Override
	public void onIgnored(int what) {
	}

	@Override
	public void refreshActivity() {
	}

	@Override
    public void onContentChanged() {
		hideProgressDialog();
    }

	@Override
	public void onFragmentAction(int position) {
	}
	
	private void loadPublicPhotos(){
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		// replace swaps out whatever fragment is in the container, so repeated loads do not stack
		// fragments.
		fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
		Fragment fragment = new PicasaFragment();
		fragmentTransaction.replace(R.id.picasa_fragments_container, fragment, "picasa_public_fragment_tag");
		fragmentTransaction.commit();
	}
	
	@Override
	public void showProgressDialog(String title, String message, boolean isCancelable) {
		try {
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();

			Fragment previous = fm.findFragmentByTag("progressDialogFragment");

			// An earlier dialog is removed only if it is attached, is not already being removed,
			// and the activity is not finishing.
			if (previous != null && previous.isAdded() && !previous.isRemoving() && !isFinishing()) {
				ft.remove(previous);
			}

			DialogFragment dialog = ProgressDialogFragment.newInstance(title, message);
			dialog.setCancelable(isCancelable);
			// dialog.show commits its own transaction; the ft.commit that follows commits the
			// removal of the earlier dialog.
			dialog.show(fm, "progressDialogFragment");

			ft.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void hideProgressDialog() {
		try {
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();

			Fragment previous = fm.findFragmentByTag("progressDialogFragment");

			if (previous != null && previous.isAdded() && !previous.isRemoving() && !isFinishing()) {
				ft.remove(previous);
			}

			// commitAllowingStateLoss lets the dialog be hidden even after the state has been
			// saved, where commit would throw.
			ft.commitAllowingStateLoss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void showError() {
	}
}
