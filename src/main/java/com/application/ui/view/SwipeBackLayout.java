/*
 * Wraps an activity's content view so that a drag beginning within 20 dp of the left edge slides
 * it to the right. onInterceptTouchEvent decides whether a gesture is a swipe and sets dragging.
 * Once it returns true, the rest of that gesture reaches onTouchEvent, which moves the content and
 * reports progress. On release the content is either pushed fully off screen or snapped back.
 * attachToActivity must run before any swipe can start, because content stays null until then.
 */
package com.application.ui.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Holds an activity's content and lets a swipe that starts at the left edge drag it to the right.
 * Released past half the width, the content leaves and the swipe is reported finished; otherwise it
 * goes back.
 */
public class SwipeBackLayout extends FrameLayout {

    /** Hears a swipe start, move (left offset and share of the width) and finish. */
    public interface SwipeListener {
        void onSwipeStarted();

        /** state is 0 (idle): the content is off screen and no longer dragged. */
        void onSwipeFinished(int state);

        void onSwipeProgress(int position, float ratio);
    }

    public SwipeListener listener;
    public View content;
    public float downX;
    public boolean dragging;

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeListener(SwipeListener listener) {
        this.listener = listener;
    }

    /** Moves the window's content into this layout and puts this layout in the window. */
    public void attachToActivity(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        content = decor.getChildAt(0);
        decor.removeView(content);
        addView(content);
        decor.addView(this);
    }

    /** Width of the left edge where a swipe may start. */
    public float edgeSize() {
        return 20 * getResources().getDisplayMetrics().density;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Only a down event inside the edge starts a swipe; the later events of that gesture stay
        // intercepted because dragging remains true until up or cancel.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && content != null && event.getX() < edgeSize()) {
            downX = event.getX();
            dragging = true;
            if (listener != null) {
                listener.onSwipeStarted();
            }
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragging) {
            return super.onTouchEvent(event);
        }
        // Clamped at zero so that moving back past the start point never shifts the content left
        // of its place; for example, down at 10 px with the finger now at 4 px gives offset 0.
        float offset = Math.max(0, event.getX() - downX);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                content.setTranslationX(offset);
                if (listener != null) {
                    listener.onSwipeProgress((int) offset, offset / getWidth());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // A cancel always snaps back; on a 1080 px wide layout, an up at offset 541
                // finishes and an up at 540 returns.
                boolean finished = event.getActionMasked() == MotionEvent.ACTION_UP && offset > getWidth() / 2f;
                content.setTranslationX(finished ? getWidth() : 0);
                if (finished && listener != null) {
                    listener.onSwipeFinished(0);
                }
                break;
            default:
                break;
        }
        return true;
    }
}
