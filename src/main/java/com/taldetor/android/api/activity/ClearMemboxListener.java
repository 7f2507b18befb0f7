/*
 * Dialog click handler that calls clear() on the list returned by the activity's
 * membox.getMembers(), then posts a RefreshListRunnable to the UI thread; any exception is printed
 * and nothing is refreshed.
 */
package com.taldetor.android.api.activity;

import android.content.DialogInterface;

class ClearMemboxListener implements DialogInterface.OnClickListener{
    final MemboxManageActivity activity;

    ClearMemboxListener(MemboxManageActivity context){
        this.activity = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try{
            this.activity.membox.getMembers().clear();
            this.activity.runOnUiThread(new RefreshListRunnable(this));
        }catch(Exception e){
            e.printStackTrace();
        }
    }   
}
