/*
 * Deletes the media files of one cached folder in the background while a progress dialog counts
 * successful deletions. The constructor looks the folder up in owner.folders by absolute path, and
 * onPreExecute shows the dialog only when that lookup found an entry. The three AsyncTask
 * callbacks hand off to deleteFiles, updateProgress and showResult, and dismissing the dialog is
 * what stops the loop. After a full pass the folder entry is dropped and the owner re-sorts and
 * refreshes, and any returned text appears in an alert.
 */
package garteto.gallery2;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import garteto.media.MediaNameFilter;
import garteto.filecache.CacheEntry;

import java.io.File;

class DeleteImagesTask extends AsyncTask<Void, Integer, String> {
    private ProgressDialog progressDialog;
    final FolderAdapter owner;
    private CacheEntry item;

    public DeleteImagesTask(FolderAdapter owner, File file) {
        this.owner = owner;
        // Null when the path is not a key of owner.folders; deleteFiles then returns null and no
        // dialog appears.
        this.item = (CacheEntry) owner.folders.get(file.getAbsolutePath());
    }

    protected void onPreExecute() {
        progressDialog = new ProgressDialog(owner.context);
        progressDialog.setProgressStyle(1);
        progressDialog.setTitle("Delete images");
        progressDialog.setMessage("Deleting");
        progressDialog.setIndeterminate(false);

        if(this.item != null) {
            // Provisional maximum taken from the entry; deleteFiles replaces it with the real
            // count of matching files.
            progressDialog.setMax(this.item.order);
            progressDialog.setCancelable(true);
            progressDialog.show();
        }
    }

    protected String deleteFiles(Void... arrayOfVoid) {

        if (this.item == null) {
            return null;
        }
        MediaNameFilter filter = new MediaNameFilter(!owner.fromOtherActivity);
        String[] filesToDelete = this.item.file.list(filter);
        if (filesToDelete == null) {
            return "The folder could not be read";
        }
        progressDialog.setMax(filesToDelete.length);
        String path = this.item.file.getAbsolutePath();
        int failCount = 0;
        int successCount = 0;
        String msg = "You have no permission to delete files";
        for (String fileName : filesToDelete) {
            File imageFile = new File(path + File.separator + fileName);
            // The dialog is cancelable, so a dismissal ends the run here; files already deleted
            // stay deleted, and the folder entry is neither removed nor refreshed.
            if (!progressDialog.isShowing()){
                return "Image deleting canceled !";
            }
            
            boolean deleted = false;
            try {
            	deleted = imageFile.delete();
            } catch (Exception e) {
            	// A thrown exception aborts the whole loop with the permission message, whereas a
            	// false return only counts as a failure and the loop goes on.
            	return msg;
            }
            
            if (!deleted) {
                failCount++;
            } else {
                publishProgress(++successCount);
            }
        }

        // Reached after every full pass, even when some files failed, so the entry is removed
        // whatever failCount is.
        owner.folders.remove(path);

        owner.sortAndRefresh();

        // For example, 1 failure out of 5 gives "1 file from 5 is not deleted." and 3 out of 5
        // gives "3 files from 5 are not deleted."; with no failures the result is null and no
        // alert is shown.
        String message = (failCount > 0) ? failCount + " file" + ((failCount > 1)?"s ":" ") 
                                            + "from " + filesToDelete.length 
                                            + (failCount > 1? " are ":" is ") + "not deleted." : null;

        return message;
    }

    protected void onCancelled() {
        super.onCancelled();
    }

    protected void showResult(String message) {
        progressDialog.dismiss();
        if(message!=null){
            AlertDialog.Builder dialog = new AlertDialog.Builder(owner.context);
            dialog.setTitle("Alert");
            dialog.setMessage(message);
            AlertDialog dialog2 = dialog.create();
            dialog2.setCanceledOnTouchOutside(true);
            dialog2.show();
            
        }
    }

    protected void updateProgress(Integer... arrayOfInt) {
        // Ignores the published count and adds one per successful deletion.
        progressDialog.incrementProgressBy(1);
    }

	@Override
	protected String doInBackground(Void... params) {
		return deleteFiles(params);
	}

	@Override
	protected void onPostExecute(String result) {
		showResult(result);
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		updateProgress(values);
	}
}
