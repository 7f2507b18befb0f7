package com.taldetor.android.gallery.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Shares a gallery item's page: takes the "itemId" and the owner's "userId" extras, offers the
 * apps that send text, and closes.
 */
public class GalleryItemShareDialogActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int itemId = getIntent().getIntExtra("itemId", 0);
		int userId = getIntent().getIntExtra("userId", 0);

		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
		share.putExtra(Intent.EXTRA_TEXT, "http://gallery.example/user/" + userId + "/item/" + itemId);
		startActivity(Intent.createChooser(share, getString(R.string.gallery_share_item_title)));
		finish();
	}
}
