/*
 * UI-thread step after a tap on a search type: it redraws the type strip with the new selection,
 * then applies that position as the search type.
 */
package garteto.gallery;

class SelectItemRunnable implements Runnable {
    private final int position;
    final ItemClickListener owner;

    SelectItemRunnable(ItemClickListener itemclicklistener, int i) {
        owner = itemclicklistener;
        position = i;
    }

    public void run() {
        owner.owner.sortAdapter.notifyDataSetChanged();
        owner.owner.setSearchType(position);
    }
}
