/*
 * Shows a full-screen grid of thumbnails for a media folder and hands most navigation and picker
 * actions to an ImagePickerController. onCreate sizes the grid from the screen, reads the mode and
 * the input and output folders from the launching Intent, builds a thumbnail adapter that caches
 * into the output folder, and binds it to the grid. The lifecycle callbacks pass pause, resume and
 * release on to the adapter, and the options dialog changes its column setting. The paused and
 * pausedFlag fields together decide the "isPaused" extra returned to the caller when Back finishes
 * the activity.
 */
package com.taldetor.android.picsin.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.taldetor.android.ImagePickerController;
import com.taldetor.android.Logger;
import com.taldetor.android.R;
import com.taldetor.android.api.model.User;
import com.taldetor.android.picsin.views.GridUnitImageView;

import java.io.File;

import garteto.gallery2.ThumbnailGridAdapter;
import garteto.gallery2.VideoThumbnailAdapter;
import garteto.util.FragmentActionsListener;
import garteto.util.ReflectionUtils;
import garteto.gallery.ItemsFragment;
import garteto.navigation.Navigator;
import garteto.request.SessionManager;

/**
 * Serves as the click listener for the column choices in the options dialog and as the
 * FragmentActionsListener, passing most fragment callbacks to clickListener.
 */
public class ImagePanel extends FragmentActivity  implements OnClickListener, FragmentActionsListener {
    private GridView     gridView;
    /**
     * Pixel width of one grid column, computed in onCreate from the screen's shorter side.
     */
    private int          columnWidth;
    ThumbnailGridAdapter imageAdapter;

    private ImagePickerController clickListener;

    private ProgressDialog progressDialog;
    private final String logTag = ImagePanel.class.getSimpleName() + " - ";

    public final int                dialogId          = 1000;
    String                          inputDir          = "";
    String                          outputDir         = "";
    /**
     * Read from the "mode" Intent extra; modeNormal (1) when the extra is absent, modeAlternate
     * (2) switches both the adapter flag and the controller flag.
     */
    int                             mode              = 1;

    /**
     * True after a pause that is not caused by finishing; combined with pausedFlag when the result
     * is returned on Back.
     */
    private boolean                 paused            = false;
    /**
     * Set on pauses while returningFromOther is false and OR-ed with the "isPaused" extra of
     * returned results.
     */
    private boolean                 pausedFlag        = false;
    boolean                         returningFromOther = false;
    private int                     selectedViewId = 0;
    private int                     columnCount        = 3;
    /**
     * Target pixel width per column when the screen is wider than 480; raised to 200 on screens
     * whose shorter side is at least 1000.
     */
    private int                     columnSizeHint = 150;
    long                            timestamp         = 0;
    boolean                         flag              = false;

    private final int optionsDialogId = 1000;
    private final int modeNormal = 1;
	private final int modeAlternate = 2;

