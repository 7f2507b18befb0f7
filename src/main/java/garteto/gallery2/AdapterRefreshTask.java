package garteto.gallery2;

final class AdapterRefreshTask implements Runnable
{
    final FolderAdapter owner;

    AdapterRefreshTask(final FolderAdapter adpt)
    {
        this.owner = adpt;
    }

    @Override
    public final void run()
    {
        // tryLock skips the copy rather than waiting when sortLock is held elsewhere; needsRefresh
        // then keeps its old value.
        if (owner.sortLock.tryLock())
        {
            System.arraycopy(owner.sortedEntries, 0, owner.items, 0, owner.visibleCount);
            owner.itemCount = owner.visibleCount;
            owner.sortLock.unlock();
            owner.notifyDataSetChanged();
            owner.needsRefresh = true;
        }
    }
}
