// Stand-in for the in-house ad library's banner view (com.taldetor.android.ads). Ads are a plain
// stand-in: the banner stays an empty view.
package com.taldetor.android.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class TaldetorAdView extends FrameLayout {

	public TaldetorAdView(Context context) {
		super(context);
	}
}
