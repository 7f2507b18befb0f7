/*
 * Shows a DropboxFragment inside a full-screen header layout without a title. It turns the
 * fragment's callbacks into an activity result. A selected photo returns its path with RESULT_OK,
 * an error returns RESULT_CANCELED, and Back at the top folder returns RESULT_FIRST_USER. The
 * other FragmentActionsListener methods do nothing here.
 */
package com.taldetor.android.dropbox;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import garteto.util.FragmentActionsListener;
import garteto.dropboxshare.DropboxFragment;

public class DropboxStartActivity extends FragmentActivity
 implements FragmentActionsListener
{
	private DropboxFragment fragment = null; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// requestWindowFeature has to come before setContentView, or Android throws an exception.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    
	    setContentView(R.layout.external_screen_layout);
	    
	    ImageView headerImageView=(ImageView) findViewById(R.id.external_screen_img);
	    
	    headerImageView.setBackgroundResource(R.drawable.dropbox_pic);
	    
	    TextView headerTextView=(TextView) findViewById(R.id.external_screen_text);
	    
	    headerTextView.setText(getString(R.string.dropbox_header));
	    
		initFragment();
	}

	/**
	 * Only filePath is used. The thumbnail flag, resolutions, formats and maximum size are
	 * ignored.
	 */
	@Override
	public void onPhotoSelected(String filePath, boolean hasThumbnail, String[] resolutions, String[] outputFormats, int maxOutputSize)
	{
		Intent filePathIntent = new Intent();
		
		filePathIntent.putExtra("path", filePath);
		
	    setResult(RESULT_OK, filePathIntent);
		
		finish();
	}

	@Override
	public void onActionResult(int request)
	{
		//dummy here
	}

	@Override
	public void onError(int request)
	{
		setResult(RESULT_CANCELED);
		
		finish();
	}

	@Override
	public void onIgnored(int request)
	{
		//dummy here
	}
	
	@Override
	public void refreshActivity()
	{
		//dummy here
	}
	
	@Override
	public void onContentChanged()
	{
		//dummy here
	}
	
	@Override
	public void onFragmentAction(int request)
	{
		//dummy here
	}
	
	/**
	 * The fragment is kept in a field because onKeyDown reads its parent path. replace swaps out
	 * whatever currently fills fragment_container.
	 */
	private void initFragment()
	{
		fragment = new DropboxFragment();
		
		FragmentTransaction fTransaction = getSupportFragmentManager().beginTransaction();
		
		fTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
		
		fTransaction.replace(R.id.fragment_container, fragment);
		
		fTransaction.commit();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean handled = false;
		
		// Back behaves as in DropBoxOAuthMainActivity. An empty parent path finishes the activity;
		// otherwise the fragment lists the parent folder.
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			if("".equals(fragment.getParentPath()))
			{
				setResult(RESULT_FIRST_USER);
				
				finish();
			}
			else
			{			
				fragment.loadFolder("dropbox", fragment.getParentPath());	
			}
			
			handled = true;
		} 
		else
		{
			handled = super.onKeyDown(keyCode, event);
		}
		
		return handled;
	}

	@Override
	public void showProgressDialog(String f, String selectedFilePath1, boolean empty)
	{
		//dummy here
	}

	@Override
	public void hideProgressDialog()
	{
		//dummy here
	}

	@Override
	public void showError()
	{
		//dummy here
	}
}
