/*
 * Background thread that dispatches on the sort key: stat_rates runs showPopular, published_at
 * runs showRecent, and any other key does nothing.
 */
package garteto.gallery;

class ItemsLoaderThread extends Thread
{
    private final String sortOrder;
    final ItemsFragment fragment;
    
    ItemsLoaderThread(final ItemsFragment fragment, final String sortOrder) {
        this.fragment = fragment;
        this.sortOrder = sortOrder;
    }
    
    @Override
    public void run() {
        if (this.sortOrder.equals("stat_rates")) {
            this.fragment.showPopular();
        }
        else if (this.sortOrder.equals("published_at")) {
            this.fragment.showRecent();
        }
    }
}
