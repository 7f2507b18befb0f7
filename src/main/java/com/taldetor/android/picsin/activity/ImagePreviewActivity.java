/*
 * Full-screen pager over a list of images. The list comes either from an ACTION_VIEW intent, where
 * the opened file's folder is listed and sorted, or from extras sent by the caller. onCreate
 * builds the dialogs, picks the pager and adapter classes, then shows the selected index; onResume
 * and configuration changes re-measure both. Every button routes to onClick, which dispatches on
 * view id to delete, rename, info, export, crop, attach, rotation and panel toggles. A crop result
 * is inserted at the current position in onActivityResult, and Back returns reload and pause flags
 * to the caller.
 */
package com.taldetor.android.picsin.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.taldetor.android.SharedState;
import com.taldetor.android.Logger;
import com.taldetor.android.R;
import com.taldetor.android.photo.common.PhotoBaseActivity;
import com.taldetor.android.photo.crop.CropImage;
import com.taldetor.android.photo.crop.CropImageVer3;
import com.taldetor.android.picsin.views.ImagePreviewPager;
import com.taldetor.android.picsin.views.ImageViewWithZoom;
import com.taldetor.android.picsin.views.ZoomGalleryView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.ScheduledExecutorService;

import garteto.gallery2.ExifImageLoader;
import garteto.gallery2.ImagePagerAdapter;
import garteto.gallery2.VideoThumbLoader;
import garteto.util.DialogUtils;
import garteto.util.ReflectionUtils;
import garteto.util.ToastUtils;
import garteto.config.FeatureConfig;
import garteto.media.MediaNameFilter;

import org.apache.http.util.ByteArrayBuffer;

public class ImagePreviewActivity extends PhotoBaseActivity implements View.OnClickListener {
	
	public static final String TAG = ImagePreviewActivity.class.getSimpleName();
	
	private final int limit = 1000;  
	/**
	 * Index shown first: either the "selected" extra, or the opened file's place in the sorted
	 * folder list for ACTION_VIEW.
	 */
	private int selectedIndex;
	/**
	 * Created in onCreate with the loading message, and replaced by a non-cancelable "Working"
	 * dialog when an export starts. The share listener shows it, and onActivityResult dismisses it
	 * for request 1010.
	 */
	ProgressDialog progressDialog = null;
	/**
	 * Set by toggleBottomPanel and cleared by hideBottomPanel; Back closes this panel before it
	 * leaves the screen.
	 */
	private boolean isBottomPanelShown = false;
	ImagePagerAdapter adapter = null;
	ImagePreviewPager pager;
	/**
	 * Full paths of the items paged through, passed to the adapter's constructor.
	 */
	private String[] items;
	/**
	 * When false, paths are remote addresses: the info dialog shows only the path, and attaching
	 * downloads the file first.
	 */
	boolean isLocal = true;
	
	private AlertDialog deleteDialog = null;
	AlertDialog infoDialog = null;
	View renameView; 
	/**
	 * Sent back to the caller on Back as the "isReloadNeeded" extra.
	 */
	private boolean isReloadNeeded = false;
	String lastPath;
	
	float dimAlpha = 0.5f;
	
	/**
	 * Passed to the pager's scheduleAutoSlide at the end of onCreate.
	 */
	private final long autoHideDelayMs = 2500;
	/**
	 * True while the top panel opened by btnTapToShow is visible; Back hides it before anything
	 * else.
	 */
	private boolean isToolbarShown = false;
	
	ScheduledExecutorService scheduler = null;
	private boolean isViewAction = false;

	/**
	 * Comes from the "hideButtons" extra; when true, the edit, delete, separator and effects views
	 * are gone.
	 */
	private boolean hideButtons = false;
	
	/**
	 * Sent back with the Back result so the caller can tell the screen was left for another one.
	 */
	boolean isPaused = false;
	
