package garteto.facebook;

class RefreshRunnable implements Runnable {

    final FriendsLoaderThread owner;

    RefreshRunnable(final FriendsLoaderThread friendsloaderthread) {
        super();
        owner = friendsloaderthread;
    }

    public void run() {
        try {
            if (owner.owner.listener != null) {
                owner.owner.listener.hideProgressDialog();
            }
        } catch (ClassCastException classcastexception) {
            classcastexception.printStackTrace();
        }
    }
}
