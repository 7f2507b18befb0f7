/*
 * Activity with no layout of its own that starts an AccountLoadThread when created and can show a
 * profile dialog asking for a name and an email. returnAccount ends it with RESULT_OK and a
 * one-element "accounts" string array, which is the shape BaseActivity.onActivityResult reads
 * under request 123. isValidEmail is a static format check that needs no instance.
 */
package com.taldetor.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AccountManagerActivity extends Activity {
	public static String serviceUrl = "http://apps.example/android_apps_test/service.php";
	Handler handler = new Handler();

	private String userName = "";
	private String emailSuffix = "@gmail.com";

	private String profileMessage = "" + "This application is using Acme\n"
			+ " technology to manage your \n"
			+ "profile, achievements, friends, \n"
			+ "global leaderboard and more.. \n\n"
			+ "To uniquely identify you from other\n" + " users we ask you for an email.";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		AccountLoadThread accountLoadThread = new AccountLoadThread(this);
		accountLoadThread.start();
	}


	void returnAccount(String account) {
		final Intent intent = new Intent();
		// A single account is still wrapped in an array because readers fetch it with
		// getStringArray("accounts") and take element 0.
		intent.putExtra("accounts", new String[]{account});
		setResult(RESULT_OK, intent);
		this.finish();
	}

	/*
	 * AlertDialog to create profile
	 */
	void showCreateProfileDialog() {
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView tv = new TextView(this);
		tv.setText(profileMessage);
		layout.addView(tv);
		EditText et = new EditText(this);
		et.setText(userName);
		layout.addView(et);
		final EditText et1 = new EditText(this);
		layout.addView(et1);
		et1.setText(emailSuffix);
		// setCancelable(false) blocks back-button dismissal, so OK is the only way out. The OK
		// listener is given the email field et1.
		new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle("Create profile Dialog").setView(layout)
				.setPositiveButton(android.R.string.ok, new UserNameDialogListener(this, et1))
				.setCancelable(false).create().show();
	}

	/*
	 * Validates e-mail or returns false if it is invalid
	 * @param email email address to validate
	 * @return true if email address has valid format, false otherwise
	 */
	public static boolean isValidEmail(String email) {
		if (email == null) {
			return false;
		}
		boolean isValid = false;

		String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";
		Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(email);
		if (matcher.matches()) {
			isValid = true;
		}

		return isValid;
	}

}
