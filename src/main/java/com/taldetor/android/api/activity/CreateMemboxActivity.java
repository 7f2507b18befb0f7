/*
 * Screen for creating a new membox. onPostCreate starts a background load of the user's existing
 * memboxes into the memboxes list, so the create button can reject duplicate names. Creation runs
 * on a worker thread and finishes the activity with RESULT_OK on success. The "userMemboxes" extra
 * is only logged; it does not fill the list.
 */
package com.taldetor.android.api.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.taldetor.android.Logger;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;

import garteto.config.ImageTags;
import garteto.membox.MemboxApi;
import garteto.model.Album;
import garteto.request.SessionManager;
import garteto.sharing.SharingHelper;
import garteto.util.DialogUtils;
import garteto.util.NetworkUtils;
import garteto.util.ToastUtils;

public class CreateMemboxActivity extends Activity
    implements android.view.View.OnClickListener, ImageTags
{

    private final String tag = CreateMemboxActivity.class.getSimpleName();
    /**
     * Filled only by loadMemboxes. Until that finishes, every name counts as available.
     */
    private ArrayList memboxes;
    private ProgressDialog progressDialog;

    public CreateMemboxActivity()
    {
        memboxes = new ArrayList();
        progressDialog = null;
    }

    private void createMembox(String s)
    {
        try {
            // A null result shows a toast and leaves the screen open. Only JSONException is caught
            // here.
            if(MemboxApi.createMembox(s, 0, SessionManager.getInstance().getUser().toJson()) == null) {
                ToastUtils.showToast(this, (new StringBuilder("Unable to create \"")).append(s).append("\" membox!").toString());
            } else
            {
                setResult(Activity.RESULT_OK);
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares the raw name against the names of the user's memboxes.
     */
    private boolean isMemboxNameAvailable(String s)
    {
        // For example, with memboxes "Trips" and "Home", "Home" returns false while "home" and
        // "Trips 2" return true.
        Iterator iterator = memboxes.iterator();
        boolean flag = true;
        do
        {
            if(!iterator.hasNext())
                break;
            if(s.equals(((Album)iterator.next()).getName()))
                flag = false;
        } while(true);
        return flag;
    }

    private void loadUserMemboxesExtra()
    {
        Intent intent = getIntent();
        // The extra's value is only logged; it is not parsed into memboxes.
        if(intent != null && intent.hasExtra("userMemboxes"))
        {
            String s = intent.getStringExtra("userMemboxes");
            Logger.debug(tag, new Object[] {
                (new StringBuilder("onCreate() - userMemboxesStr: ")).append(s).toString()
            });
            return;
        }
    }

    private void showNetworkError()
    {
        runOnUiThread(new CreateMemboxTask(this));
    }

    final void loadMemboxes()
    {
        Logger.debug(tag, new Object[] {
            "loadMemboxes() - "
        });
        try {
            // Every returned album is copied, with no permission or item filtering.
            ArrayList arraylist = (ArrayList)MemboxApi.getUserMemboxes2(SessionManager.getInstance().getUser().getId().intValue(), 1).get("memboxList");
            memboxes.clear();
            for (Album album : (ArrayList<Album>) arraylist)
            {
                memboxes.add(album);
            }
            arraylist.clear();
            // The dialog is closed only after a successful load. On an exception the stack trace
            // is printed and the dialog stays open.
            DialogUtils.dismissDialog(this, progressDialog);
            return;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        loadUserMemboxesExtra();
        setContentView(2130903160);
        findViewById(2131493521).setOnClickListener(this);
        findViewById(2131493524).setOnClickListener(this);
    }

    @Override
    protected void onPostCreate(Bundle bundle)
    {
        super.onPostCreate(bundle);
        // Without a network, no dialog is shown and no load is started.
        if(!NetworkUtils.isNetworkAvailable(this))
        {
            showNetworkError();
            return;
        } else
        {
            // The dialog can be cancelled. Cancelling goes to CreateMemboxCancelListener.
            progressDialog = ProgressDialog.show(this, "", getString(2131231180), true, true, new CreateMemboxCancelListener(this));
            (new CreateMemboxThread(this)).start();
            return;
        }
    }

    @Override
    public void onClick(View view)
    {
        if(view.getId() == 2131493521)
        {
            String s = ((EditText)findViewById(2131493520)).getText().toString();
            // Empty input shows a toast, and no request is made.
            if(s != null && !s.equals(""))
            {
                if(!isMemboxNameAvailable(s))
                {
                    ToastUtils.showToast(this, "\"" + s + "\" " + getString(2131231289));
                    return;
                } else
                {
                    // The unencoded name is checked for duplicates, but the encoded form is sent,
                    // off the UI thread.
                    final String name = SharingHelper.urlEncode(s);
                    new Thread() { public void run() { createMembox(name); } }.start();
                    return;
                }
            } else
            {
                ToastUtils.showToast(this, getString(2131231291));
                return;
            }
        }
        if(view.getId() == 2131493524)
        {
            // The cancel button finishes with RESULT_CANCELED and returns no data.
            setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        } else
        {
            return;
        }
    }
    
}
