package garteto.report;

import android.content.Context;

import com.taldetor.android.Logger;

/**
 * Reports an error that the app got over, with the user it happened to.
 */
public class ErrorReporter {

	public static void report(Context context, Throwable error, String userId) {
		Logger.error("ErrorReporter - ", context.getPackageName(), " user ", userId, ": ", error);
	}
}
