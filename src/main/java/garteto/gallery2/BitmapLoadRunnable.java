package garteto.gallery2;

/**
 * Body of the folder adapter's decoder thread.
 */
class BitmapLoadRunnable implements Runnable {
	final FolderAdapter owner;

	BitmapLoadRunnable(FolderAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.loadBitmapsLoop();
	}
}
