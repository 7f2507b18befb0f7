package com.taldetor.android.gallery.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;

import garteto.sharing.SharingHelper;

import java.util.ArrayList;

/**
 * Edits an item's tags. Takes the "itemTags" extra (tags joined by commas) and "allowLocationTags"
 * (a button adds a place picked on the map as a tag). Save returns RESULT_OK with the new
 * "itemTags" when they changed, RESULT_CANCELED otherwise. Recent tags are offered as
 * suggestions; a tapped tag of the list is taken out and offered again.
 */
public class GalleryItemTagActivity extends Activity {

	ArrayList<String> tags = new ArrayList<String>();
	ArrayList<String> tagValues = tags;
	TagListAdapter tagsAdapter = null;

	ArrayList<String> suggestedTags = null;
	ArrayList<String> tagNames = null;
	ListView suggestedTagsView = null;
	TagListAdapter suggestedTagsAdapter = null;

	String selectedTag = null;
	String itemTags = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.si_ui_gallery_item_tag_dialog);

		Intent intent = getIntent();
		if (intent.getStringExtra("itemTags") != null)
			itemTags = intent.getStringExtra("itemTags");
		for (String tag : itemTags.split(","))
			if (isNewTag(tag.trim()))
				tags.add(tag.trim());

		suggestedTags = SharingHelper.loadRecentTags(getString(R.string.gallery_local_root_folder) + "/cache");
		if (suggestedTags != null) {
			suggestedTags.removeAll(tags);
			suggestedTags.remove("");
		}
		tagNames = suggestedTags;
		suggestedTagsView = (ListView) findViewById(R.id.item_tag_suggestions);

		findViewById(R.id.item_tag_add_button).setOnClickListener(new TagAddClickListener(this));
		findViewById(R.id.item_tag_save_button).setOnClickListener(new TagSaveClickListener(this));
		findViewById(R.id.item_tag_cancel_button).setOnClickListener(new TagCancelClickListener(this));
		View locationButton = findViewById(R.id.item_tag_location_button);
		locationButton.setVisibility(intent.getBooleanExtra("allowLocationTags", false) ? View.VISIBLE : View.GONE);
		locationButton.setOnClickListener(new MapCompassClickListener(this));

		runOnUiThread(new TagListSetupRunnable(this));
	}

	final boolean isNewTag(String tag) {
		return tag != null && !"".equals(tag) && !tags.contains(tag);
	}

	/** Adds the typed tags (several may be separated by commas) and clears the field. */
	final void addTag() {
		String text = ((EditText) findViewById(2131493420)).getText().toString();
		for (String tag : text.split(","))
			runOnUiThread(new AddTagRunnable(this, tag.trim()));
		runOnUiThread(new ClearTagInputRunnable(this));
	}

	/** A suggested tag was tapped: it joins the item's tags. */
	final void selectTag(String tag) {
		runOnUiThread(new AddTagRunnable(this, tag));
	}

	final void updateItemTags() {
		itemTags = TextUtils.join(",", tags);
	}

	/** The selected tag was taken out of the item's tags: it is suggested again. */
	final void reloadGallery() {
		if (suggestedTags != null && selectedTag != null && !suggestedTags.contains(selectedTag)) {
			suggestedTags.add(selectedTag);
			suggestedTagsAdapter.notifyDataSetChanged();
		}
	}

	/** A tag row was tapped: the tag is taken out of the item's tags. */
	final void searchByTag(String tag) {
		selectedTag = tag;
		reloadGallery();
		tags.remove(tag);
		tagsAdapter.notifyDataSetChanged();
	}

	/** The map screen (request 0) returns the picked place's name, which becomes a tag. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0 && resultCode == RESULT_OK && data != null && data.getStringExtra("name") != null)
			runOnUiThread(new AddTagRunnable(this, data.getStringExtra("name").trim()));
	}
}
