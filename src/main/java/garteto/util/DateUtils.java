package garteto.util;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * How the app's server writes dates.
 */
public class DateUtils {
	public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
}
