package garteto.gallery2;

/**
 * Loads the current web page's image, unless it was the last one loaded.
 */
class DeferredLoader implements Runnable {
	final ImagePagerAdapter owner;

	DeferredLoader(ImagePagerAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		int position = owner.currentIndex;
		if (position >= 0 && position < owner.views.length && owner.views[position] != null) {
			owner.loadFromWeb(position, owner.views[position]);
		}
	}
}
