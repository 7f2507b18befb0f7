/*
 * Runnable that toggles the bars for the owning pager's current page, but only while that pager is
 * not auto-scrolling.
 */
package com.taldetor.android.picsin.views;

class AutoSlideTask implements Runnable
{
    final UiPostRunnable pager;

    AutoSlideTask(UiPostRunnable pager)
    {
        this.pager = pager;
    }

    @Override
    public void run()
    {
        if (!pager.owner.autoScrolling)
        {
            this.pager.owner.toggleBars(this.pager.owner.getCurrentItem());
        }
    }
}
