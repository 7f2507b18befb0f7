// Stand-in for the in-house ad library's banner view (com.taldetor.android.ads, not served by any
// registry): an empty view that shows nothing.
package com.taldetor.android.ads;

import android.content.Context;
import android.view.View;

public class TaldetorAdView extends View {

	public TaldetorAdView(Context context) {
		super(context);
	}
}
