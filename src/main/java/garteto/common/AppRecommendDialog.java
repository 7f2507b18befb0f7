/*
 * Builds a cancelable OK/Cancel alert with the given description. OK opens the package's market
 * page with the URL-encoded campaign as referrer and falls back to the Play Store web page when no
 * app handles the market link.
 */
package garteto.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import com.taldetor.android.Logger;

/**
 * Recommends installing an app that a feature needs. Install opens the app's market page with the
 * campaign as referrer; Cancel only closes the dialog.
 */
public class AppRecommendDialog extends AlertDialog implements DialogInterface.OnClickListener {

	final Activity activity;
	final String packageName;
	final String campaign;

	public AppRecommendDialog(Activity activity, String packageName, Object icon, String description,
			String campaign, String from, String to) {
		super(activity);
		this.activity = activity;
		this.packageName = packageName;
		this.campaign = campaign;
		setMessage(description);
		setCancelable(true);
		setButton(BUTTON_POSITIVE, activity.getString(android.R.string.ok), this);
		setButton(BUTTON_NEGATIVE, activity.getString(android.R.string.cancel), this);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Dismissed first, so either button closes the dialog before anything opens.
		dismiss();
		if (which != BUTTON_POSITIVE) {
			return;
		}
		String url = "market://details?id=" + packageName;
		try {
			// URLEncoder turns a campaign such as "spring sale" into "spring+sale". If the
			// encoding were refused, the URL would go out without a referrer.
			url += "&referrer=" + URLEncoder.encode(campaign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			Logger.debug(e.getMessage());
		}
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (ActivityNotFoundException e) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
		}
	}
}
