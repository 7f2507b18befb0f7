/*
 * Runnable telling the listener's fragment adapter that its data changed, so the attached view
 * redraws.
 */
package garteto.picasa;

class AdapterRefresher implements Runnable {
    final SpinnerItemClickListener owner;
    
    AdapterRefresher(SpinnerItemClickListener owner) {
        this.owner = owner;
    }
    
    public void run() {
        this.owner.owner.adapter.notifyDataSetChanged();
    }
}
