/*
 * Switches the public profile to the shares tab. The taldetor_top_memb view gets translucent black
 * (#77000000, alpha 0x77 of 0xFF) and taldetor_top_mast goes transparent. sortMode becomes 1
 * before showSharesTab runs.
 */
package com.taldetor.android.api.activity;

import android.graphics.Color;
import android.view.View;

class PublicProfileClickListener implements View.OnClickListener {
    final UserPublicProfileActivity activity;
    
    PublicProfileClickListener(UserPublicProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.findViewById(R.id.taldetor_top_memb).setBackgroundColor(Color.parseColor("#77000000"));
        activity.findViewById(R.id.taldetor_top_mast).setBackgroundColor(Color.TRANSPARENT);
        activity.sortMode = 1;
        activity.showSharesTab();
    }
}
