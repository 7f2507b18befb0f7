/*
 * Restyles three views on the UI thread: one gets a semi-transparent black background and two
 * become fully transparent (color 0). The fragment's refreshStyles then applies the rest.
 */
package garteto.gallery;

import android.graphics.Color;

class StyleViewsRunnable implements Runnable
{
    final ItemsFragment fragment;
    
    StyleViewsRunnable(ItemsFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void run() {
        this.fragment.rootView.findViewById(2131493432).setBackgroundColor(Color.parseColor("#77000000"));
        this.fragment.rootView.findViewById(2131493471).setBackgroundColor(0);
        this.fragment.rootView.findViewById(2131493475).setBackgroundColor(0);
        this.fragment.refreshStyles();
    }
}
