/*
 * Drives a photo picker screen. Button clicks keep one source button selected and switch among
 * three views: the grid, the camera container and photo_picker_container. Navigator calls or
 * fragment transactions fill the container from the chosen source. The source fragments report
 * back through the FragmentActionsListener methods. A picked photo is either copied into
 * MediaStore and returned as the activity's result, or opened in ImagePreviewActivity; numeric
 * action codes reopen sources or log in again. selectedId, menuExpanded and the click and request
 * timestamps persist across these calls, all of which act on the one FragmentActivity given to the
 * constructor.
 */
package com.taldetor.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.taldetor.android.picsin.activity.ImagePreviewActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import garteto.facebook.ProgressDialogFragment;
import garteto.gallery.ItemsFragment;
import garteto.login.LoginFragment;
import garteto.navigation.Navigator;
import garteto.picasa.PhotoListFragment;
import garteto.request.ConfigRequest;
import garteto.request.LoginController;
import garteto.request.SessionManager;
import garteto.util.BitmapLoader;
import garteto.util.DialogUtils;
import garteto.util.FileSaver;
import garteto.util.FragmentActionsListener;
import garteto.util.NetworkUtils;
import garteto.util.ToastUtils;

/**
 * Serves both as the click listener for every picker and launcher button and as the callback
 * target that the source fragments report to.
 */
public class ImagePickerController implements View.OnClickListener, FragmentActionsListener
{
    private final String viewerTag = "picsin_viewer";
    /**
     * Cancelable dialog shown while a source loads; showProgress, hideProgress and
     * onContentChanged open and close it.
     */
    ProgressDialog progressDialog;
    /**
     * The fragment last returned by Navigator.showUserPhotos from fetchUserPhotos or
     * openUserPhotos; it stays null until one of them opens it.
     */
    private ItemsFragment loader;
    FragmentActivity activity = null;
    /**
     * Id of the picker button marked selected. It starts as, and onFragmentAction resets it to,
     * the back button, whose selection goes with the grid view.
     */
    int selectedId = R.id.photo_editor_back_button;
    /**
     * True while the slide-in menu is out; any click slides it back first.
     */
    private boolean menuExpanded = false;
    /**
     * When true, onPhotoSelected copies the picked image into MediaStore and returns it as the
     * activity result instead of opening a preview.
     */
    private boolean saveToGallery = false;
    private ProgressDialog loadingDialog = null;
    /**
     * Keeps showProgressDialog and hideProgressDialog paired, so at most one tagged progress
     * fragment is added at a time.
     */
    private boolean progressShowing = false;
    /**
     * Time of the last accepted click, in milliseconds; rejected clicks do not update it.
     */
    private long lastClickTime = 0;
    /**
     * Time of the last sent config request; 0 means none, so the first request is always sent.
     */
    private long lastRequestTime = 0;
    /**
     * Mode 1 changes the back button: it brings the grid back as device photos and never finishes
     * the activity.
     */
    private int mode;
    /**
     * The launchers' own buttons (FolderPanel's, then ImagePanel's) and the picker button each one
     * acts as.
     */
    private static final int[][] PICKER_BUTTONS = {
        {R.id.folderBtn, R.id.photo_editor_back_button}, {R.id.picsin_btn, R.id.photo_picker_picsin_button},
        {R.id.imageChooser, R.id.photo_picker_device_button}, {R.id.camera_btn, R.id.photo_picker_devices_button},
        {R.id.c_picassaBtn, R.id.photo_picker_social_sins_button},
        {R.id.dropbox, R.id.photo_editor_back_button}, {R.id.home, R.id.photo_picker_picsin_button},
        {R.id.back, R.id.photo_picker_device_button}, {R.id.choose, R.id.photo_picker_menu_open_button},
        {R.id.options, R.id.photo_picker_devices_button}, {R.id.search, R.id.photo_picker_instagram_button},
        {R.id.clear, R.id.photo_picker_social_sins_button}, {R.id.help, R.id.photo_picker_renlenex},
        {R.id.info, R.id.photo_picker_menu_close_button}};
    
