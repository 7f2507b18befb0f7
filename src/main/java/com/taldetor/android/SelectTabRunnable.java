/*
 * Marks the file-browser tab selected, then deselects the host's selectedId view. If selectedId is
 * that tab itself, the second call wins and the tab ends deselected.
 */
package com.taldetor.android;

class SelectTabRunnable implements Runnable {

	final ImagePickerController host;

	SelectTabRunnable(ImagePickerController jigActivity) {
		this.host = jigActivity;
	}

	@Override
	public void run() {
		host.activity.findViewById(R.id.filebrowser_tab).setSelected(true);
		host.activity.findViewById(host.selectedId).setSelected(false);
	}
}
