package garteto.gallery2;

/**
 * Shows the current local page again from the cache, decoding it if it is not cached.
 */
class ImmediateLoader implements Runnable {
	final ImagePagerAdapter owner;

	ImmediateLoader(ImagePagerAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		int position = owner.currentIndex;
		if (position >= 0 && position < owner.views.length && owner.views[position] != null) {
			owner.displayBitmap(position, owner.views[position]);
		}
	}
}