    /**
     * Both dialogs are built once here and reused for every load.
     */
    public ImagePickerController(FragmentActivity activity, int mode, boolean saveToGallery)
    {
        this.activity = activity;
        this.mode = mode;

        progressDialog = new ProgressDialog(this.activity);
        progressDialog.setMessage(this.activity.getString(R.string.com_taldetor_loading_tag_photos));
        progressDialog.setCancelable(true);

        this.saveToGallery = saveToGallery;
        
        loadingDialog = new ProgressDialog(activity);
        loadingDialog.setCancelable(true);
        loadingDialog.setMessage(activity.getString(R.string.gen_loading));
    }

    /**
     * Handles one click, in this order: launcher ids are mapped to picker buttons, clicks within
     * 300 ms are dropped, the selection moves, an open menu closes, and then the branch for the
     * button runs.
     */
    @Override
    public void onClick(View v)
    {
        // Each launcher id is swapped for the picker button view it acts as, e.g. folderBtn
        // becomes the back button. The picker button must be in the current layout for
        // findViewById to find it. The loop may go on after a match because no picker id in the
        // table is also a launcher id.
        for (int[] button : PICKER_BUTTONS)
            if (v.getId() == button[0])
                v = activity.findViewById(button[1]);
        // ignore clicks that come within 300 ms of the previous one
        if((System.currentTimeMillis()- lastClickTime) < 300){
            return;
        }
        // Example: clicks at 0, 200 and 400 ms. 200 is dropped (200 < 300), and 400 is accepted
        // because the gap is measured from 0, not from 200.
        lastClickTime = System.currentTimeMillis();
                
        // Captured before the selection moves, so the back branch can tell whether a source or the
        // grid was showing.
        final int previousId = selectedId;
       
        // The selection moves only for a button other than menu open, menu close or the one
        // already selected. A second click on the selected button therefore skips this block but
        // still runs its branch below.
        if (v.getId() != R.id.photo_picker_menu_open_button && v.getId() != R.id.photo_picker_menu_close_button && v.getId() != selectedId)
        {
            v.setSelected(true);
            ((Activity)v.getContext()).findViewById(selectedId).setSelected(false);
            selectedId = v.getId();
            // Another source replaces the Dropbox browser, so back no longer steps up its folders.
            Navigator.dropboxFragment = null;
        }
      
        
        // An open menu slides out before any branch runs, so choosing a source from the menu also
        // hides the menu.
        if(menuExpanded){
            slideOutMenu();
        }
        // The open button returns at once, leaving the selection untouched and the menu out.
        if (v.getId() == R.id.photo_picker_menu_open_button)
        {
            slideInMenu();
            return;
        } 
        else if(v.getId() == R.id.photo_picker_menu_close_button)
        {
            slideOutMenu();
        }    
        else if (v.getId() == R.id.photo_picker_picsin_button)
        {
            activity.findViewById(R.id.camera_container_id).setVisibility(View.GONE);
            activity.findViewById(R.id.grid_layout_id).setVisibility(View.GONE);
            activity.findViewById(R.id.photo_picker_container).setVisibility(View.VISIBLE);
            
            // The progress dialog appears only with a network; fetchUserPhotos runs either way and
            // shows its own retry alert when offline.
            if(NetworkUtils.isNetworkAvailable(activity)){
                DialogUtils.showDialog(activity, progressDialog);
            }
            fetchUserPhotos();
        }
        else if (v.getId() == R.id.photo_picker_device_button)
        {
            // All three views are hidden before the gallery opens.
            showLoadingOverlay();
            
            if(NetworkUtils.isNetworkAvailable(activity)){
                DialogUtils.showDialog(activity, progressDialog);
            }
            Navigator.openGallery(activity, null);
        }
        else if (v.getId() == R.id.photo_picker_devices_button)
        {
            activity.findViewById(R.id.camera_container_id).setVisibility(View.GONE);
            activity.findViewById(R.id.grid_layout_id).setVisibility(View.GONE);
            activity.findViewById(R.id.photo_picker_container).setVisibility(View.VISIBLE);

            // Fragments left by an earlier source are removed before the next one opens.
            removeFragments();
            Navigator.openDevicePhotos(activity);
        }
        else if (v.getId() == R.id.photo_picker_instagram_button)
        {
            activity.findViewById(R.id.camera_container_id).setVisibility(View.GONE);
            activity.findViewById(R.id.grid_layout_id).setVisibility(View.GONE);
            activity.findViewById(R.id.photo_picker_container).setVisibility(View.VISIBLE);
            
            if(NetworkUtils.isNetworkAvailable(activity)){
            	removeFragments();
                Navigator.openInstagram(activity);
            }
            else
            {
                // The offline alert cannot be dismissed by touching outside; refresh calls
                // activity.recreate(), which restarts the whole activity.
                activity.runOnUiThread(new Runnable() {
                    public void run()
                    {
                        AlertDialog.Builder builder = new Builder(activity);
                        
                        builder.setTitle(R.string.errorTitle);
                        builder.setMessage(R.string.error_message);
                        builder.setCancelable(false);
                        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
                        {
                            
                            public void onClick(DialogInterface dialog, int which)
                            {
                                dialog.cancel();
                            }
                        });
                        builder.setPositiveButton(R.string.refresh, new DialogInterface.OnClickListener()
                        {
                            
                            @Override
                            public void onClick(DialogInterface arg0, int arg1)
                            {
                               activity.recreate();
                            }
                        });
                        builder.create().show();    
                        
                    }
                });
            }
        }
        else if (v.getId() == R.id.photo_picker_social_sins_button)
        {

            // Offline, nothing is shown or replaced here; only the alert below appears.
            if(NetworkUtils.isNetworkAvailable(activity))
            {
                DialogUtils.showDialog(activity, progressDialog);
                activity.findViewById(R.id.camera_container_id).setVisibility(View.GONE);
                activity.findViewById(R.id.grid_layout_id).setVisibility(View.GONE);
                activity.findViewById(R.id.photo_picker_container).setVisibility(View.VISIBLE);
                                                                                                             
                removeFragments();
                FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                // The flag is written on the activity's own intent, so it stays set for anything
                // that reads that intent later.
                activity.getIntent().putExtra("isMultipleCheck", false);
                Fragment frag =new PhotoListFragment();
                transaction.replace(R.id.photo_picker_container, frag);
               
                transaction.commit();

            }
            else
            {
                activity.runOnUiThread(new Runnable() {
                    public void run()
                    {
                        AlertDialog.Builder builder = new Builder(activity);
                        
                        builder.setTitle(R.string.errorTitle);
                        builder.setMessage(R.string.error_message);
                        builder.setCancelable(false);
                        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
                        {
                            
                            public void onClick(DialogInterface dialog, int which)
                            {
                                dialog.cancel();
                            }
                        });
                        builder.setPositiveButton(R.string.reload, new DialogInterface.OnClickListener()
                        {
                            
                            @Override
                            public void onClick(DialogInterface arg0, int arg1)
                            {
                                // Reload replays this same click. The button is already selected
                                // from the first try, so only this branch runs again, and only if
                                // 300 ms have passed since the last accepted click.
                                ImagePickerController.this.onClick(((Activity)activity).findViewById(R.id.photo_picker_social_sins_button));

                            }
                        });
                        builder.create().show();    
                    }
                });
            }
            
            
        }

        else if (v.getId() == R.id.photo_editor_back_button)
        {
            // Back from a source returns to the grid. Back while the grid already shows finishes
            // the activity, except in mode 1, where it does nothing.
            if (previousId != R.id.photo_editor_back_button )
            {
                resetViews();
                // resetViews runs immediately on the UI thread, so this INVISIBLE overrides its
                // VISIBLE. In mode 1 the grid comes back as the device photos.
                activity.findViewById(R.id.grid_layout_id).setVisibility(View.INVISIBLE);
                
                if(mode != 1)
                {
                    activity.findViewById(R.id.grid_layout_id).setVisibility(View.VISIBLE);
                }
                else
                {
                    // 4885 takes the onActionResult branch that hides the camera view and opens
                    // device photos with fromActivityResult false.
                    onActionResult(4885);
                }
            }
            else 
            {
                if (mode != 1)
                {
                    activity.finish();
                }
            }
            return;

        }
        else if (v.getId() == R.id.photo_picker_renlenex){
            // Unlike most branches, this one leaves photo_picker_container's visibility as it was.
            activity.findViewById(R.id.camera_container_id).setVisibility(View.GONE);
            activity.findViewById(R.id.grid_layout_id).setVisibility(View.GONE);
            if(NetworkUtils.isNetworkAvailable(activity))
            {
                DialogUtils.showDialog(activity, progressDialog);
            }
            removeFragments();
            Navigator.openRenleNexPhotos(activity);
        }
        else if (v.getId() == R.id.c_flickrBtn || v.getId() == R.id.c_dropboxBtn)
        {
            activity.findViewById(R.id.camera_container_id).setVisibility(View.GONE);
            activity.findViewById(R.id.grid_layout_id).setVisibility(View.GONE);
            removeFragments();
            // These two ids are not in PICKER_BUTTONS, so they reach here unmapped and move the
            // selection like any source button.
            if (v.getId() == R.id.c_flickrBtn)
                Navigator.openFlickr(activity);
            else
                Navigator.openDropbox(activity);
        }
        else if (v.getId() == R.id.c_facebookBtn)
        {
            // The picked photo's "path" comes back as the gallery's does (request 10).
            Navigator.openFacebook(activity, 10);
        }
    }

    /**
     * There are three outcomes. With saveToGallery and a local path, the file is registered in
     * MediaStore and returned as the result. With saveToGallery and a network image,
     * items[selected] is first downloaded to a file and then handled the same way. Otherwise, or
     * when the download path throws, the preview activity opens.
     */
    @Override
    public void onPhotoSelected(String url, boolean isNetwork, String[] items, String[] smallItems, int selected)
    {
        if (saveToGallery)
        {
            // The data set here is replaced by setDataAndType below; only the path extra carries
            // over.
            if (isNetwork == false)
            {
                Intent intent = new Intent();
                intent.setData(Uri.parse(url));
                intent.putExtra("path", url);
                
                ContentResolver cr = activity.getContentResolver();

                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATE_MODIFIED, System.currentTimeMillis());
                // The MIME type is guessed from the file extension, e.g. a name ending in .jpg
                // gives image/jpeg; an unknown extension gives null.
                values.put(MediaStore.Images.Media.MIME_TYPE, URLConnection.guessContentTypeFromName(url));
                values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis());
                values.put(MediaStore.MediaColumns.DATA, url);
                
                Uri uri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                try
                {
                    // The file's bytes are written again into the new MediaStore entry through the
                    // content resolver, even though DATA already names the same path.
                    byte[] bytes = BitmapLoader.readBytes(url);
                    OutputStream strm = cr.openOutputStream(uri);
                    strm.write(bytes);
                    strm.close();
                }
                catch (FileNotFoundException ex)
                {
                    ex.printStackTrace();
                    ToastUtils.showToast(activity, R.string.errorTitle);
                    return;
                }
                catch (Exception ex)
                {
                    // A failed write is logged and reported, and no result is returned.
                    ex.printStackTrace();
                    ToastUtils.showToast(activity, R.string.errorTitle);
                    return;
                }

                intent.setDataAndType(uri, "image/*");
                intent.putExtra("path", url);
                intent.putExtra("mimeType", "image/*");

                // RESULT_OK plus finish hand the image to whatever started this activity for a
                // result.
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
                return;
            }

            // Any exception in this block, including the two rethrows below, lands in the outer
            // catch, which only prints it and falls through to the preview.
            try
            {
                URL remoteURL = new URL(items[selected]);
                URLConnection ucon = remoteURL.openConnection();

                // The file goes under the upload path plus the app file name. Its name is pic
                // followed by the current millisecond count, with no extension.
                File file = FileSaver.save(activity.getString(R.string.andoird_upload_pticout_path) + "/" + activity.getString(R.string.app_file_name),
                        "pic" + System.currentTimeMillis(), ucon.getInputStream());

                Intent intent = new Intent();

                String filePath = file.getAbsolutePath();

                ContentResolver cr = activity.getContentResolver();

                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATE_MODIFIED, System.currentTimeMillis());
                // Here the MIME type comes from the server's Content-Type header, which may be
                // null.
                values.put(MediaStore.Images.Media.MIME_TYPE, ucon.getContentType());
                values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis());
                values.put(MediaStore.MediaColumns.DATA, filePath);
                Uri uri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                try
                {

                    byte[] bytes = BitmapLoader.readBytes(filePath);
                    OutputStream strm = cr.openOutputStream(uri);
                    strm.write(bytes);
                    strm.close();
                }
                catch (FileNotFoundException ex)
                {
                    ex.printStackTrace();
                    throw ex;
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                    throw ex;
                }

                intent.setDataAndType(uri, "image/*");
                intent.putExtra("path", filePath);
                intent.putExtra("mimeType", "image/*");

                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
                return;
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        Intent intent = new Intent(activity, ImagePreviewActivity.class);
        // The dialog stays up after the preview starts. It is only removed by hideProgress or
        // onContentChanged.
        showProgress();
        
        // The preview gets the selected index, both item arrays, and isLocal as the inverse of
        // isNetwork; request code 1 is used for its result.
        intent.putExtra("selected", selected);
        intent.putExtra("items", items);
        intent.putExtra("isLocal", (isNetwork == false));
        intent.putExtra("smallItems", smallItems);
        intent.putExtra("hideButtons", true);
        activity.startActivityForResult(intent, 1);
    }

    
    
    /**
     * Reacts to numeric codes from the fragments; codes without a case are ignored.
     */
    @Override
    public void onActionResult(int resultCode)
    {
        switch (resultCode)
        {
            case 3:
                activity.getIntent().putExtra("isAuthenticated", true);
                activity.findViewById(R.id.camera_container_id).setVisibility(View.GONE);
                
                // Signed in to Picasa: its picker opens again, now on the user's albums.
                activity.getSupportFragmentManager().beginTransaction().replace(R.id.photo_picker_container, new PhotoListFragment()).commit();
            break;
            
            // Codes 114, 115 and 216 all reopen the user's photos, but unlike fetchUserPhotos they
            // do not store the returned fragment in loader.
            case 114:
            case 216:
                Navigator.showUserPhotos(activity);
            break;

            case 115:
                Navigator.showUserPhotos(activity);

            break;

            // Two steps run independently. The first logs in again from the intent's user fields.
            // The second then opens user photos if the picsin button is selected.
            case 131:{            
                final Intent intent = activity.getIntent();
                if (intent != null && intent.getBooleanExtra("newToken", false)) {
                    final String userId = intent.getStringExtra("userId");
                    final String userName = intent.getStringExtra("userName");
                    final String userProfileUrl = intent.getStringExtra("userProfileUrl");
                    final String userEmail = intent.getStringExtra("userEmail");
                    final String accessToken = intent.getStringExtra("accessToken");
                    // The login runs only when newToken is set and a session already exists. Its
                    // outcome goes to LoginCallback. newToken is not cleared, so a later 131 logs
                    // in again.
                    if (SessionManager.getInstance().hasSession()) {
                          final LoginController loginController = new LoginController(new LoginCallback(ImagePickerController.this));
                          
                          DialogUtils.showDialog(activity, progressDialog);
                          
                          loginController.login(userId, userName, userEmail, userProfileUrl, accessToken);
                        
                    }
                }
                
                if (selectedId == R.id.photo_picker_picsin_button) {
                    activity.getIntent().putExtra("openUserPhotos", true);
                    openUserPhotos();
                }
            }
            break;
            
            // 4884 and 4885 differ only in the fromActivityResult value left on the activity
            // intent.
            case 4884:
                activity.getIntent().putExtra("fromActivityResult", true);
                activity.findViewById(R.id.camera_container_id).setVisibility(View.GONE);
                Navigator.openDevicePhotos(activity);
            break;

            case 4885:
                activity.getIntent().putExtra("fromActivityResult", false);
                activity.findViewById(R.id.camera_container_id).setVisibility(View.GONE);
                Navigator.openDevicePhotos(activity);
                break;
        }
    }

    /**
     * Every error code gives the same toast and a return to the grid.
     */
    @Override
    public void onError(int resultCode)
    {
        ToastUtils.showToast(activity, R.string.errorTitle);
        resetViews();
    }

    @Override
    public void refreshActivity()
    {
        resetViews();
    }

    @Override
    public void onIgnored(int resultCode) {
        
    }
    
    
    
    /**
     * Shows the grid and hides the camera view and container. runOnUiThread lets fragment
     * callbacks call this from any thread.
     */
    final void resetViews()
    {
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run()
            {
                activity.findViewById(R.id.grid_layout_id).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.camera_container_id).setVisibility(View.GONE);
                activity.findViewById(R.id.photo_picker_container).setVisibility(View.GONE);
            }
        });
    }
    /**
     * Hides the grid, the camera view and the container alike, leaving none of the three visible.
     */
    private void showLoadingOverlay()
    {
        activity.runOnUiThread(new Runnable() {
            
            @Override
            public void run() {
                activity.findViewById(R.id.grid_layout_id).setVisibility(View.GONE);
                activity.findViewById(R.id.camera_container_id).setVisibility(View.GONE);
                activity.findViewById(R.id.photo_picker_container).setVisibility(View.GONE);
            }
        });
    }
    
    /**
     * There are three cases. With a network and a session, it hides the views and opens the user's
     * photos, keeping the fragment in loader. With a network but no session, it calls
     * requestConfig and toasts that sign-in is needed. Without a network, it shows an alert whose
     * reload button calls this method again.
     */
    private void fetchUserPhotos()
    {
        if (NetworkUtils.isNetworkAvailable(activity))
        {
            if (SessionManager.getInstance().hasSession() == false)
            {
                requestConfig();
                ToastUtils.showToast(activity, activity.getString(R.string.error_message_must_be_sing_in));
            }
            else
            {
             
                showLoadingOverlay();
                
                
                loader = Navigator.showUserPhotos(activity);
            }
        }
        else
        {
            activity.runOnUiThread(new Runnable() {

                public void run()
                {
                    AlertDialog.Builder builder = new Builder(activity);

                    builder.setTitle(R.string.errorTitle);
                    builder.setMessage(R.string.error_message);
                    builder.setCancelable(false);
                    builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which)
                        {
                            dialog.cancel();
                        }
                    });
                    builder.setPositiveButton(R.string.reload, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface arg0, int arg1)
                        {
                            fetchUserPhotos();
                        }
                    });
                    builder.create().show();
                }
            });
        }
    }

    /**
     * Null until fetchUserPhotos or openUserPhotos has opened the user's photos.
     */
    public ItemsFragment getLoader()
    {
        return loader;
    }

    /**
     * There are three cases. Logged-in users whose username starts with player_ get the player
     * photos, even offline. Other logged-in users get their photos when online, or else a retry
     * alert that calls this method again. Users who are not logged in get the login fragment in
     * the container.
     */
    private void openUserPhotos()
    {   
        if (SessionManager.getInstance().getUser().isLoggedIn())
        {
            if(SessionManager.getInstance().getUser().getUsername().startsWith("player_")){
                Navigator.openPlayerPhotos(activity);
            }
            else if (NetworkUtils.isNetworkAvailable(activity)) {
                loader = Navigator.showUserPhotos(activity);
            } else {
                Logger.info(ImagePickerController.this.activity.getPackageName(), new Object[] {"Network error occurred"});
                activity.runOnUiThread(new Runnable() {

                    public void run()
                    {
                        AlertDialog.Builder builder = new Builder(activity);

                        builder.setTitle(R.string.errorTitle);
                        builder.setMessage(R.string.error_message);
                        builder.setCancelable(false);
                        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which)
                            {
                                dialog.cancel();
                            }
                        });
                        builder.setPositiveButton(R.string.restart, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface arg0, int arg1)
                            {
                                openUserPhotos();
                            }
                        });
                        builder.create().show();
                    }
                });
            }

        }
        else
        {
            replaceWithFragment(activity.getIntent());
        }
    }

    /**
     * Adds Navigator's common extras to the given intent. It then replaces the container with a
     * LoginFragment built from an empty Bundle.
     */
    private void replaceWithFragment(Intent intent)
    {
        Navigator.putCommonExtras(intent, activity);
        Bundle args = new Bundle();
        LoginFragment fragment = LoginFragment.newInstance(args);
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
        // With the transaction on the back stack, back restores what the container showed before
        // the login fragment.
        transaction.addToBackStack(null);
        transaction.replace(R.id.photo_picker_container, fragment);
        transaction.commit();
    }


    /**
     * Flips the context menu to child 1 and slides the container in from the right; slideOutMenu
     * flips back to child 0.
     */
    private void slideInMenu(){
        menuExpanded = true;

        final View menuContainer = activity.findViewById(R.id.photo_picker_menu_container_id);
        final ViewFlipper flipper = (ViewFlipper) activity.findViewById(R.id.photo_picker_context_menu_flipper);
        flipper.setDisplayedChild(1);
        
        Animation slideInAnimation = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.slide_in_from_right_part);
        menuContainer.setVisibility(View.VISIBLE);
        menuContainer.startAnimation(slideInAnimation);
    }
    
    private void slideOutMenu() {
        menuExpanded = false;
        final View menuContainer = activity.findViewById(R.id.photo_picker_menu_container_id);
        final ViewFlipper flipper = (ViewFlipper) activity.findViewById(R.id.photo_picker_context_menu_flipper);
        flipper.setDisplayedChild(0);
        Animation slideOutAnimation = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.slide_out_to_right_part);
        menuContainer.startAnimation(slideOutAnimation);
        // The container is hidden after its animation starts; a parent still draws a child that
        // has a running animation, so the slide plays out before the container disappears.
        menuContainer.setVisibility(View.INVISIBLE);
    }
    
    /**
     * Fragments call this when their content is in; it closes the load dialog only if it is
     * showing.
     */
    @Override
    public void onContentChanged()
    {
        if (progressDialog.isShowing())
            DialogUtils.dismissDialog(activity, progressDialog);
    }

    /**
     * For any state, the grid comes back and selectedId resets to the back button.
     */
    @Override
    public void onFragmentAction(int currentState)
    {
        activity.runOnUiThread(new Runnable() {
            
            @Override
            public void run() {
                activity.findViewById(R.id.grid_layout_id).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.camera_container_id).setVisibility(View.GONE);
                activity.findViewById(R.id.photo_picker_container).setVisibility(View.GONE);
            }
        });
        
        selectedId = R.id.photo_editor_back_button;
        
        // 10001 and 10002 only post the same grid reset a second time.
        switch(currentState){
            case 10001:
                resetViews();
                break;

            case 10002:
               
                resetViews();
                
                break;
        }
    }
    
    public void showProgress(){
        DialogUtils.showDialog(activity, progressDialog);
    }
    
    /**
     * Errors from dismissing, such as after the activity is gone, are swallowed.
     */
    public void hideProgress(){
        try
        {
            DialogUtils.dismissDialog(activity, progressDialog);
        }
        catch (Exception e)
        {
            
        }
    }
    
    /**
     * Clears the tagged fragments that sources leave in the container so that the next source
     * starts from an empty container.
     */
    public void removeFragments(){
        try
        {
            final FragmentManager fm = activity.getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            final String[] fragmentList = {"mainFragment", "albumsFragment", "friendsFragment", "myPhotosFragment", "newFeedsFragment"};
            
            for(int i= 0; i< fragmentList.length; i++){
                Fragment fragment = fm.findFragmentByTag(fragmentList[i]);
                // Only fragments still added and not already being removed are taken out, and none
                // at all while the activity finishes; with no match, an empty transaction is
                // committed.
                if(fragment != null && fragment.isAdded() && !fragment.isRemoving() && !activity.isFinishing()){
                    ft.remove(fragment);
                }
            }
            // commitAllowingStateLoss lets this run after the activity's state is saved, at the
            // cost of the removal not being kept in that saved state.
            ft.commitAllowingStateLoss();
        }
        catch (Exception e)
        {
            e.printStackTrace(); 
        }
    }

    public int getSelectedId(){
        return selectedId;
    }
    
    /**
     * An older fragment under the same tag is removed through ft, while show commits the new
     * dialog in its own transaction. Any exception is swallowed, and progressShowing stays false
     * unless every step succeeds.
     */
    @Override
    public void showProgressDialog(String title, String message, boolean canCancel)
    {
        if (!progressShowing) {
            try {
                FragmentManager fm = activity.getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();

                Fragment fragment = fm.findFragmentByTag("progress dialog");
                if (fragment != null && fragment.isAdded() && !fragment.isRemoving()) {
                    ft.remove(fragment);
                }

                // This local progressDialog shadows the ProgressDialog field of the same name for
                // the rest of the block.
                DialogFragment progressDialog = ProgressDialogFragment.newInstance(title, message);
                progressDialog.setCancelable(canCancel);
                progressDialog.show(fm, "progress dialog");
                ft.commit();
                progressShowing = true;
            } catch (Exception e) {

            }
        }

    }

    /**
     * Does nothing unless showProgressDialog marked a dialog as showing.
     */
    @Override
    public void hideProgressDialog()
    {
        if (progressShowing)
        {
            FragmentManager fm = activity.getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();

            Fragment fragment = fm.findFragmentByTag("progress dialog");
            if (fragment != null && fragment.isAdded() && !fragment.isRemoving())
            {
                ft.remove(fragment);
            }

            try
            {
                ft.commitAllowingStateLoss();
            }
            catch (Exception e)
            {
            }
            // Cleared even when the commit throws, so a later showProgressDialog can run.
            progressShowing = false;
        }
    }

    @Override
    public void showError()
    {
        
    }
    
    /**
     * Offline, it toasts that the service is unavailable. Online, it builds a ConfigRequest on
     * every call and sends it only when there is no session.
     */
    private void requestConfig(){
        if (!NetworkUtils.isNetworkAvailable(activity))
        {
            ToastUtils.showToast(activity, R.string.gen_notAvailble);
        }
        else
        {
            // Example: sends at 0 s and 60 s drop the second one, and a call at 101 s sends again,
            // since each gap is measured from the last actual send.
            ConfigRequest request = new ConfigRequest(new FetchCallback(ImagePickerController.this));
            if (!SessionManager.getInstance().hasSession()) {
                long currentTime = System.currentTimeMillis();
                // send the config request at most once every 100 seconds
                if (currentTime - lastRequestTime > 100 * 1000)
                {
                    request.send();
                    lastRequestTime = System.currentTimeMillis();
                }
            }
        }
    }
}
