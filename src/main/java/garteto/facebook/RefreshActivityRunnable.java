/*
 * Asks the dialog's activity to refresh through FragmentActionsListener; a failed cast or missing
 * activity is only logged.
 */
package garteto.facebook;

import garteto.util.FragmentActionsListener;

class RefreshActivityRunnable implements Runnable {

	final FbRequestDialog dialog;
	
	RefreshActivityRunnable(FbRequestDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void run() {
		try {
			FragmentActionsListener listener = (FragmentActionsListener) dialog.getActivity();
			listener.refreshActivity();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

}
