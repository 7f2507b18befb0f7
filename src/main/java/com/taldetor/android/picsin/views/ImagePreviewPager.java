/*
 * Full-screen image pager that splits each touch between panning the zoomable image on the current
 * page and letting ViewPager change pages, and that shows or hides the activity's bars on taps.
 * onTouchEvent records the touch-down point on ACTION_DOWN, pans the image on ACTION_MOVE until it
 * reaches an edge, and on ACTION_UP detects taps and double-taps, flings the image and snaps it
 * back inside the screen. Taps are not handled at once: scheduleSlideTo and scheduleAutoSlide post
 * runnables on one-shot executors, and toggleBars does the actual show or hide. screenWidth and
 * screenHeight, read from the Activity's display, drive every clamp.
 */
package com.taldetor.android.picsin.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.taldetor.android.Logger;
import com.taldetor.android.picsin.activity.ImagePreviewActivity;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import garteto.gallery2.ImagePagerAdapter;

public class ImagePreviewPager extends ViewPager
{
    protected Context context = null;
    /**
     * Obtained lazily on the first event of a gesture and recycled at the end of ACTION_UP, so
     * each gesture starts with a fresh tracker.
     */
    protected VelocityTracker velocityTracker;
    protected boolean barsVisible = false;
    /**
     * Fallback sizes only; the constructor and refreshScreenSize overwrite both with the real
     * display size in pixels.
     */
    protected int screenHeight = 480;
    protected int screenWidth = 320;
    /**
     * Time of the last ACTION_DOWN; it is set to 0 once the finger moves more than 10 px, which
     * makes the quick-tap check on ACTION_UP fail.
     */
    protected long touchDownTime = 0;
    protected float touchDownX = 0f;
    protected float touchDownY = 0f;
    protected float lastTouchX = 0f;
    protected boolean dragging = false;
    protected boolean pendingHide = false;
    /**
     * Time of the previous ACTION_UP that was not the second half of a double tap; 0 means there
     * is no pending first tap.
     */
    protected long lastTapTime = 0;
    protected final int doubleTapTimeout = ViewConfiguration.getDoubleTapTimeout();
    protected boolean slideEnabled = false;
    protected boolean touching = false;
    protected boolean swipingBackward = false, swipingForward = false;
    protected boolean interceptLocked = false;
    protected boolean doubleTapped = false;
    /**
     * Set by scheduleSlideTo; while it is true, AutoSlideTask leaves the bars alone.
     */
    protected boolean autoScrolling = false;
    
    /**
     * Zoom view of the page under the finger, cached on ACTION_DOWN and reused by the move, cancel
     * and up handling.
     */
    protected ImageViewWithZoom currentZoomView; 

    /**
     * The context must be an Activity, because it is cast to one here to read the display size and
     * again in toggleBars to find views.
     */
    public ImagePreviewPager(Context context)
    {

        super(context);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        this.screenHeight = displaymetrics.heightPixels;
        this.screenWidth = displaymetrics.widthPixels;

        this.context = context;

    }

    /**
     * Toggles the bars right away, then runs a UiPostRunnable after milis ms on a single-use
     * thread; shutdown only blocks new submissions, so under the executor's default policy the
     * already scheduled task still fires.
     */
    public void scheduleAutoSlide(long milis)
    {
        toggleBars(getCurrentItem());
        ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
        executor.schedule(new UiPostRunnable(this), milis, TimeUnit.MILLISECONDS);
        executor.shutdown();
    }

    public void setAutoScrolling(boolean scrolling) {
        this.autoScrolling = scrolling;
    }
    
