package garteto.facebook;

class StopProgressRunnable implements Runnable {

    final StatusOwner owner;

    StopProgressRunnable(final StatusOwner statusowner) {
        super();
        owner = statusowner;
    }

    public void run() {
        if (owner.listener != null) {
            owner.listener.hideProgress();
            owner.listener.showError();
        }
    }
}
