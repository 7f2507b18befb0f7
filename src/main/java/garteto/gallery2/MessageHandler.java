/*
 * Runs requests for the loader on the handler's thread, with the kind chosen by msg.arg2. Kind 1
 * loads the image at position arg1 into the view in obj, from the web or from SD storage. Kind 2
 * runs loaderTask, kind 3 trims the cache and quits the looper, and kind 4 posts a zoom reset to
 * the UI thread.
 */
package garteto.gallery2;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.taldetor.android.Logger;

class MessageHandler extends Handler {

	final SmallImageThread activity;

	MessageHandler(SmallImageThread smallImageThread) {
		super();
		this.activity = smallImageThread;
	}

	@Override
	public void handleMessage(Message msg) {
		int pos = msg.arg1;
		View curView = (View) msg.obj;
		Logger.debug("msg: " + msg);
		if (msg.arg2 == 1) {
			try {
				if (!activity.loader.useBackground) {
					activity.loader.loadFromWeb(pos, curView);
				} else {
					// An out-of-range position loads the last item instead; with no items, nothing
					// is loaded, but the progress view is still hidden.
					if (pos < 0 || pos >= activity.loader.getCount()) {
						if (activity.loader.getCount() > 0) {
							activity.loader.loadFromSd(activity.loader.getCount() - 1, curView);
						}
					} else {
						activity.loader.loadFromSd(pos, curView);
					}
					activity.loader.activity.runOnUiThread(new HideProgressTask(this, curView));
				}
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				if (activity.loader.useBackground) {
					activity.loader.activity.runOnUiThread(new HideProgressTask(this, curView));
				}
			}
		} else if (msg.arg2 == 3) {
			activity.loader.trimCache(true);
			// After quitting, this handler takes no further messages on that looper.
			activity.loader.handler.getLooper().quit();
		} else if (msg.arg2 == 2) {
			Logger.debug("-------------------------------------------------- start loading big image");
			activity.loader.loaderTask.run();
		} else if (msg.arg2 == 4) {
			activity.loader.activity.runOnUiThread(new ZoomResetTask(this, curView));
		}
	}
}
