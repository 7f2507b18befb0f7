/*
 * Deletes thumbnail cache files in the background while a spinner dialog that the user cannot
 * dismiss is shown. If the owner's thumbnail thread is alive, doInBackground first sets
 * owner.paused and polls until the thread reports sleeping. It then hands owner.cachePath, the
 * file list and stopFlags to DirectoryCleaner, and clears paused afterwards. On completion the
 * dialog is dismissed and owner.clearTask is cleared. The cleaner gets whatever files holds when
 * doInBackground runs, so collectFiles belongs before execute.
 */
package garteto.gallery2;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.io.File;

import garteto.filecache.CacheEntry;
import garteto.filecache.DirectoryCleaner;

class ClearThumbsTask extends AsyncTask<Void, Void, String> {

    /**
     * Supplies the context, cache path, hashing, thread flags and the clearTask slot this task
     * reads or resets.
     */
    final FolderAdapter owner;

    /**
     * Passed to DirectoryCleaner as its stop flags; the single element starts true and nothing in
     * this class changes it.
     */
    private volatile boolean[] stopFlags = {true};

    private ProgressDialog dialog;

    /**
     * Stays null when the constructor is given skipRoot true, until collectFiles fills it.
     */
    private File[] files = null;
    private boolean skipRoot = false;

    public ClearThumbsTask (FolderAdapter owner, boolean skipRoot) {
        this.owner = owner;
        // When the root is not skipped, the list starts out holding only the cache folder itself.
        if (!skipRoot)
        {
            files = new File[1];
            files[0] = new File(owner.getCacheFolderPath());
        }
        this.skipRoot = skipRoot;
    }

    public ClearThumbsTask (FolderAdapter owner)
    {
        this(owner, false);
    }

    @Override
    protected void onPreExecute() {
        dialog = new ProgressDialog(owner.context);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setTitle("Clear images thumbnails");
        dialog.setMessage("Deleting");
        dialog.setIndeterminate(true);
        // Back presses cannot close the dialog, so only onDeleteFinished dismisses it.
        dialog.setCancelable(false);

        dialog.show();
    }

    @Override
    protected String doInBackground(Void... params) {
        // Wait until the thumbnail thread has paused before deleting
        if(owner.priorityThread != null && owner.priorityThread.isAlive()) {
            // Asks the thumbnail thread to stop at its next check, so it does not write thumbnails
            // into the folder being cleared.
            owner.paused = true;
            // Polls every 10 ms until the thumbnail thread sets sleeping. An interrupt is
            // printed and does not end the wait.
            while (!owner.sleeping) {
                try {
                    Thread.sleep(10L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        DirectoryCleaner.clearDirectory(owner.cachePath, files, stopFlags);
        // Paused is cleared whenever a thread object exists, even if it was not alive and was
        // never paused here.
        if(owner.priorityThread != null) {
            owner.paused = false;
        }

        return "";
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected void onPostExecute(String result) {
        onDeleteFinished(result);
    }

    /**
     * Reached from onPostExecute on the UI thread; clearing owner.clearTask lets the owner start
     * another clear later.
     */
    protected void onDeleteFinished(String result) {
        dialog.dismiss();
        owner.clearTask = null;
    }

    public void collectFiles(CacheEntry[] entries, int start, int stop) {
        // Index is the first free slot: 1 when slot 0 is kept for the cache root, otherwise 0.
        int index = 0;
        if (skipRoot) index = 0;
        else index = 1;
        files = new File[stop-start + 1 + index];

        if (!skipRoot)
            files[0] = new File(owner.getCacheFolderPath());
        // Example: start 2, stop 5, skipRoot false puts the root in files[0] and entries 2, 3 and
        // 4 in files[1] to files[3].
        for (int i = start; i < stop; i++)
            files[index++] = new File(owner.cachePath + "/" + owner.hashedName(entries[i].file.getAbsolutePath(), 1));
    }
}
