/*
 * Runs activity.loadMemboxes on its own thread so the starter does not wait for it; any exception
 * is printed and the thread ends.
 */
package com.taldetor.android.api.activity;

class CreateMemboxThread extends Thread {
    final CreateMemboxActivity activity;
    
    CreateMemboxThread(CreateMemboxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            activity.loadMemboxes();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
