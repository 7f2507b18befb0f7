/*
 * Runnable that hides the progress indicator inside one page view; it touches a view, so it is
 * posted to the UI thread.
 */
package garteto.gallery2;

import android.view.View;

import com.taldetor.android.R;

class HideProgressTask implements Runnable {

    final MessageHandler owner;
    private final View view;

    HideProgressTask(MessageHandler owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    public void run() {
        view.findViewById(R.id.progress).setVisibility(View.INVISIBLE);
    }
}
