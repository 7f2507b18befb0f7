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
        // tryLock skips the copy rather than waiting when listLock is held elsewhere; refreshed
        // then keeps its old value.
        if (owner.listLock.tryLock())
        {
            System.arraycopy(owner.pendingItems, 0, owner.items, 0, owner.visibleCount);
            owner.itemCount = owner.visibleCount;
            owner.listLock.unlock();
            owner.notifyDataSetChanged();
            owner.refreshed = true;
        }
    }
}
