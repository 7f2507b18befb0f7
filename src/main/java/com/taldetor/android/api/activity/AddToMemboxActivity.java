/*
 * Screen for adding one item, identified by the "itemId" intent extra, to one of the user's
 * memboxes, or for creating a new membox first. onCreate reads the item id and wires the two
 * buttons and the list adapter. onPostCreate shows a cancellable progress dialog and starts a
 * loader thread, or reports a network error. loadMemboxes rebuilds the shared memboxes list and
 * posts a list refresh to the UI thread. createMembox runs on a worker thread and reloads the list
 * on success. addToMembox returns the chosen membox name with RESULT_OK.
 */
package com.taldetor.android.api.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.taldetor.android.Logger;

import java.util.ArrayList;
import java.util.Iterator;

import garteto.config.ImageTags;
import garteto.membox.MemboxApi;
import garteto.model.Album;
import garteto.model.AlbumItem;
import garteto.request.SessionManager;
import garteto.sharing.SharingHelper;
import garteto.util.DialogUtils;
import garteto.util.NetworkUtils;
import garteto.util.ToastUtils;

public class AddToMemboxActivity extends Activity
    implements android.view.View.OnClickListener, ImageTags
{

    private final String tag = AddToMemboxActivity.class.getSimpleName();
    MemboxItemsAdapter memboxAdapter;
    /**
     * Rebuilt by loadMemboxes and read by isMemboxNameAvailable. When loadMemboxes is called from
     * createMembox, it is written from a worker thread.
     */
    ArrayList memboxes;
    /**
     * Stays null when the intent lacks "itemId". The intValue() calls in addToMembox and
     * loadMemboxes then throw, and both methods catch the exception.
     */
    private Integer itemId;
    ProgressDialog progressDialog;
    private ListView listView;

    public AddToMemboxActivity()
    {
        itemId = null;
        memboxes = new ArrayList();
        progressDialog = null;
    }

    private void createMembox(String s)
    {
        try
        {
            // The name is URL-encoded before it is sent, and a null response counts as failure. On
            // success the list is reloaded, so the new membox appears.
            if(MemboxApi.createMembox(SharingHelper.urlEncode(s), 0, SessionManager.getInstance().getUser().toJson()) == null)
            {
                ToastUtils.showToast(this, (new StringBuilder()).append("Unable to create \"").append(s).append("\" membox!").toString());
            } else
            {
                loadMemboxes();
            }
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }

    private boolean isMemboxNameAvailable(String s)
    {
        // Scans every loaded membox and compares names exactly and case-sensitively. For example,
        // with a membox named "Trips", "Trips" is unavailable but "trips" is available.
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

    private void loadItemId()
    {
        Intent intent = getIntent();
        // Without an intent, itemId stays null.
        if(intent == null)
            return;
        if(intent.hasExtra("itemId"))
        {
            itemId = Integer.valueOf(intent.getIntExtra("itemId", 0));
            Logger.debug(tag, new Object[] {
                (new StringBuilder("onCreate() - itemId: ")).append(itemId).toString()
            });
            return;
        } else
        {
            new Throwable((new StringBuilder(String.valueOf(2131231055))).toString());
            return;
        }
    }

    private void showNetworkError()
    {
        runOnUiThread(new AddToMemboxErrorRunnable(this));
    }

    final void addToMembox(final Integer memboxCollectionItemId, final String memboxName)
    {
        // A null membox id only closes the progress dialog; nothing is sent.
        if(memboxCollectionItemId == null)
        {
            DialogUtils.dismissDialog(this, progressDialog);
            return;
        }
        try
        {
            // On success the membox name goes back to the caller in the "memboxName" extra, and
            // the activity finishes.
            if(MemboxApi.addItemToMembox(memboxCollectionItemId.intValue(), SessionManager.getInstance().getUser().getId().intValue(), itemId.intValue()))
            {
                DialogUtils.dismissDialog(this, progressDialog);
                Intent intent = new Intent();
                intent.putExtra("memboxName", memboxName);
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else
            {
                DialogUtils.dismissDialog(this, progressDialog);
                ToastUtils.showToast(this, getString(2131231202));
            }
        }
        catch (Exception exception)
        {
            DialogUtils.dismissDialog(this, progressDialog);
            exception.printStackTrace();
        }
    }

    final void loadMemboxes()
    {
        Logger.debug(tag, new Object[] {
            "loadMemboxes() - "
        });
        try {
            // The fetched list is read from the "memboxList" entry of the returned map.
            ArrayList arraylist = (ArrayList)MemboxApi.getUserMemboxes2(SessionManager.getInstance().getUser().getId().intValue(), 0).get("memboxList");
            memboxes.clear();
            for (Album album : (ArrayList<Album>) arraylist)
            {
                boolean flag;
                // Memboxes of type 2 are listed only where the user has permission
                if(album.getCount() == 2)
                    flag = album.hasPermission(SessionManager.getInstance().getUser().getId().intValue());
                else
                    flag = true;
                // Memboxes that already contain this item are left out. For example, if itemId is
                // 42 and an album holds an item with id 42, that album is skipped even if it is
                // permitted.
                if(album.getItems() != null && album.getItems().size() > 0)
                {
                    Iterator iterator2 = album.getItems().iterator();
                    boolean foundItem = false;
                    while(iterator2.hasNext())
                    {
                        if(((AlbumItem)iterator2.next()).getItemId() == itemId.intValue())
                            foundItem = true;
                    }
                    if(!foundItem && flag && !memboxes.contains(album))
                        memboxes.add(album);
                    continue;
                }
                // Empty memboxes are listed when permitted, and any membox already in the list is
                // not added again.
                if(flag && !memboxes.contains(album))
                {
                    memboxes.add(album);
                }
            }
            arraylist.clear();
            // The list refresh is posted to the UI thread because this method can run on a worker
            // thread.
            runOnUiThread(new AddToMemboxRefreshRunnable(this));
            DialogUtils.dismissDialog(this, progressDialog);
            return;
        } catch (Exception exception) {
            exception.printStackTrace();
            runOnUiThread(new AddToMemboxFinishRunnable(this));
        } catch(Throwable e2) {
            e2.printStackTrace();
            runOnUiThread(new AddToMemboxDoneRunnable(this));
        }
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // The item id is read before the layout is set, so it is available to everything created
        // afterwards.
        loadItemId();
        setContentView(2130903159);
        findViewById(2131493521).setOnClickListener(this);
        findViewById(2131493518).setOnClickListener(this);
        memboxAdapter = new MemboxItemsAdapter(this, this);
        listView = (ListView)findViewById(2131493522);
        listView.setAdapter(null);
        listView.setAdapter(memboxAdapter);
    }

    @Override
    protected void onPostCreate(Bundle bundle)
    {
        super.onPostCreate(bundle);
        // Without a network, no progress dialog is shown and no load is started.
        if(!NetworkUtils.isNetworkAvailable(this))
        {
            showNetworkError();
            return;
        } else
        {
            // The dialog is indeterminate and can be cancelled. Cancelling goes to
            // AddToMemboxCancelListener.
            progressDialog = ProgressDialog.show(this, "", getString(2131231180), true, true, new AddToMemboxCancelListener(this));
            (new AddToMemboxLoadThread(this)).start();
            return;
        }
    }

    @Override
    public void onClick(View view)
    {
        if(view.getId() == 2131493521)
        {
            String s = ((EditText)findViewById(2131493520)).getText().toString();
            // Blank names get a toast; taken names are rejected against the loaded list before any
            // request is made.
            if(s != null && !s.equals(""))
            {
                if(!isMemboxNameAvailable(s))
                {
                    ToastUtils.showToast(this, "\"" + s + "\" " + getString(2131231289));
                    return;
                } else
                {
                    final String name = s;
                    // Creation runs off the UI thread, because createMembox makes a network call
                    // and then reloads the list.
                    new Thread() { public void run() { createMembox(name); } }.start();
                    return;
                }
            } else
            {
                ToastUtils.showToast(this, getString(2131231291));
                return;
            }
        }
        // The cancel button returns RESULT_CANCELED with no data.
        if(view.getId() == 2131493518)
        {
            setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        } else
        {
            return;
        }
    }
    
}
