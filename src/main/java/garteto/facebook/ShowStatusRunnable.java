/*
 * Releases the owner's session and shows a fixed string resource in the owner's text view. If
 * either step throws, the error is logged and the release is tried again.
 */
package garteto.facebook;

import android.widget.TextView;

class ShowStatusRunnable implements Runnable
{
    final PhotosRequestCallback callback;

    ShowStatusRunnable(PhotosRequestCallback callback)
    {
        this.callback = callback;
    }

    public void run()
    {
        try
        {
            if (callback.owner.session != null)
                callback.owner.session.release();
            TextView tv = (TextView) callback.owner.rootView.findViewById(R.id.text);
            tv.setText(callback.owner.activity.getString(2131231477));
        }
        catch(Exception e)
        {
            e.printStackTrace();
            if (callback.owner.session != null)
                callback.owner.session.release();
        }
    }
}
