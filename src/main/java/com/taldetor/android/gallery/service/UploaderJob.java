/*
 * Schedules a repeating social upload task and cleans up after it. startJob builds a one-thread
 * scheduler and, unless isBusy is set, runs the task after 50 seconds and then every 20 seconds.
 * checkForFileDelete acts only once socialJobMap is empty. It then deletes the stored job and
 * image files, clears isBusy, updates the unsent-pictures notification and runs the task once more
 * directly. The static map, files and flag are state shared by these static methods.
 */
package com.taldetor.android.gallery.service;

import android.app.NotificationManager;
import android.content.Context;

import com.taldetor.android.Logger;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import garteto.util.UploadUtils;
import garteto.config.ImageTags;

public class UploaderJob implements ImageTags {
    
    final static String LOG_TAG = UploaderJob.class.getSimpleName() +" - ";
    
    static HashMap socialJobMap = new HashMap();
    
    static File jobFile;
    static File imageFile;
    
    static Boolean isBusy = false;
    
    private final static int SCHEDULE_RATE = 20; // in seconds
    private static Runnable uploader;
    
    public void UploaderJob() {}
    
    public static void startJob(Context context) {
        ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
        // uploader is replaced on every call, so a later checkForFileDelete reruns the task built
        // in the most recent call.
        uploader = new SocialUploadTask(context);
        if(!isBusy) {
            scheduler.scheduleAtFixedRate(uploader, 50, SCHEDULE_RATE, TimeUnit.SECONDS);
        }
    }
    
    private static void deleteJobFiles() {
        try {
            // Each file is deleted only if it is set and still exists; any error during deletion
            // is ignored.
            if(jobFile != null && jobFile.exists()) {
                jobFile.delete();
            }
            if(imageFile != null && imageFile.exists()) {
                imageFile.delete();
            }
            Logger.debug(LOG_TAG, " deleteJobFiles.......... ");
        } catch(Exception e) {}
        
    }

    public static void checkForFileDelete(Context context) {
        boolean empty = socialJobMap.isEmpty();
        try {
        if(empty) {
            deleteJobFiles();
            isBusy = false;
            NotificationManager mNotificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
            // When no unsent pictures remain, the notification with id 12345 is cancelled;
            // otherwise a failure notification for the unsent ones is shown.
            if(UploadUtils.countUnsentPics(context, 2131230841, 2131231327) == 0) {
                mNotificationManager.cancel(12345);
            } else {
                UploadUtils.showUnsentNotification(context, null, 2131230841, 2131231327, 2130837608, context.getString(R.string.gallery_social_failed_title));
            }
            // uploader stays null until startJob has run at least once, so this direct run happens
            // only after a job was started.
            if(uploader != null) {
                uploader.run();
            }
        }
        } catch(Exception e) { e.printStackTrace(); isBusy=false; }
        
    }
    
}
