/*
 * UI-thread step that highlights the select button with semi-transparent black and clears the
 * popular and filter backgrounds. onCreateView posts it before the user photos view opens.
 */
package garteto.gallery;

import android.graphics.Color;

import com.taldetor.android.R;

class TabColorsRunnable implements Runnable {

    final ItemsFragment owner;

    TabColorsRunnable(ItemsFragment itemsfragment) {
        super();
        owner = itemsfragment;
    }

    public void run() {
        owner.rootView.findViewById(R.id.menu_select_button).setBackgroundColor(Color.parseColor("#77000000"));
        owner.rootView.findViewById(R.id.popular_bg).setBackgroundColor(0);
        owner.rootView.findViewById(R.id.filter_button_bg).setBackgroundColor(0);
    }
}
