/*
 * Lets the user pick which followed users share a membox and returns the choice to the caller. The
 * caller's shareUsers map seeds selectedUsers, a map of user id to permission. loadFriends then
 * requests the session user's follow list with a callback holding this activity, while listeners
 * on the grid, the select-all box and the buttons act on the shared fields. saveAndFinish turns
 * the selected users found in allUsers into JSON, sends it with MemboxApi.shareMembox, and returns
 * the same JSON as shareUsersJson.
 */
package com.taldetor.android.api.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.GridView;

import com.taldetor.android.Logger;
import com.taldetor.android.api.model.User;
import garteto.util.DialogUtils;
import garteto.util.WindowUtils;
import garteto.membox.MemboxApi;
import garteto.request.FollowListManager;
import garteto.request.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class MemboxShareWithActivity extends Activity {

	final String logTag = MemboxShareWithActivity.class.getSimpleName();
	ProgressDialog progressDialog = null;

	private Integer memboxId = null;
	private Integer ownerId = null;
	/**
	 * Keys are user ids; values are permissions from the caller, or null for users selected here.
	 */
	HashMap selectedUsers = new HashMap();
	/**
	 * Result code for a failed share; 0 is the same value as RESULT_CANCELED.
	 */
	public final int cancelResult = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		WindowUtils.setFullscreen(this);
		WindowUtils.requestNoTitle(this);
		
		readIntentExtras();
        
		setContentView(R.layout.membox_share_with_activity);
		
		progressDialog = new ProgressDialog(this);
    	progressDialog.setTitle("");
    	progressDialog.setMessage(getString(R.string.com_taldetor_android_please_wait_label));
    	progressDialog.setCancelable(true);
    	progressDialog.setIndeterminate(true);
		
    	findViewById(R.id.back_btn).setOnClickListener(new MemboxShareBackListener(this));

    	
    	gridView = (GridView) findViewById(R.id.manage_grid_view);
    	adapter = new MemboxShareAdapter(this, this);
    	gridView.setAdapter(null);
    	gridView.setAdapter(adapter);
    	
    	gridView.setOnItemClickListener(new MemboxShareItemClickListener(this));

    	
    	findViewById(R.id.btn_done).setOnClickListener(new MemboxShareDoneListener(this));
    	findViewById(R.id.btn_cancel).setOnClickListener(new MemboxShareCancelListener(this));
    	
    	selectAllBox = (CheckBox) findViewById(R.id.share_select_all_box);
    	selectAllBox.setOnCheckedChangeListener(new MemboxShareSelectAllListener(this));
		
	}
	
	private GridView gridView;
	
	HashMap pendingPermissions = new HashMap();
	
	/**
	 * findUserById searches allUsers, while grid positions index displayedUsers.
	 */
	ArrayList allUsers = new ArrayList(); 
	ArrayList displayedUsers = new ArrayList();
	
	MemboxShareAdapter adapter = null;
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
	    super.onPostCreate(savedInstanceState);
	    loadFriends();
	}

	private CheckBox selectAllBox;


	/**
	 * Position indexes displayedUsers, not allUsers. Selecting stores a null permission and
	 * overwrites any permission the caller gave that user; deselecting removes the entry.
	 */
	final void setUserSelected(boolean selected, int position) {
		
			Integer userId = ((User)displayedUsers.get(position)).getId();
			
			if(selected) {
				selectedUsers.put(userId, null);
			} else {
				selectedUsers.remove(userId);
			}
	}

	/**
	 * Only selected ids that findUserById finds in allUsers are sent. A null permission makes
	 * JSONObject.put remove the key, so such entries carry only user_id and user. An exception
	 * ends the loop, keeping the entries built so far.
	 */
	final void saveAndFinish() {
		
		progressDialog.setMessage(getString(R.string.com_taldetor_android_saving_label));
		
		DialogUtils.showDialog(this, progressDialog);
		
		JSONArray jsonArray = new JSONArray();
		try {
			Iterator iterator = selectedUsers.keySet().iterator();
		   
			while(iterator.hasNext()) {
			      
				Integer userId = (Integer) iterator.next();
				
				if(findUserById(userId) != null ) {
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("user_id", userId);
					jsonObject.put("user", findUserById(userId).toJson());
					jsonObject.put("permission", selectedUsers.get(userId));
					
					jsonArray.put(jsonObject);
				}
		    }
		} catch (Exception e) {
			
		} 
		
		String selectedUserssString = jsonArray.toString();

		boolean shareResult = MemboxApi.shareMembox(memboxId, ownerId, selectedUserssString);
		
		DialogUtils.dismissDialog(this, progressDialog);

		// Returning the starting intent gives the caller memboxId, ownerId and shareUsers back as
		// well as shareUsersJson.
		Intent resultIntent = getIntent();

		resultIntent.putExtra("shareUsersJson",  jsonArray.toString());
		
		// RESULT_OK only when shareMembox reports success; otherwise the caller's onActivityResult
		// ignores the result.
		setResult(shareResult?RESULT_OK:cancelResult, resultIntent);
			
		finish();
	}

	private void readIntentExtras() {
		Intent intent = getIntent();
        if (intent != null) {
        	
        	if(intent.hasExtra("memboxId")) {
            	memboxId = intent.getIntExtra("memboxId", -1);            	
            	Logger.debug(logTag, new Object [] {"onCreate() - itemId: " + memboxId });
            } else {
            	new Throwable("Invali membox id!");
            }
        	
        	if(intent.hasExtra("ownerId")) {
            	ownerId = intent.getIntExtra("ownerId", -1);            	
            	Logger.debug(logTag, new Object [] {"onCreate() - ownerId: " + ownerId });
            } else {
            	new Throwable("Invali membox owner id!");
            }
        	
        	// Replaces the empty default map with the caller's map, whose keys are Integer user
        	// ids.
        	if(intent.hasExtra("shareUsers")) {
        		selectedUsers = (HashMap) intent.getExtras().getSerializable("shareUsers");
	        }
        }
	}
	
	/**
	 * Scans every key and unboxes it for the comparison; returns true if any key equals userId.
	 */
	final boolean isSelected(int userId) {
		
		boolean result = false;
		
		Iterator iterator = selectedUsers.keySet().iterator();
		   
		while(iterator.hasNext()) {
		      
			Integer itId = (Integer) iterator.next();
	      
		    if(userId == itId) {
		    	result = true;
		    }
	    }
		
		return result;
	}
	
	/**
	 * Linear search of allUsers that returns null when the id has not been loaded.
	 */
	private User findUserById(int userId) {
		for (Iterator it = allUsers.iterator(); it.hasNext(); ) {
			
			User friend = (User) it.next();
			
			if(userId == friend.getId()) {
				return friend;
			}
			
		}
		return null;
	}
	/**
	 * The progress dialog is shown before the follow-list request starts.
	 */
	private void loadFriends() {
		FollowListManager followListManager = new FollowListManager(new MemboxShowFollowingsCallback(this));								
		DialogUtils.showDialog(this, progressDialog);
		followListManager.follow(SessionManager.getInstance().getUser());
	}

	@Override
	 protected Dialog onCreateDialog(int id) {
	    Dialog dialog;
	    switch (id) {
	    	case 0:
	    		dialog = new AlertDialog.Builder(this)
            .setTitle("Choose permission for friend. Allow ")
            .setNegativeButton("Only View",
                    new MemboxShareRejectDialogListener(this))
            .setPositiveButton("View and Edit",
                    new MemboxShareAcceptDialogListener(this))
            .create();
		         break;

	    	default:
	            dialog = super.onCreateDialog(id);
	    	}
	        return dialog;
	    }

}