    /**
     * A request to enable sliding is only kept while a finger is down; otherwise the flag is
     * forced to false.
     */
    public void setSlideEnabled(boolean bool)
    {
        if (this.touching)
        {
            this.slideEnabled = bool;
        }
        else
        {
            this.slideEnabled = false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {

        // The adapter must be an ImagePagerAdapter, since every branch below reads the current
        // page and view from it.
        ImagePagerAdapter adapter = (ImagePagerAdapter)getAdapter();
        
        if (velocityTracker == null)
        {
            velocityTracker = VelocityTracker.obtain();
        }
        // Every event, DOWN and UP included, is added, so the velocity computed on ACTION_UP
        // covers the whole gesture.
        velocityTracker.addMovement(event);

        final int action	= event.getAction();
        final float	x	= event.getX();
        

        switch (action)
        {
            case MotionEvent.ACTION_DOWN:
            {

                touching = true;
                touchDownTime = System.currentTimeMillis();

                dragging = false;

                currentZoomView = (ImageViewWithZoom) adapter.getCurrentView().findViewById(2131493195);

                this.lastTouchX = x;
                // touchDownX and touchDownY act as the pan anchor: ACTION_MOVE measures image pans
                // from them and moves them along after each pan.
                touchDownX = event.getX();
                touchDownY = event.getY();
                ((ImageViewWithZoom) adapter.getCurrentView().findViewById(2131493195)).setTouchPoint(event);
                break;
            }
            case MotionEvent.ACTION_MOVE:
            {

                // getDrawingRect reports the pager's scroll offset, so r.left is how far the pages
                // have been scrolled horizontally.
                Rect r = new Rect();
                getDrawingRect(r);

                // Moving too far from the touch-down point cancels tap and double-tap detection
                if (Math.pow((touchDownX - event.getX()), 2) + Math.pow((touchDownY - event.getY()), 2) > 100)
                {
                    // Example: a move of 6 px across and 8 px down gives 36 + 64 = 100, which
                    // still counts as a tap; 7 and 8 give 113 and clear both times.
                    touchDownTime = 0;
                    lastTapTime = 0;
                }

                // Positive when the finger moved left since the last event, negative when it moved
                // right; lastTouchX is updated next, so each event measures only its own step.
                final int dX = (int) (this.lastTouchX - x);

                this.lastTouchX = x;

                if (currentZoomView == null){
                    currentZoomView = (ImageViewWithZoom) adapter.getCurrentView().findViewById(2131493195);
                }
                currentZoomView.invalidate();

                final ImageViewWithZoom _view = (ImageViewWithZoom) adapter.getCurrentView().findViewById(2131493195);
                if (_view == null){
                    Logger.debug("not slide 1");
                    return false;
                }

                _view.currentScale = _view.fitScale;

                // Finger moving right. If the pager is already scrolled past the current page's
                // start, a page change is under way and ViewPager keeps the gesture; for example,
                // on page 2 with a 320 px screen and a 10 px margin, that start is 2 * 330 = 660.
                if (dX < 0){
                    if (r.left > adapter.getCurrentPosition() * (screenWidth + this.getPageMargin())){
                        return super.onTouchEvent(event);
                    }

                    swipingForward = true;
                    swipingBackward = false;
                    // While the image can still scroll, the whole step since the anchor pans it at
                    // once (duration 0), and returning false keeps ViewPager from seeing the move.
                    if (currentZoomView.canScrollLeft()){
                        currentZoomView.scroller.startScroll(currentZoomView.scrollX, currentZoomView.scrollY, (int) (touchDownX - event.getX()), (int) (touchDownY - event.getY()), 0);
                        currentZoomView.setScroll(currentZoomView.scrollX + (int) (touchDownX - event.getX()),
                                currentZoomView.scrollY + (int) (touchDownY - event.getY()));
                        touchDownX = event.getX();
                        touchDownY = event.getY();
                        Logger.debug("not slide 2");
                        return false;
                    }
                    else if (adapter.getCurrentPosition() == 0){
                        currentZoomView.scroller.startScroll(currentZoomView.scrollX, currentZoomView.scrollY, (int) (touchDownX - event.getX()), 0, 0);
                        currentZoomView.setScroll(currentZoomView.scrollX + (int) (touchDownX - event.getX()), currentZoomView.scrollY);
                        touchDownX = event.getX();
                    }

                }
                else if (dX > 0){

                    // Mirror of the branch above for a finger moving left, with the page start
                    // checked from the other side.
                    if (r.left < adapter.getCurrentPosition() * (screenWidth + this.getPageMargin())){
                        return super.onTouchEvent(event);
                    }

                    swipingForward = false;
                    swipingBackward = true;
                    if (currentZoomView.canScrollRight()){

                        currentZoomView.scroller.startScroll(currentZoomView.scrollX, currentZoomView.scrollY, (int) (touchDownX - event.getX()),
                                (int) (touchDownY - event.getY()), 0);
                        currentZoomView.setScroll(currentZoomView.scrollX + (int) (touchDownX - event.getX()),
                                currentZoomView.scrollY + (int) (touchDownY - event.getY()));
                        touchDownX = event.getX();
                        touchDownY = event.getY();
                        Logger.debug("not slide 3");
                        return false;
                    }
                    else if (adapter.getCurrentPosition() == adapter.getCount() - 1){
                        currentZoomView.scroller.startScroll(currentZoomView.scrollX, currentZoomView.scrollY, (int) (touchDownX - event.getX()), 0, 0);
                        currentZoomView.setScroll(currentZoomView.scrollX + (int) (touchDownX - event.getX()), currentZoomView.scrollY);
                        touchDownX = event.getX();
                    }
                }

                break;
            }
            case MotionEvent.ACTION_CANCEL:
            {
                // A cancel is swallowed while the image could still scroll in the direction of the
                // last step, or while intercepting is locked; otherwise there is no break, and it
                // falls through into the ACTION_UP handling.
                if (lastTouchX - event.getX() > 0 && currentZoomView.canScrollLeft()){
                    return true;
                }
                else if (lastTouchX - event.getX() < 0 && currentZoomView.canScrollRight()){
                    return true;
                }
                else if (interceptLocked){
                    return true;
                }
            }
            case MotionEvent.ACTION_UP:
            {
                touching = false;

                // Measured from the previous tap's ACTION_UP; because moves reset lastTapTime to
                // 0, a drag never becomes the first half of a double tap.
                final long elapsed = System.currentTimeMillis() - lastTapTime;
                doubleTapped = false;
                if (elapsed < doubleTapTimeout)
                {
                    // A second tap inside the system double-tap timeout zooms at the tap point and
                    // clears lastTapTime, so a third tap starts a new pair instead of zooming
                    // again.
                    doubleTapped = true;
                    zoomAt(event.getX(), event.getY());
                    lastTapTime = 0;
                }
                else
                {
                    doubleTapped = false;
                    lastTapTime = System.currentTimeMillis();

                }


                // A single quick tap (under 300 ms from touch-down, no move beyond 10 px) calls
                // scheduleSlideTo, whose delay gives a second tap time to arrive.
                if (System.currentTimeMillis() - touchDownTime < 300 && !doubleTapped)
                {
                    scheduleSlideTo(adapter.getCurrentPosition());
                }
                // A unit of 1000 makes the velocities below pixels per second.
                velocityTracker.computeCurrentVelocity(1000);

                final int intScreenHeight = screenHeight;

                final ImageViewWithZoom _view = currentZoomView;

                if (_view == null || velocityTracker == null){
                    return true;
                }

                // Fling the image by a third of the velocity, clamped to its edges
                if (_view.canScrollRight() && velocityTracker.getXVelocity() <= 0
                        || _view.canScrollLeft() && velocityTracker.getXVelocity() >= 0)
                {
                    // Example: an X velocity of -900 px/s gives endScrollX = 300, moving the image
                    // 300 px over the next second unless an edge clamp below shortens it.
                    int endScrollX = -(int) velocityTracker.getXVelocity() / 3;
                    int endScrollY = -(int) velocityTracker.getYVelocity() / 3;

                    // After the fling, the image's top on screen would be at -scrollY - endScrollY
                    // + top; if that leaves a gap above, the fling is cut so the top lands exactly
                    // at 0. The next check does the same for a gap below the bottom.
                    if (-_view.scrollY - endScrollY + _view.getDisplayRect().top > 0){
                        endScrollY = -_view.scrollY + (int) _view.getDisplayRect().top;
                    }

                    if (-_view.scrollY - endScrollY + _view.getDisplayRect().bottom < intScreenHeight){
                        endScrollY = -_view.scrollY + (int) _view.getDisplayRect().bottom - intScreenHeight;
                    }

                    //expand the area to check for the horizontal scroller position
                    if (-_view.scrollX - endScrollX + _view.getDisplayRect().left > 0){
                        // Horizontally, the clamp stops the image edge 50 px inside the screen
                        // rather than at the border.
                        endScrollX = -_view.scrollX + (int) _view.getDisplayRect().left - 50;
                    }

                    if (-_view.scrollX - endScrollX + _view.getDisplayRect().right < screenWidth){
                        endScrollX = -_view.scrollX + (int) _view.getDisplayRect().right - screenWidth + 50;
                    }

                    _view.scroller.startScroll(_view.scrollX, _view.scrollY, endScrollX, endScrollY, 1000);
                    _view.setScroll(_view.scrollX + endScrollX, _view.scrollY + endScrollY);
                    _view.invalidate();
                }


                // After any fling, a zoomed image taller than the screen is snapped so that a gap
                // at its top or bottom closes, and one shorter than the screen is centred
                // vertically.
                if (_view.isZoomed()){
                    if(-_view.scrollY + _view.getDisplayRect().bottom > intScreenHeight &&
                            -_view.scrollY + _view.getDisplayRect().top > 0  && _view.getDisplayRect().height() > intScreenHeight){

                        _view.scroller.startScroll(_view.scrollX, _view.scrollY, 0, -_view.scrollY + (int) _view.getDisplayRect().top, 1000);
                        _view.setScroll(_view.scrollX, (int) _view.getDisplayRect().top);
                        _view.invalidate();
                    }
                    else if(-_view.scrollY + _view.getDisplayRect().bottom < intScreenHeight &&
                            -_view.scrollY + _view.getDisplayRect().top < 0 && _view.getDisplayRect().height() > intScreenHeight){

                        _view.scroller.startScroll(_view.scrollX, _view.scrollY, 0,
                                (int)_view.getDisplayRect().bottom - _view.scrollY - intScreenHeight , 1000);
                        _view.setScroll(_view.scrollX, (int) _view.getDisplayRect().bottom - intScreenHeight);
                        _view.invalidate();
                    }
                    else if (_view.getDisplayRect().height() < screenHeight){

                        // Example: a 400 px tall image on a 480 px screen is placed with (480 -
                        // 400) / 2 = 40 px above it.
                        _view.scroller.startScroll(_view.scrollX, _view.scrollY, 0,
                                -_view.scrollY - ((int) (intScreenHeight - _view.getDisplayRect().height()) / 2) + (int)_view.getDisplayRect().top, 1000);
                        _view.setScroll(_view.scrollX, - ((int) (intScreenHeight - _view.getDisplayRect().height()) / 2) + (int) _view.getDisplayRect().top);
                        _view.invalidate();
                    }
                }
                else{

                    // An unzoomed image is scrolled back to 0,0 and laid out again.
                    _view.scroller.startScroll(_view.scrollX, _view.scrollY, -_view.scrollX, -_view.scrollY, 1000);
                    _view.setScroll(0, 0);
                    _view.layoutImage(true, true);
                    _view.invalidate();
                }

                // On the first page, a gap left of the image is closed: a wide image gets its left
                // edge aligned with the screen, and a narrower one is centred with (screenWidth -
                // width) / 2 on each side.
                if (adapter.getCurrentPosition() == 0 && -_view.scrollX + _view.getDisplayRect().left > 0){
                    if (_view.imageRect.width() >= screenWidth){

                        _view.scroller.startScroll(_view.scrollX, _view.scrollY, (int) (-_view.scrollX + _view.getDisplayRect().left), 0, 1000);
                        _view.setScroll((int)_view.getDisplayRect().left, _view.scrollY);
                        _view.invalidate();
                    }
                    else{
                        _view.scroller.startScroll(_view.scrollX, _view.scrollY,
                                -_view.scrollX - ((int) (screenWidth - _view.getDisplayRect().width()) / 2) + (int)_view.getDisplayRect().left, 0, 1000);
                        _view.setScroll(-((int) (screenWidth - _view.getDisplayRect().width()) / 2) + (int) _view.getDisplayRect().left, _view.scrollY);
                        _view.invalidate();
                    }

                }
                // On the last page, a gap right of the image is closed by centring it: its right
                // edge ends at screenWidth - (screenWidth - width) / 2, so its centre is at
                // screenWidth / 2 whatever its width.
                if (adapter.getCurrentPosition() == adapter.getCount() - 1 && -_view.scrollX + _view.getDisplayRect().right < screenWidth){

                    _view.scroller.startScroll(_view.scrollX, _view.scrollY,
                            (int) (-_view.scrollX + _view.getDisplayRect().right - screenWidth + (screenWidth - _view.getDisplayRect().width()) / 2.0F), 0, 1000);
                    _view.setScroll((int) (_view.getDisplayRect().right - screenWidth + (screenWidth - _view.getDisplayRect().width()) / 2.0F), _view.scrollY);
                    _view.invalidate();
                }

                Rect r = new Rect();
                getDrawingRect(r);

                // A near-still release (under 5 px/s) while the pager sits within one page margin
                // after a page start is consumed here, so ViewPager does not settle it; for
                // example, with 320 px pages and a 10 px margin, r.left = 665 gives 665 % 330 = 5,
                // which is under 10.
                if ( Math.abs(velocityTracker.getXVelocity()) < 5 && r.left % (screenWidth + this.getPageMargin()) < this.getPageMargin()){
                    if (velocityTracker != null)
                    {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }

                    return true;
                }

                // The tracker is recycled before super.onTouchEvent, so the next gesture obtains a
                // new one.
                if (velocityTracker != null)
                {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            }


        }
        // Moves that neither panned the image nor returned early, and cancels and releases that
        // reach here, are left to ViewPager for paging.
        return super.onTouchEvent(event);
    }

    public void setInterceptLocked(boolean locked){
        this.interceptLocked = locked;
    }

    /**
     * Looks the current page's zoom view up again rather than using the cached one, then lets it
     * toggle zoom centred on the tap point.
     */
    protected void zoomAt(float x, float y)
    {
        final ImagePagerAdapter adapter = (ImagePagerAdapter)this.getAdapter();
        currentZoomView = (ImageViewWithZoom) adapter.getCurrentView().findViewById(2131493195);
        currentZoomView.toggleZoom(x, y);
    }

    /**
     * Visible bars are hidden and hidden bars are shown, except that with pendingHide set, hiding
     * is replaced by the activity's hideControls: barsVisible stays true and only the flag clears,
     * so the next call hides normally. When the index is in range, the title shows the file name
     * of the page's path, so a path ending in /b.jpg shows b.jpg, and a path without a slash shows
     * in full because lastIndexOf returns -1.
     */
    public void toggleBars(int currentPosition)
    {
        final ImagePagerAdapter adapter = (ImagePagerAdapter)this.getAdapter();

        if (barsVisible)
        {
            if (pendingHide)
            {
                ((ImagePreviewActivity) context).hideControls();
                pendingHide = false;
            }
            else
            {
                final Animation zoomOutAnimation = AnimationUtils.loadAnimation(context, 2131034115);

                if (currentPosition < adapter.getCount() && currentPosition >= 0)
                {
                    final TextView _title = ((TextView) ((Activity) context).findViewById(2131493094));
                    _title.setText(adapter.getPath(currentPosition).substring(adapter.getPath(currentPosition).lastIndexOf("/") + 1));
                }

                ((Activity) context).findViewById(2131493053).startAnimation(zoomOutAnimation);
                ((Activity) context).findViewById(2131493053).setVisibility(View.INVISIBLE);

                ((Activity) context).findViewById(2131493076).setVisibility(View.INVISIBLE);

                barsVisible = false;
            }
        }
        else
        {
            final Animation zoomInAnimation = AnimationUtils.loadAnimation(context, 2131034114);

            if (currentPosition < adapter.getCount() && currentPosition >= 0)
            {
                final TextView _title = ((TextView) ((Activity) context).findViewById(2131493094));
                _title.setText(adapter.getPath(currentPosition).substring(adapter.getPath(currentPosition).lastIndexOf("/") + 1));
            }

            ((Activity) context).findViewById(2131493053).startAnimation(zoomInAnimation);
            ((Activity) context).findViewById(2131493053).setVisibility(View.VISIBLE);

            barsVisible = true;
        }
    }

    /**
     * When set, the next toggleBars call that would hide the bars calls the activity's
     * hideControls instead.
     */
    public void setPendingHide(boolean b)
    {

        this.pendingHide = b;
    }

    public boolean isBarsVisible()
    {

        return barsVisible;
    }

    /**
     * Marks the pager as auto-scrolling and runs an ActivityPostRunnable for the given page after
     * the double-tap timeout plus 50 ms, on a single-use executor whose shutdown still lets that
     * delayed task fire.
     */
    public void scheduleSlideTo(int _position)
    {
        doubleTapped = false;
        autoScrolling = true;
        ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
        executor.schedule(new ActivityPostRunnable(this, _position), doubleTapTimeout + 50, TimeUnit.MILLISECONDS);
        executor.shutdown();

    }

    /**
     * Rereads the display size; every clamp and page-offset check uses screenWidth and
     * screenHeight, so this must run after the display dimensions change, or those checks use the
     * old size.
     */
    public void refreshScreenSize()
    {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        this.screenHeight = displaymetrics.heightPixels;
        this.screenWidth = displaymetrics.widthPixels;
    }


}
