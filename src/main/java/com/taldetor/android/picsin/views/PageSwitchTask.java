/*
 * Runnable that, when run, calls toggleBars with its stored page index on the owner held by its
 * ActivityPostRunnable.
 */
package com.taldetor.android.picsin.views;

class PageSwitchTask implements Runnable
{
    private final int pageIndex;

    final ActivityPostRunnable owner;

    PageSwitchTask(ActivityPostRunnable owner, int pageIndex)
    {
        this.owner = owner;
        this.pageIndex = pageIndex;
    }

    @Override
    public void run()
    {

        this.owner.owner.toggleBars(pageIndex);
    }
}