	/**
	 * Dialogs are built once here and reused on every click; the item list, index and locality are
	 * fixed before the adapter is created from them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is set, so the no-title and full-screen
		// flags come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
                WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_preview_screen);
		// The listeners need the views inflated by setContentView, so this call must follow it.
		setupClickListeners();
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(true);
		builder.setPositiveButton("Delete", new DeleteImageClickListener(this));
		builder.setMessage("Are you sure you want to delete this image?")
		       .setNegativeButton("Cancel", new ImagePreviewCloseListener(this));
		deleteDialog = builder.create();
		
		AlertDialog.Builder builder2 = new AlertDialog.Builder(this);

	    builder2.setPositiveButton("Ok", new ImagePreviewCancelListener(this));
		infoDialog = builder2.create();
    	
    	progressDialog = new ProgressDialog(this);
    	progressDialog.setMessage(getString(R.string.msg_loading));
    	progressDialog.setCancelable(true);
    	
    	// getAction() returns null when the intent names this class directly; the catch turns that
    	// into a non-view launch.
    	final Intent intent = getIntent();
    	try {
    		isViewAction = intent.getAction().equals(Intent.ACTION_VIEW);
    	} catch (Exception e) {
    		isViewAction = false;
    	}
    	
    	if (isViewAction) {
    		selectedIndex = 0;
    		String path = intent.getData().getPath();
    		// The folder is everything before the last slash: "/sdcard/DCIM/a.jpg" gives
    		// "/sdcard/DCIM".
    		String folder = path.substring(0, path.lastIndexOf("/"));
			File inputDir = new File(folder);
			
			String[] fileList = inputDir.list(new MediaNameFilter(true));
			// A path whose folder is not on disk, as a content address gives, lists the opened item alone.
			if (fileList == null) fileList = new String[] { path.substring(path.lastIndexOf("/") + 1) };
			int length = fileList.length;
			items = new String[length];
			ArrayList<String> files = new ArrayList<String>();
			for(int i = 0; i < length; i++){
				files.add(folder + "/" + fileList[i]);
			}
			// The list is sorted before the opened path is searched, so selectedIndex matches the
			// sorted order. If no entry equals the path, the index stays 0.
			Collections.sort(files, new FileModifiedComparator(this));
			
			for(int i = 0; i < length; i++){
				items[i] = files.get(i);
				if(items[i].equals(path)){
					selectedIndex = i;
				}
			}
			isLocal = true;
    		
    	} else {
    		// Each extra is read only when present, so the defaults stay otherwise: index 0,
    		// isLocal true, buttons shown.
    		if(intent.hasExtra("selected")) selectedIndex = intent.getIntExtra("selected", 0);
    		
    		if(intent.hasExtra("items")) 
    			items = intent.getStringArrayExtra("items");
    		
    		if(intent.hasExtra("isLocal")){
    			isLocal = intent.getBooleanExtra("isLocal", true);
    		}
    		
    		if(intent.hasExtra("hideButtons")) {
    			hideButtons = intent.getBooleanExtra("hideButtons", false);
    		}
    	}
    	
		if (hideButtons) {
			hideActionButtons();
		}
		
		if (FeatureConfig.getInstance().isZoomGalleryEnabled()) {
			pager = new ZoomGalleryView(this);
		} else {
			pager = new ImagePreviewPager(this);
		}
	
		// SDK 8 and up get VideoThumbLoader, 5 to 7 get ExifImageLoader, and older versions get
		// the base ImagePagerAdapter. All three take the same items, empty string and isLocal.
		if (ReflectionUtils.getSdkInt() >= 8) {
			adapter = new VideoThumbLoader(items, this, "", isLocal);
		}else if(ReflectionUtils.getSdkInt() >= 5){
			adapter = new ExifImageLoader(items, this,"",isLocal);
		}else{
			adapter = new ImagePagerAdapter(items, this, "",  isLocal);
		} 

		// Optional second list of paths, handed to the adapter through setWebPaths.
		if(intent.hasExtra("smallItems")){
			adapter.setWebPaths(intent.getStringArrayExtra("smallItems"));
		}
		
		pager.setAdapter(adapter);
		
		// The pager is made to fill its parent before it is added to layer1 below.
		pager.setLayoutParams( new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT) );
		pager.setOnPageChangeListener(new ImagePreviewPageListener(this));
		pager.invalidate();
		pager.setPageMargin(10);
		
		RelativeLayout mainLayout = (RelativeLayout)findViewById(R.id.layer1);
		mainLayout.addView(pager);
	
		// The slideshow button gets a listener in setupClickListeners but is hidden here.
		findViewById(R.id.btnSlideshow).setVisibility(View.GONE);
		setupFooterListener();
		
		
		// The current item is set after the adapter is attached and the pager is in the layout;
		// the data change is announced afterwards so pages are built around that position.
		pager.setCurrentItem(selectedIndex);
		
		adapter.notifyDataSetChanged();
		
		pager.invalidate();
		
		pager.scheduleAutoSlide(autoHideDelayMs);
		
		// releaseCurrent is called here only for the first page; onResume and configuration
		// changes call it for every position.
		if (selectedIndex == 0) {
			adapter.releaseCurrent();
		}

	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}

	private void hideActionButtons() {
		findViewById(R.id.btnEdit).setVisibility(View.GONE);
		findViewById(R.id.btnDelete).setVisibility(View.GONE);
		findViewById(R.id.separatorDelete).setVisibility(View.GONE);
		findViewById(R.id.btnEffects).setVisibility(View.GONE);
	}

	/**
	 * Shows a "please wait" toast and stops until the current bitmap has loaded. Otherwise it
	 * swaps in a non-cancelable "Working" dialog and runs ImageExportThread with this activity.
	 */
	public void startExport() {
		if (adapter.getCurrentBitmap() == null) {
			ToastUtils.showToast(this, R.string.msg_load_image_please_wait);
			return;
		}
		
		progressDialog = ProgressDialog.show(this, "", "Working", false, false);
		
		Thread thread = new ImageExportThread(this);
		thread.start();
	}
	
