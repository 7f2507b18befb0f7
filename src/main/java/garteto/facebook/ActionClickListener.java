/*
 * Click listener that reports a failure to its request dialog whenever the view it is attached to
 * is clicked.
 */
package garteto.facebook;

import android.view.View;

class ActionClickListener
    implements android.view.View.OnClickListener
{
    final FbRequestDialog fbRequestDialog;

    ActionClickListener(FbRequestDialog fbRequestDialog)
    {
        this.fbRequestDialog = fbRequestDialog;
    }

    public void onClick(View v)
    {
    	fbRequestDialog.notifyFailure();
    }
}
