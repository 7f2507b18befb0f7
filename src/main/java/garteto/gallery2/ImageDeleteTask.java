/*
 * Removes the grid entries whose decodeState has bit 1 set, showing a cancelable progress dialog
 * while it works. onPreExecute counts the selected entries, doInBackground handles each one
 * according to host.loadMode and builds a shorter entry array, and onPostExecute installs that
 * array in the adapter on the UI thread. Entries handled successfully are marked with loadState
 * -1. The adapter's ipuThread is paused during the work and resumed only if entries remain.
 */
package garteto.gallery2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.taldetor.android.Logger;

import garteto.filecache.CacheEntry;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageDeleteTask extends AsyncTask<Void, Integer, String>
{    
    final ThumbnailGridAdapter host;
    /**
     * Number of selected entries counted in onPreExecute; it is the progress maximum and the
     * starting count of files not yet handled.
     */
    private int sel = 0;
    private ThumbnailGridAdapter adapter;
    /**
     * Built off the UI thread in doInBackground and assigned to host.items only in onPostExecute.
     */
    CacheEntry[] newEntries;

    public ImageDeleteTask(final ThumbnailGridAdapter thumbnailGridAdapter, final ThumbnailGridAdapter adapter)
    {
        this.host = thumbnailGridAdapter;
        this.adapter = adapter;
    }
    
    private ProgressDialog pr;
    
    @Override
    protected void onPreExecute()
    {
        pr = new ProgressDialog(host.context);
        pr.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pr.setTitle("Delete images");
        pr.setMessage("Deleting");
        pr.setIndeterminate(false);
        final CacheEntry[] items = host.items;
        for (CacheEntry i : items)
        {
            // bit 1 of decodeState marks a selected entry
            if ((i.decodeState & 1) != 0)
            {
                sel++;
            }
        }
        // With nothing selected the task is cancelled instead of showing the dialog.
        if (sel != 0)
        {
            pr.setMax(sel);
            // Cancelling the dialog dismisses it, and the background loops treat a dialog that is
            // no longer showing as a cancel request.
            pr.setCancelable(true);
            pr.show();
        }
        else
        {
            this.cancel(true);
        }
    }
    
    protected String doInBackground(Void... params)
    {
        // Pausing the thread keeps it from working on host.items while entries are being removed.
        if (host.ipuThread != null && host.ipuThread.isAlive())
        {
            host.ipuThread.setPaused(true);
        }
        int undeleted = this.sel;
        int deleted = 0;

        String ret = null;
        switch (host.loadMode)
        {
            // Mode 1 copies each selected file into pendingPath and leaves the original in place.
            case 1:
                for (int i = 0; i < host.items.length; i++)
                {
                    if (!pr.isShowing())
                    {
                        ret = "Image deleting canceled !";
                        break;
                    }
                    try
                    {
                        if ((host.items[i].decodeState & 1) != 0)
                        {
                            // A failed copy returns false and leaves the entry counted as not
                            // deleted.
                            if (!copyFile(host.items[i].file, host.pendingPath))
                            {
                            }
                            else
                            {
                                undeleted--;
                                host.items[i].loadState = -1;
                                deleted++;
                                publishProgress(deleted);
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        // Any exception stops the loop, and the remaining selected entries stay
                        // counted in undeleted.
                        ret = "You have no permission to delete files";
                        break;
                    }
                }
                break;
            // Mode 2 moves each selected file into pendingPath by renaming it.
            case 2:
                for (int i = 0; i < host.items.length; i++)
                {
                    if (!pr.isShowing())
                    {
                        ret = "Image deleting canceled !";
                        break;
                    }
                    try
                    {
                        if ((host.items[i].decodeState & 1) != 0)
                        {
                            if (!moveFile(host.items[i].file, host.pendingPath))
                            {
                                Logger.debug("cant move");
                            }
                            else
                            {
                                undeleted--;
                                host.items[i].loadState = -1;
                                deleted++;
                                publishProgress(deleted);
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        ret = "You have no permission to delete files";
                        break;
                    }
                }
                break;
            // Mode 3 deletes the file outright, and a failed delete skips to the next entry.
            case 3:
                for (int i = 0; i < host.items.length; i++)
                {
                    if (!pr.isShowing()) {
                        ret = "Image deleting canceled !";
                        break;
                    }
                    try
                    {
                        if ((host.items[i].decodeState & 1) != 0)
                        {
                            if (!host.items[i].file.delete())
                            {
                                continue;
                            }
                            else
                            {
                                undeleted--;
                                host.items[i].loadState = -1;
                                deleted++;
                                publishProgress(deleted);
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        ret = "You have no permission to delete files";
                        break;
                    }
                }
                break;
            default:
                break;
        }
        // NOTE new items length
        final int len = host.loadMode == 1 ? host.items.length : host.items.length - sel + undeleted;
        newEntries = new CacheEntry[len];

        deleted = 0;
        for (int i = 0; i < host.items.length; i++)
        {
            // In mode 1 every entry is kept, including copied ones, so the grid length does not
            // change.
            if (host.items[i].loadState != -1 || host.loadMode == 1)
            {
                newEntries[deleted++] = host.items[i];
            }
        }

        // The thread is left paused when the list becomes empty, because the activity is about to
        // finish.
        if (host.ipuThread != null && host.ipuThread.isAlive() && len > 0)
        {
            host.ipuThread.setPaused(false);
        }

        // Any file left over overrides ret: 1 of 4 gives "1 file from 4 is not deleted.", and 3 of
        // 4 gives "3 files from 4 are not deleted.". Otherwise a cancel or permission message is
        // returned, or null on full success.
        return undeleted > 0 ? (undeleted + " file" + (undeleted > 1 ? "s " : " ") + "from " + sel + (undeleted > 1 ? " are " : " is ") + "not deleted.") : ret;
    }
    
    protected void onPostExecute(String ret)
    {
        pr.dismiss();
        host.items = newEntries;
        host.notifyDataSetChanged();
        // An empty list closes the hosting activity, which requires host.context to be an
        // Activity.
        if (host.items.length == 0)
        {
            ((Activity) host.context).finish();
        }
        else if (ret != null)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(host.context);
            builder.setTitle("Alert");
            builder.setMessage(ret);
            final AlertDialog alert = builder.create();
            alert.setCanceledOnTouchOutside(true);
            alert.show();
        }
    }
    
    protected void onProgressUpdate(Integer... values)
    {
        // Each published value advances the bar by one, whatever the value is.
        pr.incrementProgressBy(1);
    }
    
    private final boolean copyFile(File in, final String path)
    {
        InputStream is = null;
        OutputStream fos = null;
        try
        {
            is = new FileInputStream(in);
            File out = new File(path + "/" + in.getName());
            int ak = 1;
            // A name clash appends a counter before the extension, so "a.jpg" becomes "a.1.jpg",
            // then "a.2.jpg". If the name has no dot, substring throws, and the catch makes the
            // method return false.
            while (out.exists()) {
                out = new File(path + "/" + in.getName().substring(0, in.getName().lastIndexOf(".")) + "." + (ak++) + in.getName().substring(in.getName().lastIndexOf(".")));
            }
            fos = new FileOutputStream(out);
            byte[] buffer = new byte[1024];
            int read;
            while ((read = is.read(buffer)) > 0)
            {
                fos.write(buffer, 0, read);
            }
            // The streams are closed here on success, and the finally block closes them again on
            // every path, including failures that happen partway through the copy.
            is.close();
            fos.close();

            Logger.debug("File copied.");
            return true;
        }
        catch (Exception ex) {}
        finally
        {
            try { if (is != null) is.close(); } catch (Exception e) {}
            try { if (fos != null) fos.close(); } catch (Exception e) {}
        }
        return false;
    }
    
    private final boolean moveFile(File in, final String path)
    {
        try
        {
            File out = new File(path + "/" + in.getName());
            int ak = 1;
            while (out.exists()) {
                out = new File(path + "/" + in.getName().substring(0, in.getName().lastIndexOf(".")) + "." + (ak++) + in.getName().substring(in.getName().lastIndexOf(".")));
            }
            File dir = new File(path);
            // The free name chosen above is reused under pendingPath, and a false result from
            // renameTo is reported as a failed move.
            boolean success = in.renameTo(new File(dir, out.getName()));
            if (!success) {
                Logger.debug("unSucces");
                return false;
            }
            return true;
        }
        catch (Exception ex)
        {
            Logger.debug(ex.getMessage());
        }
        return false;
    }
}
