/*
 * Animates a zoom on an ImageViewWithZoom: each run computes the scale for the time elapsed, zooms
 * around the fixed centre point, and reposts itself on the view's handler until the duration has
 * passed.
 */
package com.taldetor.android.picsin.views;

class ZoomAnimationTask implements Runnable
{
    final ImageViewWithZoom zoomView;
    private final float duration;
    private final long startTime;
    private final float startScale;
    private final float scaleRate;
    private final float centerX;
    private final float centerY;

    ZoomAnimationTask(ImageViewWithZoom imageViewWithZoom, float duration, long startTime, float startScale, float scaleRate, float centerX, float centerY)
    {
        this.zoomView = imageViewWithZoom;
        this.duration = duration;
        this.startTime = startTime;
        this.startScale = startScale;
        this.scaleRate = scaleRate;
        this.centerX = centerX;
        this.centerY = centerY;
    }

    @Override
    public void run()
    {
        long now = System.currentTimeMillis();
        // Elapsed time is capped at duration, so the last frame lands exactly on startScale +
        // scaleRate * duration; for example, start 1, rate 0.005 per ms and duration 200 give 1.4
        // at 80 ms and 2.0 at the end.
        float elapsed = Math.min(this.duration, (float)(now - this.startTime));
        float scale = this.startScale + this.scaleRate * elapsed;

        this.zoomView.zoomToPoint(scale, centerX, centerY);

        // Keep animating until the duration has passed
        if (elapsed < this.duration)
        {
            this.zoomView.handler.post(this);
        }
    }
}