	/**
	 * Chooses on a request-1000 result whether the returned path is loaded as a file (1) or
	 * through loadPathMode2 (2); other values ignore the result.
	 */
	private int pendingAction = 0;


    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView, or the platform rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                             WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.image_panel2);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(this.getString(R.string.saving_progress_hint));
        progressDialog.setCancelable(true);

        selectedViewId = R.id.photo_editor_back_button;
        gridView = (GridView) findViewById(R.id.gridView);
        gridView.setHorizontalSpacing(-10);

        gridView.setVerticalSpacing(3);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Uses the shorter side so the column count does not change with orientation.
        int screenWidth = Math.min(dm.widthPixels,dm.heightPixels);

        if(screenWidth >= 1000) {
            columnSizeHint = 200;
        }

        // Example: a 720-wide screen keeps the hint 150, so 720/150 = 4 columns of 720/4 - 5 = 175
        // px; a 1080-wide screen uses hint 200, giving 5 columns of 211 px; 480 or less always
        // gets 3 columns, e.g. 480/3 - 5 = 155 px.
        if(screenWidth <= 480)
            columnCount = 3;
        else
            columnCount = screenWidth/columnSizeHint;

        columnWidth = screenWidth/columnCount - 5;


        System.out.println("WIDYH IS " + columnWidth);
        gridView.setColumnWidth(columnWidth);

        gridView.setScrollingCacheEnabled(false);
        gridView.setSmoothScrollbarEnabled(false);
        gridView.setDrawingCacheEnabled(false);


        Intent intent = getIntent();
        // Mode must be read before setupClickListeners, which passes a flag derived from it to the
        // controller.
        mode = intent.getIntExtra("mode", modeNormal);

        setupClickListeners();

        inputDir = intent.getStringExtra("inputDir");

        if( inputDir == null ) {
            inputDir = "/sdcard/DCIM/100MEDIA";
        }

        /**
         * Set Up Folder Title Path
         */
        String title = inputDir;
        findViewById(R.id.folderPath).setVisibility(View.VISIBLE);
        // Keeps only the last path segment, e.g. "/sdcard/DCIM/100MEDIA" shows "100MEDIA"; a path
        // ending in "/" yields an empty title.
        if( inputDir.contains("/")){
            title = inputDir.substring(inputDir.lastIndexOf("/")+1);
        }
        ((TextView)findViewById(R.id.folderTitle)).setText(title);


        outputDir = intent.getStringExtra("outputDir");

        if( outputDir == null) {
            // Without an "outputDir" extra the cache folder mirrors the input path under the
            // external storage root, e.g. input "/a/b" becomes "<external root>/ufd/a/b".
            outputDir = Environment.getExternalStorageDirectory().getPath() + "/ufd"+inputDir;
            File outputFile = new File(outputDir);
            outputFile.mkdirs();
        }

        findViewById(R.id.flipper).setVisibility(View.GONE);


        try {
            File file = new File(outputDir);
            file.mkdirs();
            file.mkdir();

            // API level 8 and newer get the video-capable adapter; the last argument is true
            // unless mode is modeAlternate.
            if(ReflectionUtils.getSdkInt() >= 8) {
                imageAdapter = new VideoThumbnailAdapter(this, 0, inputDir, (mode == modeAlternate) == false);
            } else {
            imageAdapter = new ThumbnailGridAdapter(this, 0, inputDir, (mode == modeAlternate) == false);
            }

            imageAdapter.setCachePath(outputDir);
            // The adapter is given a thumbnail size 5 px smaller than the column width.
            imageAdapter.bindGridView(gridView, columnWidth-5);
            gridView.setAdapter(imageAdapter);
            gridView.setOnItemClickListener(new ImageItemClickListener(this));
        }catch(Exception e) {
            Log.e("---", "ImagePanel", e);
            finish();
        }
    }

    /**
     * Loads a folder picked by another activity through the adapter's second path mode; reached
     * from onActivityResult when pendingAction is 2.
     */
    private void useSelectedPath(String path) {
    	imageAdapter.loadPathMode2(path);
	}


    public void onResume() {
        super.onResume();

        imageAdapter.resume();
        // Cleared on every resume, so onPause sets pausedFlag unless something sets this flag
        // between resume and pause.
        returningFromOther = false;

    }

    @Override
    public void onStart() {
    	super.onStart();
    }

    @Override
    public void onStop() {
    	super.onStop();
    }

	/**
	 * Loads a single picked file into the adapter; reached from onActivityResult when
	 * pendingAction is 1.
	 */
	private void useSelectedFile(String path) {
    	Logger.error(path);
		imageAdapter.loadPath(path);
	}

	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.image_panel_options_menu, menu);
        // The shared menu resource is trimmed to the items this screen handles, such as the column
        // picker.
        menu.removeItem(R.id.menu_save);
        menu.removeItem(R.id.menu_item_clear);
        menu.removeItem(R.id.menu_done);

        return true;
    }

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
        return true;
    }

	@Override
    public boolean onOptionsItemSelected(MenuItem item) {

        Logger.error("selected");

        boolean handled = false;

        switch(item.getItemId()) {
        case(R.id.change_column):
            // showDialog builds the dialog once through onCreateDialog and then reuses it until
            // removeDialog discards it.
            showDialog(optionsDialogId);
            handled = true;
            break;

        default:
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    protected Dialog onCreateDialog(int paramInt) {
        if(paramInt == optionsDialogId)
            return createOptionsDialog();


        return super.onCreateDialog(paramInt);
    }

    /**
     * Routes every toolbar and picker button in the layout to one ImagePickerController, which
     * tells the buttons apart itself.
     */
    private void setupClickListeners() {
        findViewById(R.id.photo_editor_back_button).setSelected(true);


        View selectedView = findViewById(selectedViewId);
        boolean isDefaultMode = mode == modeAlternate;

        // The controller's flag is true only in modeAlternate.
        clickListener = new ImagePickerController(this, 0, isDefaultMode);

        findViewById(R.id.photo_picker_picsin_button).setOnClickListener(clickListener);
        findViewById(R.id.photo_picker_device_button).setOnClickListener(clickListener);
        findViewById(R.id.photo_picker_menu_open_button).setOnClickListener(clickListener);
        findViewById(R.id.photo_picker_devices_button).setOnClickListener(clickListener);
        findViewById(R.id.photo_editor_back_button).setOnClickListener(clickListener);
        findViewById(R.id.photo_picker_instagram_button).setOnClickListener(clickListener);
        findViewById(R.id.photo_picker_social_sins_button).setOnClickListener(clickListener);
        findViewById(R.id.photo_picker_renlenex).setOnClickListener(clickListener);
        findViewById(R.id.photo_picker_menu_close_button).setOnClickListener(clickListener);
        findViewById(R.id.home).setOnClickListener(clickListener);
        findViewById(R.id.back).setOnClickListener(clickListener);
        findViewById(R.id.choose).setOnClickListener(clickListener);
        findViewById(R.id.options).setOnClickListener(clickListener);
        findViewById(R.id.dropbox).setOnClickListener(clickListener);
        findViewById(R.id.search).setOnClickListener(clickListener);
        findViewById(R.id.clear).setOnClickListener(clickListener);
        findViewById(R.id.help).setOnClickListener(clickListener);
        findViewById(R.id.info).setOnClickListener(clickListener);

    }

    /**
     * Builds a translucent dialog offering three column choices and ticks the box that matches the
     * adapter's current column value.
     */
    private Dialog createOptionsDialog() {
        Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        LayoutInflater inflater = getLayoutInflater();
        View contentView = inflater.inflate(R.layout.options, null);

        (contentView.findViewById(R.id.older_options)).setVisibility(View.GONE);
        ((View)contentView.findViewById(R.id.six_columns)).setOnClickListener(this);
        ((View)contentView.findViewById(R.id.three_columns)).setOnClickListener(this);
        ((View)contentView.findViewById(R.id.four_columns)).setOnClickListener(this);

        // The values 0, 3 and 5 match those set in onClick for the three-, four- and six-column
        // choices; any other value leaves every box unticked.
        switch(imageAdapter.getColumns()) {
        case 0:
            ((CheckBox) contentView.findViewById(R.id.three_columns_check)).setChecked(true);
            break;
        case 3:
            ((CheckBox) contentView.findViewById(R.id.four_columns_check)).setChecked(true);
            break;
        case 5:
            ((CheckBox) contentView.findViewById(R.id.six_columns_check)).setChecked(true);
            break;
        }

        dialog.setContentView(contentView);
        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Resets a static flag shared by all GridUnitImageView instances so that it does not carry
        // over to later screens.
        GridUnitImageView.sShowBadge = false;

        // The null check covers an onCreate that failed before the adapter was created.
        if (imageAdapter != null)
            imageAdapter.releaseAll();
    }

    public void onPause() {
        super.onPause();

        // A pause that happens while finishing is not counted as a real pause.
        paused = !isFinishing();
        if(!returningFromOther) {
            pausedFlag = true;
        }
        imageAdapter.setPaused(this.isFinishing()==true);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A progress indicator shown by the controller before starting another activity is hidden
        // on any result.
        clickListener.hideProgress();

        if( data != null ) {
            // A missing "isPaused" extra defaults to true, so any result with data but without the
            // extra marks the screen as paused.
            pausedFlag |= data.getBooleanExtra("isPaused", true);
        }
        if( resultCode == RESULT_OK ) {

            // Results 1003 and 1004 change the login state: on success the current user is cached
            // under "userKey" and the controller's loaded fragment, if any, is told to refresh.
            if( requestCode == 1003 ||
            		requestCode == 1004 ) {

            	User user = SessionManager.getInstance().getUser();
            	SessionManager.getInstance().getCache().put("userKey", user );

            	ItemsFragment itemsFrag = clickListener.getLoader();
            	if( itemsFrag != null)
            		itemsFrag.onLoginStateChanged();
            }

            if( requestCode == 1000 ) {
            	if( pendingAction == 1) {
                    useSelectedFile(data.getStringExtra("path"));
            	}
            	if( pendingAction == 2) {
	            	useSelectedPath(data.getStringExtra("path"));
            	}
            }
        }

       // A cancelled 1003 or 1004 still notifies the fragment, but caches no user.
       if( resultCode == RESULT_CANCELED ) {
    	   if( requestCode == 1003 ||
               requestCode == 1004 ) {

	      		ItemsFragment itemsFrag = clickListener.getLoader();
	      		if( itemsFrag != null)
	      			itemsFrag.onLoginStateChanged();
		    }
       }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	boolean ret = false;

    	// While Navigator holds a folder fragment, Back goes to that fragment's current path, or
    	// sends the task to the background when the path is null or empty; either way the key is
    	// consumed.
    	if( keyCode == KeyEvent.KEYCODE_BACK) {
 			if (Navigator.dropboxFragment != null) {
				if( Navigator.dropboxFragment.getCurrentPath() != null &&
						!"".equals(Navigator.dropboxFragment.getCurrentPath())) {
					Navigator.showDropboxFolder(this, Navigator.dropboxFragment.getCurrentPath());
				} else {
					moveTaskToBack(true);
				}
				ret = true;
			} else {
    		Intent returnIntent = new Intent();

    		// Reports "isPaused" only when both flags are set, e.g. a real pause with pausedFlag
    		// still true gives true, and "folderChanged" tells the caller whether the adapter has
    		// a pending redraw.
    		returnIntent.putExtra("isPaused", paused & pausedFlag);
    		returnIntent.putExtra("folderChanged", this.imageAdapter.hasPendingRedraw());

    		setResult(RESULT_CANCELED, returnIntent);
    		finish();
    		ret = true;
            }
    	} else
    	    ret = super.onKeyDown(keyCode, event);

    	return ret;
    }

    @Override
	public void onPhotoSelected(String route, boolean mode, String[] originalFiles, String[] mediumFiles, int size) {
    	clickListener.onPhotoSelected(route, mode, originalFiles, mediumFiles, size);
	}

    @Override
    public void onActionResult(int requestCode){
    	clickListener.onActionResult(requestCode);
    }

	@Override
	public void onError(int requestCode){
		clickListener.onError(requestCode);
	}

	@Override
	public void onIgnored(int requestCode) {
		clickListener.onIgnored(requestCode);
	}

	@Override
	public void refreshActivity() {
		clickListener.refreshActivity();
	}

	@Override
	public void onContentChanged() {
		// Also the window's callback, which setContentView calls before the controller exists.
		super.onContentChanged();
		if (clickListener != null)
			clickListener.onContentChanged();
	}

	@Override
	public void onFragmentAction(int requestCode) {
		clickListener.onFragmentAction(requestCode);
	}

	@Override
	public void showError() {

	}

	@Override
	public void showProgressDialog(String message, String additional, boolean cancelable) {
		clickListener.showProgressDialog(message, additional, cancelable);
	}

	@Override
	public void hideProgressDialog() {
		clickListener.hideProgressDialog();
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {

		// Each choice removes the cached dialog so the next showDialog rebuilds it with the new
		// box ticked; a click from any other view leaves columns at 0 and still applies it.
		int columns = 0;
    	if( v.getId() == R.id.six_columns ) {
    		removeDialog(optionsDialogId);
    		columns = 5;
    	} else if( v.getId() == R.id.three_columns ) {
    		removeDialog(optionsDialogId);
    		columns = 0;
    	} else if( v.getId() == R.id.four_columns ) {
    		removeDialog(optionsDialogId);
    		columns = 3;
    	}
		imageAdapter.setColumns(columns);
	}
}
