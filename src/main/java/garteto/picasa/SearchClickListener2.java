/*
 * Starts a Picasa search from the text field after returning the flipper to child 0. An empty
 * query only shows a toast. Otherwise the web view is cleared, both titles read "Picasa
 * '<query>'", a FeedReloader thread starts and the search dialog appears.
 */
package garteto.picasa;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import garteto.util.ToastUtils;

class SearchClickListener2 implements android.view.View.OnClickListener
{
    final PicasaFragment owner;

    SearchClickListener2(final PicasaFragment picasaFragment) {
        this.owner = picasaFragment;
    }
    
    @Override
    public void onClick(final View view) {
        owner.query = ((EditText)owner.rootView.findViewById(2131493222)).getText().toString();
        owner.flipper.setDisplayedChild(0);
        // Only the exact empty string is rejected; a query of spaces goes ahead.
        if (owner.query.equals("")) {
            ToastUtils.showToast(owner.activity, owner.getString(2131231189));
        }
        else {
            owner.activity.runOnUiThread(new WebViewClearer(this));
            ((TextView)owner.rootView.findViewById(2131493214)).setText("Picasa '" + owner.query + "'");
            ((TextView)owner.rootView.findViewById(2131493225)).setText("Picasa '" + owner.query + "'");
            new Thread(new FeedReloader(this)).start();
            owner.showSearchDialog();
        }
    }
}
