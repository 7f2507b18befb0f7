/*
 * Looper thread whose MessageHandler is created on it and stored as loader.handler, so that field
 * is set only once the thread runs; messages are then handled here until the looper quits.
 */
package garteto.gallery2;

import android.os.Looper;

import com.taldetor.android.Logger;

public class SmallImageThread extends Thread {
    final ImagePagerAdapter loader;
    
    protected SmallImageThread(ImagePagerAdapter loader) {
        this.loader=loader;
    }

    @Override
    public void run() {
        super.run();
        setName("small_image_loader_thread");
        Logger.debug("thread started");
        Looper.prepare();
        loader.handler = new MessageHandler(this);
        Looper.loop();
    }
}
