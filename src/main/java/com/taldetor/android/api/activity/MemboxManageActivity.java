/*
 * Lets the owner review a membox's members, choose a view-only or edit permission, add people
 * through the share screen, and save the result. After creation, onPostCreate shows the progress
 * dialog and starts a thread that ends in loadMembox, which fetches the album into the shared
 * membox field and posts a UI update. The share-with button opens MemboxShareWithActivity with the
 * current members, and its result (request code 13) merges new users into membox before a refresh.
 * The submit button runs submitShare on a new thread, which sends the message, permission and
 * member list and finishes with RESULT_OK on success.
 */
package com.taldetor.android.api.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.taldetor.android.Logger;
import garteto.util.AnalyticsTracker;
import garteto.util.DialogUtils;
import garteto.util.ToastUtils;
import garteto.util.WindowUtils;
import garteto.model.Album;
import garteto.model.AlbumMember;
import garteto.membox.MemboxApi;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MemboxManageActivity extends Activity implements View.OnClickListener {

	private final String logPrefix = MemboxManageActivity.class.getSimpleName() + " - ";

	private final int viewMode = 0;
	private final int editMode = 1;
	
	private final int shareMode = 2;
	
	/**
	 * Read from the intent before the layout is set, then passed to every MemboxApi call and to
	 * the share screen.
	 */
	Integer memboxId = null;
	private Integer userId = null;

	/**
	 * Null until loadMembox succeeds; submitShare and openShareWith return early while it is null.
	 */
	Album membox = null;

	int selectedPermission = -1;

	private TextView titleView;
	private TextView emptyView;

	ProgressDialog progressDialog;
	
	MemboxManageAdapter adapter;
	RadioGroup permissionGroup;
	EditText messageInput;
	/**
	 * When true, submitShare sends the members and sharePermission whatever the radio group shows.
	 */
	boolean forceShare = false;
	int sharePermission = 1;
	private GridView gridView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowUtils.setFullscreen(this);
        WindowUtils.requestNoTitle(this);
        // The keyboard stays hidden on entry even though messageInput is on screen.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        
        // Extras are read before setContentView; a missing extra calls finish(), which only
        // schedules the close, so the rest of onCreate still runs.
        readIntentExtras();
        
        setContentView(R.layout.social_membox_manage_activity);
        
        // One dialog serves loading, submitting and share results, and each of them shows and
        // dismisses it.
        progressDialog = new ProgressDialog(this);
    	progressDialog.setTitle("");
    	progressDialog.setMessage(getString(R.string.com_taldetor_android_working_empty));
    	progressDialog.setCancelable(true);
    	progressDialog.setIndeterminate(true);
        
    	findViewById(2131493545).setOnClickListener(this);
    	findViewById(R.id.btn_manage_share_with).setOnClickListener(this);
    	findViewById(R.id.btn_manage_clear).setOnClickListener(this); 
    	findViewById(R.id.btn_manage_submit).setOnClickListener(this);
    	findViewById(R.id.btn_manage_delete).setOnClickListener(this);
    	findViewById(R.id.group_info_btn).setOnClickListener(this);
    	
    	permissionGroup = (RadioGroup) findViewById(R.id.manage_permission_group);
    	permissionGroup.setOnCheckedChangeListener(new MemboxManageCheckedListener(this));
    	
    	
    	titleView = (TextView) findViewById(R.id.manage_title);
    	emptyView = (TextView) findViewById(R.id.manage_empty);
    	messageInput = (EditText) findViewById(R.id.manage_message_input);
    	
    	gridView = (GridView) findViewById(R.id.manage_grid_view);
    	// The adapter must exist before applyPermission, which refreshes it.
    	adapter = new MemboxManageAdapter(this, this);
    	gridView.setAdapter(adapter);
    	// Syncs the UI to the radio button checked in the layout; if none is checked the id is -1,
    	// so neither branch matches and only the check state changes.
    	applyPermission(permissionGroup.getCheckedRadioButtonId());
        
    }
        
	/**
	 * Checks the given button, then shows the shared-with caption and list only for the edit
	 * permission and refreshes the adapter; the view permission hides them, and other ids change
	 * only the check state.
	 */
	void applyPermission(int checked) {
		permissionGroup.check(checked);				
		
		if(checked == R.id.membox_editors_view_permission) {
			setSharingVisible(false);
		} else if(checked == R.id.membox_editors_edit_permission) {
			setSharingVisible(true);
			adapter.notifyDataSetChanged();
		}
	}

	private void readIntentExtras() {
		Intent intent = getIntent();
        if (intent != null) {
        	
        	// A missing memboxId or userId shows a toast and closes the screen.
        	if(intent.hasExtra("memboxId")) {
            	memboxId = intent.getIntExtra("memboxId", -1);            	
            	Logger.debug(logPrefix, new Object [] {"onCreate() - memboxId: " + memboxId });
            } else {
            	ToastUtils.showToast(this , "Invalid membox!");
            	finish();
            }
        	
        	if(intent.hasExtra("userId")) {
        		userId = intent.getIntExtra("userId", -1);
        		
        		Logger.debug(logPrefix, new Object [] {"onCreate() - userId: " + userId });
        	}
        	else {
        		ToastUtils.showToast(this , "Invalid membox userId!");
            	finish();
        	}
        }
        
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
	    super.onPostCreate(savedInstanceState);
	    
	    DialogUtils.showDialog(this, progressDialog);
	    // Loading runs off the UI thread, and the progress dialog stays up until loadMembox
	    // dismisses it.
	    new MemboxManageLoadThread(this).start();

	}
	
	/**
	 * The caption and the view with this id are always shown or hidden together.
	 */
	void setSharingVisible(boolean visible) {
		findViewById(R.id.shared_with_caption).setVisibility(visible ? View.VISIBLE : View.GONE);
		findViewById(2131493555).setVisibility(visible ? View.VISIBLE : View.GONE);			
	}

	
	/**
	 * The member count picks the header: 0 shows the empty label and message and hides clear; 1
	 * shows the manage label but still hides clear; 2 or more also shows clear.
	 */
	final void updateHeader(int memboxSize) {
		if(memboxSize == 0) {
		    titleView.setText(getString(R.string.membox_empty_label));
		    emptyView.setVisibility(View.VISIBLE);
		    findViewById(R.id.btn_manage_clear).setVisibility(View.GONE);		   
		} else {
			titleView.setText(getString(R.string.membox_manage_label));
			emptyView.setVisibility(View.GONE);
			findViewById(R.id.btn_manage_clear).setVisibility(memboxSize>1?View.VISIBLE:View.GONE);
		}
	}
	
	/**
	 * The fetch blocks on the calling thread, and only the view update is posted with
	 * runOnUiThread. On a null result it dismisses the dialog, shows an error toast and finishes
	 * with RESULT_CANCELED.
	 */
	final void loadMembox() {
		membox = MemboxApi.getMembox(memboxId, userId);
		
		if(membox == null) {
			DialogUtils.dismissDialog(this, progressDialog);
			ToastUtils.showToast(this, getString(R.string.social_service_error_label));
			setResult(RESULT_CANCELED);
			finish();
			
		}  else {
			
			// The dialog is dismissed right after posting, so it may close before the posted
			// update has run.
			runOnUiThread(new MemboxManageUpdateRunnable(this));
			
			DialogUtils.dismissDialog(this, progressDialog);
		}
	}

	
	
	/**
	 * The radio group maps to permission 0 for view-only and 1 otherwise, and members are
	 * serialized only when sharing. Example: view checked with forceShare false sends permission 0
	 * and []; view checked with forceShare true and sharePermission 1 sends every member with
	 * permission 1.
	 */
	private void submitShare() {
		
		if(membox == null) {
			return;
		}
		
		DialogUtils.showDialog(this, progressDialog);
		
		String message = messageInput.getText().toString();
		
		boolean result = false;
		JSONArray membersJson = new JSONArray();
		try {
			
			int permission = permissionGroup.getCheckedRadioButtonId() == R.id.membox_editors_view_permission ? 0 : 1 ;
			
			if(forceShare || permission == 1) {
				
				for (AlbumMember member : (ArrayList<AlbumMember>) membox.getMembers()) {
					JSONObject memberJson = new JSONObject();					
					memberJson.put("user", member.toJson());
					memberJson.put("permission", member.getPermission());
					memberJson.put("user_id", member.getUserId());
					
					membersJson.put(memberJson);
				}
			}
			
			int tmpPermission = forceShare ? sharePermission : permission;

			result = MemboxApi.updateMembox(memboxId, message, tmpPermission, membox.getUser().toJson(), membersJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		if (result) {
			// The permission is read again from the radio group only to decide whether to log the
			// share event.
			int permission = permissionGroup.getCheckedRadioButtonId() == R.id.membox_editors_view_permission ? 0 : 1 ;
			
			if(forceShare || permission == 1) {
				AnalyticsTracker.getInstance(this).trackEvent("click", "membox_shared", "membox", 1);
			}
						
			DialogUtils.dismissDialog(this, progressDialog);

			setResult(RESULT_OK); 
			
			finish();
			
		} else {
			DialogUtils.dismissDialog(this, progressDialog);
			ToastUtils.showToast(this, getString(R.string.social_service_error_label));
		}
		
	}

	final void loadMembers() {
		DialogUtils.showDialog(this, progressDialog);
		new MemboxManageThread(this).start();
	}

	private void openShareWith() {
		// Like submitShare, it does nothing until the membox has loaded.
		if(membox == null) {
			return;
		}
		// The share screen gets each member's id and permission so it can preselect them, and
		// request code 13 is matched in onActivityResult.
		Intent shareIntent = new Intent(this, MemboxShareWithActivity.class);
		shareIntent.putExtra("shareUsers", buildShareUsersMap());
		shareIntent.putExtra("memboxId", memboxId);
		shareIntent.putExtra("ownerId", userId);
		startActivityForResult(shareIntent, 13);
		
	}

	/**
	 * Maps each member's user id to its permission, and a repeated id keeps the last member's
	 * permission. loadUsersFromJson also uses it to test whether a returned user is already a
	 * member.
	 */
	private HashMap buildShareUsersMap() {
		HashMap result = new HashMap();
		for (AlbumMember member : (ArrayList<AlbumMember>) membox.getMembers()) {
			result.put(member.getUserId(), member.getPermission());
		} 
		return result;
	}

	@Override
	public void onClick(View v) {
		// This id closes the screen with RESULT_CANCELED and saves nothing.
		if (v.getId() == 2131493545) {
			setResult(RESULT_CANCELED);
			finish();
		} else  if (v.getId() == R.id.btn_manage_share_with) {
			openShareWith();
		}  else  if (v.getId() == R.id.btn_manage_clear) {			
			// Ids 2 and 0 are the clear and delete confirmations built in onCreateDialog.
			showDialog(2);
		} else  if (v.getId() == R.id.btn_manage_submit) {
			// submitShare waits on a blocking MemboxApi call, so it runs on a new thread and not
			// in the click handler.
			new Thread() { public void run() { submitShare(); } }.start();
		} else  if (v.getId() == R.id.btn_manage_delete) {
			showDialog(0);			
		}  else  if (v.getId() == R.id.group_info_btn) {			
			DialogUtils.showMessageDialog(null, getString(R.string.membox_editors_info_title), "", getString(R.string.gotit), this, null);			
		} 
				
	}
	
	 @Override
	 protected Dialog onCreateDialog(int id) {	
		 Dialog dialog = null;
	    // dialog ids as passed to showDialog()
	    switch (id) {

	    case 0:
	    	dialog = new AlertDialog.Builder(this)
            .setTitle(getString(R.string.membox_delete_title))
            .setNegativeButton(getResources().getString(R.string.com_taldetor_android_label_cancel),
                    new MemboxCancelListener(this))
            .setPositiveButton(getResources().getString(R.string.com_taldetor_android_label_ok),
                    new MemboxManageOkListener(this))
            .create();
	    	break;
	    case 1:
	    	dialog = new AlertDialog.Builder(this)
            .setTitle(getString(R.string.com_taldetor_android_want_delete_all_items_label))
            .setNegativeButton(getResources().getString(R.string.com_taldetor_android_label_cancel),
                    new MemboxManageCancelListener(this))
            .setPositiveButton(getResources().getString(R.string.com_taldetor_android_label_ok),
                    new MemboxDeleteClickListener(this))
            .create();
	    
	         break;
	    	
	    	case 2:
		    	dialog = new AlertDialog.Builder(this)
	            .setTitle(getString(R.string.com_taldetor_android_want_delete_all_items_label))
	            .setNegativeButton(getResources().getString(R.string.com_taldetor_android_label_cancel),
	                    new CancelDialogListener(this))
	            .setPositiveButton(getResources().getString(R.string.com_taldetor_android_label_ok),
	                    new ClearMemboxListener(this))
	            .create();
		    
		         break;	    	
	    default:
	        dialog = super.onCreateDialog(id);
	    }
	    return dialog;
	 }	
	 
	 
	 

	 
	 /**
	  * Adds the users the share screen returns to the membox's members; members it did not list
	  * (users the owner does not follow) stay. Null returns without a reload, while a JSON error
	  * keeps the old members but still posts the reload.
	  */
	 private void loadUsersFromJson(String users) {
			
		 if(users==null) return;
		 try {
				
			JSONArray jsonArray = new JSONArray(users);
				
			// The current members are copied so the list is replaced by a single setMembers call
			// after the loop.
			ArrayList<AlbumMember> tmpList = new ArrayList<AlbumMember>(membox.getMembers());
				
			for(int i=0; i < jsonArray.length();i++) {
					
				JSONObject jsonUser = jsonArray.getJSONObject(i);					
				AlbumMember memberUser = new AlbumMember(jsonUser);
				// A returned user who is already a member is skipped, so existing members keep
				// their permissions.
				if (!buildShareUsersMap().containsKey(memberUser.getUserId()))
					tmpList.add(memberUser);
			
			}
				
			membox.setMembers(tmpList);
				
			
				
		} catch (JSONException e) {				
				e.printStackTrace();
		}
			
			
		runOnUiThread(new MemboxManageReloadTask(this));
	}	 
	 
		 @Override
		 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			    super.onActivityResult(requestCode, resultCode, data);
			    // Only successful results are handled; a cancelled share screen leaves the members
			    // unchanged.
			    if (resultCode == RESULT_OK) {

			        switch (requestCode) {
			      	        	
			        case 13:
			        	
			        	DialogUtils.showDialog(this, progressDialog);
			        	
			        	// shareUsersJson is the JSON array that MemboxShareWithActivity builds in
			        	// saveAndFinish.
			        	if(data.hasExtra("shareUsersJson")) {
			        		loadUsersFromJson(data.getExtras().getString("shareUsersJson"));
			        	}

			        	// onActivityResult runs on the UI thread, so runOnUiThread runs this
			        	// refresh at once, after the reload posted by loadUsersFromJson.
			        	runOnUiThread(new MemboxManageRefreshTask(this));
			        	
			        	DialogUtils.dismissDialog(this, progressDialog);

			            break;
			            
			        default:
			            break;
			        }
			    }
	      
	}
}
