/*
 * Trims the owner adapter's cache with trimCache(true), then nulls every slot of its views array.
 */
package garteto.gallery2;

class ClearCellsRunnable implements Runnable {

	final ImagePagerAdapter owner;
	private final int offset;

	ClearCellsRunnable(ImagePagerAdapter imagePagerAdapter, int offset) {
		owner=imagePagerAdapter;
		this.offset=offset;
	}

	public void run() {
		int firstIdx = owner.currentIndex - offset;
		// lastIdx is clamped to the last position. For example, currentIndex 8, offset 3 and count
		// 10 give 9 rather than 11.
		int lastIdx = owner.currentIndex + offset >= owner.getCount() ? owner.getCount() - 1 : owner.currentIndex + offset;
		owner.trimCache(true);
		for (int i=0; i<owner.views.length; i++) {
			owner.views[i]=null;
		}

	}

}
