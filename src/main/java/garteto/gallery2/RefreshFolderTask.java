package garteto.gallery2;

import android.os.AsyncTask;

import java.io.File;

/**
 * Scans one folder again, even when it is already loaded, then re-sorts the grid.
 */
class RefreshFolderTask extends AsyncTask<Void, Void, Void> {
	final FolderAdapter owner;
	private final File folder;

	RefreshFolderTask(FolderAdapter owner, File folder) {
		this.owner = owner;
		this.folder = folder;
	}

	@Override
	protected Void doInBackground(Void... params) {
		owner.scanFolder(folder, owner.folders, 0, true);
		owner.sortAndRefresh();
		return null;
	}
}
