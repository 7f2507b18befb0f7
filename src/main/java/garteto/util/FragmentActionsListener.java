package garteto.util;

/**
 * The screen that hosts the picker fragments (Facebook, Flickr, Picasa, Dropbox, gallery, login):
 * what the fragments report to it.
 */
public interface FragmentActionsListener {
	/** A photo was picked: its URL or path, whether it is remote, all items, their thumbnails, the index. */
	void onPhotoSelected(String url, boolean isNetwork, String[] items, String[] smallItems, int selected);

	/** A step finished with this code (3 auth, 114/115/216 login, 131 Facebook token, 4883-4885 photos). */
	void onActionResult(int code);

	void onError(int code);

	void onIgnored(int code);

	/** The fragment's content should be reloaded. */
	void refreshActivity();

	/** The fragment is ready or its content has loaded. */
	void onContentChanged();

	/** The session ended (10001 Facebook, 10002, 10004 gallery log-out). */
	void onFragmentAction(int code);

	void showProgressDialog(String title, String message, boolean cancelable);

	void hideProgressDialog();

	/** The content could not be loaded for want of a connection. */
	void showError();
}
