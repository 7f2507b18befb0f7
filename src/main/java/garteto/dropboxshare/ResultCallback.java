/*
 * Ends the hosting activity once a Dropbox operation finishes: completion closes the progress
 * dialog and finishes with RESULT_OK, failure prints the error, closes the dialog and finishes
 * with RESULT_CANCELED. setResult comes before finish so the caller receives that code.
 */
package garteto.dropboxshare;

import android.app.Activity;

import com.taldetor.android.dropbox.BaseDropboxCallback;
import garteto.util.DialogUtils;

public class ResultCallback extends BaseDropboxCallback {

    final DropboxFragment parent;

    public ResultCallback(DropboxFragment fragment) {
        parent = fragment;
    }

    @Override
    public void onComplete() {
        DialogUtils.dismissDialog(parent.activity, parent.progressDialog);
        parent.activity.setResult(Activity.RESULT_OK);
        parent.activity.finish();
    }

    @Override
    public void onFailure(Exception error) {
        error.printStackTrace();
        DialogUtils.dismissDialog(parent.activity, parent.progressDialog);
        parent.activity.setResult(Activity.RESULT_CANCELED);
        parent.activity.finish();
    }
}