	/**
	 * Re-measures adapter and pager for the current screen and refreshes the pages within the
	 * offscreen limit, the same steps onConfigurationChanged takes.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		adapter.refreshScreenSize();
		adapter.notifyPage(pager.getOffscreenPageLimit());
		adapter.notifyDataSetChanged();
		pager.refreshScreenSize();
		pager.invalidate();
		adapter.releaseCurrent();
	}
	
	/**
	 * Handles the change in place with the onResume refresh steps, then passes it to super.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		adapter.refreshScreenSize();
		adapter.notifyPage(pager.getOffscreenPageLimit());
		adapter.notifyDataSetChanged();
		pager.refreshScreenSize();
		pager.invalidate();
		adapter.releaseCurrent();

		super.onConfigurationChanged(newConfig);
	}
	
	/**
	 * Prefills the dialog with the current file's name. The extension is taken from the last dot,
	 * so "a.b.jpg" gives ".jpg", and is passed with the name to RenameImageClickListener.
	 */
	final void showRenameDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		
		renameView = getLayoutInflater().inflate(R.layout.rename_dialog, null); 
		
		File file = new File(adapter.getPath(adapter.getCurrentPosition()));
		final TextView nameText = (TextView)renameView.findViewById(R.id.add_text);
		nameText.setText(file.getName());
		final String ext = file.getName().substring(file.getName().lastIndexOf("."));
		
		final String name = file.getName();
		builder.setPositiveButton("Rename", new RenameImageClickListener(this, file, ext, name));
		builder.setNegativeButton("Cancel", new ImagePreviewDismissListener(this));
		
		builder.setView(renameView);
		
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Each Back press closes one thing: first the top toolbar, then the bottom panel. Only when
	 * both are closed does it return isReloadNeeded and isPaused and finish. Menu toggles the
	 * pager's bars for the current position.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if (this.isToolbarShown) {
				hideControls();
				return true;
			}
			
			if (this.isBottomPanelShown) {
				hideBottomPanel();
				return true;
			}
			
			Intent data = new Intent();
			data.putExtra("isReloadNeeded", isReloadNeeded);
			data.putExtra("isPaused", isPaused);
			setResult(RESULT_OK, data);
			finish();
		}
		
		if(keyCode == KeyEvent.KEYCODE_MENU){
			pager.toggleBars(adapter.getCurrentPosition());
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * The adapter is asked to reload and trims its cache before super.onDestroy runs.
	 */
	@Override
	protected void onDestroy() {
		adapter.requestReload();
		adapter.trimCache(true);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Every click turns the pager's auto-scrolling on, whichever button was pressed.
		pager.setAutoScrolling(true);
		
		if (v.getId() == R.id.btnClose) {
			finish();
		} else if (v.getId() == R.id.btnTapToShow) {
			// Shows the top panel with the slide-down animation and swaps tap-to-show for
			// tap-to-hide; hideControls undoes each of these steps.
			pager.setPendingHide(true);
			isToolbarShown = true;
			Animation topHide = AnimationUtils.loadAnimation(this, R.anim.top_slide_down);
			findViewById(R.id.pnlTop).startAnimation(topHide);
			findViewById(R.id.pnlTop).setVisibility(View.VISIBLE);
			findViewById(R.id.btnTapToHide).setVisibility(View.VISIBLE);
			findViewById(R.id.btnTapToShow).setVisibility(View.INVISIBLE);
		} else if (v.getId() == R.id.btnTapToHide) {
			hideControls();
		} else if (v.getId() == R.id.btnDelete) {
			deleteDialog.show();
		} else if (v.getId() == R.id.btnZoomIn) {
			((ImageViewWithZoom)adapter.getCurrentView().findViewById(R.id.image)).zoomIn();
		} else if (v.getId() == R.id.btnZoomOut) {
			((ImageViewWithZoom)adapter.getCurrentView().findViewById(R.id.image)).zoomOut();
		} else if (v.getId() == R.id.btnSave) {
			// A placeholder page has no image to export, so only a toast is shown.
			if (((ImageViewWithZoom)adapter.getCurrentView().findViewById(R.id.image)).isPlaceholderSelected()) {
				ToastUtils.showToast(this, R.string.msg_no_image_selected);
			} else {
				startExport();
			}
		}else if(v.getId()==R.id.btnInfo){
			// Info needs a loaded bitmap for its dimensions; without one only an error toast is
			// shown.
			if(adapter.getCurrentBitmap()==null){
				ToastUtils.showToast(this, R.string.msg_open_image_error);
			} else {
				// The content is set after show, so the findViewById calls below find the views of
				// image_info_dialog.
				infoDialog.show();
				infoDialog.setContentView(R.layout.image_info_dialog);
				TextView txtImagePath = (TextView)infoDialog.findViewById(R.id.txtImagePathValue);
				TextView txtImageDim = (TextView)infoDialog.findViewById(R.id.txtImageDimensionValue);
				TextView txtImageSize = (TextView)infoDialog.findViewById(R.id.txtImageSizeValue);
				TextView txtImageDateValue = (TextView)infoDialog.findViewById(R.id.txtImageDateValue);
			
				
				TableRow row1 = (TableRow)infoDialog.findViewById(R.id.row1);
				TableRow row2 = (TableRow)infoDialog.findViewById(R.id.row2);
				
				String imgPathValue = "";
				String imgDimValue = "";
				String imgSizeValue = "";
				String imgDateValue = "";
				
				if(isLocal){
					File image = new File(adapter.getPath(adapter.getCurrentPosition()));
					// java.sql.Date prints only the date, in yyyy-mm-dd form, without the time of
					// day.
					Date imgDate = new Date(image.lastModified());
					
					imgPathValue += image.getAbsolutePath();
					imgDimValue += adapter.getImageWidth() + " x " + adapter.getImageHeight();
					// The size is length / 1024 as a float, so 1536 bytes gives "1.5 KB".
					imgSizeValue += (image.length()/1024f) + " KB";
					imgDateValue += imgDate.toString();
					
					row1.setVisibility(View.VISIBLE);
					row2.setVisibility(View.VISIBLE);
					txtImagePath.setText(imgPathValue);
				    txtImageDim.setText(imgDimValue);
				    txtImageSize.setText(imgSizeValue);
				    txtImageDateValue.setText(imgDateValue);
				    
				}else {
					// A remote item has no file, so row0, row1 and row2 are hidden and only the
					// path is filled in.
					imgPathValue += adapter.getPath(adapter.getCurrentPosition());
					
					infoDialog.findViewById(R.id.row0).setVisibility(View.GONE);
					row1.setVisibility(View.GONE);
					row2.setVisibility(View.GONE);
					txtImageDim.setText("");
					txtImagePath.setText(imgPathValue);
				}
				
				// For a placeholder page the row0 line is hidden as well.
				if (((ImageViewWithZoom)adapter.getCurrentView().findViewById(R.id.image)).isPlaceholderSelected()) {
					infoDialog.findViewById(R.id.row0).setVisibility(View.GONE);
				}
				
				Button closeBtn = (Button)infoDialog.findViewById(R.id.btnInfoClose);
				closeBtn.setOnClickListener(new ImagePreviewCancelClickListener(this));
			}
		}  else if (v.getId() == R.id.btnEdit) {
			showRenameDialog();
		} else if (v.getId() == R.id.btnInvert) {
			// The top toolbar is hidden before the bottom panel is toggled, so the two are never
			// shown together from this button.
			hideControls();
			toggleBottomPanel();
		} else if (v.getId() == R.id.btnEffects) {
			if (((ImageViewWithZoom)adapter.getCurrentView().findViewById(R.id.image)).isPlaceholderSelected()) {
				ToastUtils.showToast(this, R.string.msg_no_image_selected);
			} else {
                startCrop();
			}
		}else if(v.getId() == R.id.btnAttachTo){

			// A placeholder page has nothing to attach, so only a toast is shown.
			if (((ImageViewWithZoom)adapter.getCurrentView().findViewById(R.id.image)).isPlaceholderSelected()) {
				ToastUtils.showToast(this, R.string.msg_no_image_selected);
			} else if (isLocal) {
				attachImage();
			} else {
				// A remote image is downloaded first, which is network work for a thread of its own.
				new Thread() { public void run() { attachImage(); } }.start();
			}
			
		}else if(v.getId() == R.id.btnBack){
			hideBottomPanel();
		}
		else if (v.getId() == R.id.btnRotRight) {
			adapter.rotateRight();
		}
		else if (v.getId() == R.id.btnRotLeft) {
			adapter.rotateLeft();
		}
    }

	/**
	 * Sends ACTION_ATTACH_DATA for the current image. Local items go as a file URI. Remote items
	 * are first downloaded on this thread into the app folder as "tmp", which replaces any earlier
	 * download; when the download fails, a toast says so and nothing is sent.
	 */
	private void attachImage() {
		
		Intent attachIntent = new Intent();
        attachIntent.setAction(Intent.ACTION_ATTACH_DATA);
        
        // The MIME type goes both as a "mimeType" extra and in setDataAndType below.
        attachIntent.putExtra("mimeType", "image/*");
        if (isLocal) { 
        	attachIntent.setDataAndType(Uri.fromFile(new File(adapter.getPath(adapter.getCurrentPosition()))), "image/*"); 
        } else {
        	// mkdir creates only the last folder; mkdirs also creates any missing parents.
        	File root = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_folder_name));
        	root.mkdir();
        	root.mkdirs();
        	try {
				downloadFile(adapter.getPath(adapter.getCurrentPosition()), Environment.getExternalStorageDirectory() + "/" +
						getResources().getString(R.string.app_folder_name) , "tmp");
			} catch (Exception e) {
				ToastUtils.showToast(this, R.string.msg_open_image_error);
				return;
			}
        	
        	// This is the same path that downloadFile just wrote as "tmp".
        	File f = new File(Environment.getExternalStorageDirectory() + "/" +
						getResources().getString(R.string.app_folder_name) + "/" + "tmp");
        	
        	attachIntent.setDataAndType(Uri.fromFile(f), "image/*");
        }
        
        startActivity(attachIntent);
	}

	/**
	 * Routes all these buttons to onClick; share is wired separately in setupFooterListener.
	 */
	private void setupClickListeners() {
		findViewById( R.id.btnDelete).setOnClickListener(this);
		findViewById( R.id.btnSave).setOnClickListener(this);
		findViewById( R.id.btnZoomIn).setOnClickListener(this);
		findViewById( R.id.btnZoomOut).setOnClickListener(this);
		findViewById( R.id.btnClose).setOnClickListener(this);
		findViewById( R.id.btnTapToShow).setOnClickListener(this);
		findViewById( R.id.btnTapToHide).setOnClickListener(this);
		findViewById( R.id.btnInfo).setOnClickListener(this);
		findViewById( R.id.btnEdit).setOnClickListener(this);
		findViewById( R.id.btnInvert).setOnClickListener(this);
		findViewById( R.id.btnEffects).setOnClickListener(this);
		findViewById( R.id.btnAttachTo).setOnClickListener(this);
		findViewById(R.id.btnBack).setOnClickListener(this);
		findViewById(R.id.btnRotRight).setOnClickListener(this);
		findViewById(R.id.btnRotLeft).setOnClickListener(this);
		findViewById(R.id.btnSlideshow).setOnClickListener(this);
	}
	
	private void setupFooterListener() {
		findViewById(R.id.btnShareIcon).setOnClickListener(new ShareClickListener(this));
	}

	/**
	 * Launches the fixed StartActivity class in the package named by photo_package_name, with the
	 * URI as EXTRA_STREAM. Request code 1010 leads to the refresh in onActivityResult.
	 */
	final void shareImage(final String photoUri) {
		
		final String activitylaunchClass = "com.taldetor.android.photo.picsinphoto.StartActivity";
		
		final String activitylaunchPackage = getResources().getString(R.string.photo_package_name);
		
		Intent startIntent = new Intent();
		startIntent.addCategory(Intent.CATEGORY_DEFAULT); 
		startIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(photoUri));
		startIntent.setClassName(activitylaunchPackage, activitylaunchClass);
		
		startActivityForResult(startIntent, 1010);		
	}
	
	/**
	 * Shows a "please wait" toast and stops until both the bitmap and its positive width and
	 * height are known. CropImageVer3 is used when ReflectionUtils reports no SDK int field, and
	 * CropImage otherwise. The result returns as request 10.
	 */
	private void startCrop() {
		if (adapter.getCurrentBitmap() == null) {
			ToastUtils.showToast(this, R.string.msg_load_image_please_wait);
			return;
		}
		
		Intent cropIntent = null;
		if (ReflectionUtils.hasNoSdkIntField()) {
			cropIntent = new Intent(this, CropImageVer3.class);
		} else {
			cropIntent = new Intent(this, CropImage.class);
		}
		String imagePath = adapter.getPath(adapter.getCurrentPosition());
		cropIntent.putExtra("imagePath", imagePath);

		cropIntent.putExtra("noFaceDetection", true);
		cropIntent.putExtra("from", "picsin_viewer");
		cropIntent.putExtra("degree", SharedState.getInstance().getRetryCount());
		cropIntent.putExtra("scale", true);
		
		int bitmapWidth = adapter.getBitmapWidth();
		int bitmapHeight = adapter.getBitmapHeight();
		
		if (bitmapWidth <= 0 || bitmapHeight <= 0) {
			ToastUtils.showToast(this, R.string.msg_load_image_please_wait);
			return;
		}
		
		cropIntent.putExtra("width", 1400);
		cropIntent.putExtra("height", 1400);

		// pick the first free "<name>_<n><ext>" file name
		String prefix = imagePath.substring(0, imagePath.lastIndexOf("."));
		String suffix = imagePath.substring(imagePath.lastIndexOf("."));
		int currentIndex = 1;
		// With /p/a.jpg and an existing /p/a_1.jpg, the loop stops at 2 and gives /p/a_2.jpg.
		while (new File(prefix + "_" + currentIndex + suffix).exists()) {
			currentIndex++;
		}
		imagePath = prefix + "_" + currentIndex + suffix;
		
		// cacheFolder is the part before the last slash. imageName keeps the leading slash, so
		// /p/a_2.jpg gives "/p" and "/a_2.jpg".
		cropIntent.putExtra("cacheFolder", imagePath.substring(0, imagePath.lastIndexOf("/")));
		cropIntent.putExtra("imageName", imagePath.substring(imagePath.lastIndexOf("/")));
		
		startActivityForResult(cropIntent, 10);
	}
	
	/**
	 * Request 1010, from shareImage, always dismisses the progress dialog and re-shows the current
	 * page, whatever the result code. A successful request 10, from crop, that carries a "path"
	 * extra inserts that path at the current position, ahead of the original.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		pager.invalidate();
		
		Bundle extras = null;
		if (requestCode == 1010) {
			// dismiss progress
			try {
				// A failure to dismiss is ignored so the page refresh below still runs.
				DialogUtils.dismissDialog(this, progressDialog);
			} catch (Exception e) {
			}
			
			hideControls();
			
			int currentPosition = adapter.getCurrentPosition();
			adapter.notifyDataSetChanged();
			pager.setCurrentItem(currentPosition, false);
			pager.invalidate();
			adapter.refreshScreenSize();
			
			// Only the first page also gets an explicit refreshView.
			if (currentPosition == 0) {
				adapter.refreshView(currentPosition);
			}
		}
		
		if (resultCode == RESULT_OK) {
			if (data != null) {
				extras = data.getExtras();
			}
			
			if (requestCode == 10) {
				String path = extras != null ? extras.getString("path") : null;
				
				if (path != null) {
					int currentPosition = adapter.getCurrentPosition();
					
					ArrayList<String> paths = adapter.getPaths();
					// The insert shifts the original item to currentPosition + 1, and setSkipIndex
					// then receives the new path's index.
					paths.add(currentPosition, path);
					adapter.setPaths(paths);
					adapter.notifyDataSetChanged();
					adapter.setSkipIndex(currentPosition);
					
					
					// Keep the position inside the item range
					final int newCurrentPosition = currentPosition >= adapter.getCount() && adapter.getCount() != 0 
							? adapter.getCount() - 1
							: currentPosition;
					
					adapter.refreshScreenSize();
					adapter.notifyPage(pager.getOffscreenPageLimit());
					pager.refreshScreenSize();
					
					// For example, with count 5 and position 7 the page shown is 4; with count 0
					// the position is kept.
					pager.setCurrentItem(newCurrentPosition, false);
					pager.invalidate();
					adapter.refreshScreenSize();
					Logger.debug("new count is " + adapter.getCount());
				}
			}
		}
	}
	
	/**
	 * isPaused is true when leaving for another screen, and false when the activity is finishing.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		isPaused = !isFinishing();
	}
	
	/**
	 * Slides the bottom panel up and hides the header only while the pager's bars are visible;
	 * hideBottomPanel reverses both steps.
	 */
	private void toggleBottomPanel() {
		if (isBottomPanelShown) {
			hideBottomPanel();
		} else {
			isBottomPanelShown = true;
			Animation topShow = AnimationUtils.loadAnimation(this, R.anim.bottom_slide_up);
			Animation topHide = AnimationUtils.loadAnimation(this, R.anim.bottom_slide_down);
			if (pager.isBarsVisible()) {
				findViewById(R.id.pnlHeader).startAnimation(topHide);
				findViewById(R.id.pnlHeader).setVisibility(View.INVISIBLE);
			}
			findViewById(R.id.pnlBottom).startAnimation(topShow);
			findViewById(R.id.pnlBottom).setVisibility(View.VISIBLE);
		}
	}
	
	private void hideBottomPanel() {
		isBottomPanelShown = false;
		Animation topShow = AnimationUtils.loadAnimation(this, R.anim.bottom_slide_up);
		Animation topHide = AnimationUtils.loadAnimation(this, R.anim.bottom_slide_down);
		findViewById(R.id.pnlBottom).startAnimation(topHide);
		findViewById(R.id.pnlBottom).setVisibility(View.INVISIBLE);
		
		if (pager.isBarsVisible()) {
			findViewById(R.id.pnlHeader).startAnimation(topShow);
			findViewById(R.id.pnlHeader).setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Called from Back, tap-to-hide, btnInvert and the request 1010 result; it clears the pending
	 * hide that btnTapToShow set.
	 */
	public void hideControls() {
		isToolbarShown = false;
		pager.setPendingHide(false);
		Animation bottomHide = AnimationUtils.loadAnimation(this, R.anim.top_slide_up);
		findViewById(R.id.pnlTop).startAnimation(bottomHide);
		findViewById(R.id.pnlTop).setVisibility(View.INVISIBLE);
		findViewById(R.id.btnTapToHide).setVisibility(View.INVISIBLE);
		findViewById(R.id.btnTapToShow).setVisibility(View.VISIBLE);
	}
	
	/**
	 * Reads the whole response into memory, then writes it to directory/fileName, replacing any
	 * file there. IOExceptions are printed and passed on to the caller; if reading fails, nothing
	 * is written.
	 */
	public void downloadFile(String fileUrl, String directory,String fileName) throws IOException {
		 
    	try {
	        File root = new File(directory);
	   	    if (!root.exists()) {
	   	    	root.mkdirs();
	   	    }
	
	        URL u = new URL(fileUrl);
	        File file = new File(root, fileName);
	        InputStream is = u.openConnection().getInputStream();
	        BufferedInputStream bis = new BufferedInputStream(is);
	        // The buffer starts at 5000 bytes and grows as bytes are appended, so the whole
	        // response is held in memory.
	        ByteArrayBuffer baf = new ByteArrayBuffer(5000);
	        int current = 0;
	        try {
	        	// Reads one byte at a time from the buffered stream until -1 marks the end of the
	        	// data.
	        	while ((current = bis.read()) != -1) {
	        		baf.append((byte)current);
	        	}
	        } finally {
	        	// The stream is closed even when a read throws, before the exception reaches the
	        	// outer catch.
	        	bis.close();
	        }

	        FileOutputStream fos = new FileOutputStream(file);
	        fos.write(baf.toByteArray());
	        fos.flush();
	        fos.close();
    	} catch (IOException e) {
	        e.printStackTrace();
	        throw e;
	    }
    	
    }
}
