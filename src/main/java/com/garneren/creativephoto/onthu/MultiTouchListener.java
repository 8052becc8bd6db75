package com.garneren.creativephoto.onthu;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * One finger drags the view, two fingers scale, rotate and move it, and a tap clicks the view, or
 * its parent when the view has no click listener. The fingers are read in the parent's
 * coordinates, so the deltas do not depend on the view's own translation, scale or rotation.
 */
public class MultiTouchListener implements View.OnTouchListener {
    float downX, downY;   // position of ACTION_DOWN, for tap detection
    float lastX, lastY;   // last position of the first finger
    float lastSpan, lastAngle, lastMidX, lastMidY; // last two-finger state
    boolean tap;          // still a possible tap
    boolean rebase;       // pointer count changed, restart the deltas on the next move

    public MultiTouchListener() {
    }

    @Override
    public boolean onTouch(View view, MotionEvent viewEvent) {
        // the fingers in the parent's coordinates, which stay put while the view moves and turns
        MotionEvent event = MotionEvent.obtain(viewEvent);
        event.transform(view.getMatrix());
        event.offsetLocation(view.getLeft(), view.getTop());
        float x = event.getX();
        float y = event.getY();
        int slop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                tap = true;
                rebase = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                tap = false;
                savePinch(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                rebase = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (rebase) {
                    rebase = false;
                    lastX = x;
                    lastY = y;
                    if (event.getPointerCount() > 1) savePinch(event);
                    break;
                }
                if (event.getPointerCount() > 1) {
                    float span = span(event);
                    if (lastSpan > 0 && span > 0) {
                        float scale = view.getScaleX() * span / lastSpan;
                        view.setScaleX(scale);
                        view.setScaleY(scale);
                    }
                    float d = angle(event) - lastAngle;
                    if (d > 180) d -= 360;
                    else if (d < -180) d += 360;
                    view.setRotation(view.getRotation() + d);
                    view.setTranslationX(view.getTranslationX() + midX(event) - lastMidX);
                    view.setTranslationY(view.getTranslationY() + midY(event) - lastMidY);
                    savePinch(event);
                } else {
                    view.setTranslationX(view.getTranslationX() + x - lastX);
                    view.setTranslationY(view.getTranslationY() + y - lastY);
                    lastX = x;
                    lastY = y;
                    if (Math.abs(x - downX) > slop || Math.abs(y - downY) > slop) tap = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (tap && Math.abs(x - downX) <= slop && Math.abs(y - downY) <= slop
                        && !view.performClick() && view.getParent() instanceof View) {
                    ((View) view.getParent()).performClick();
                }
                tap = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                tap = false;
                break;
        }
        event.recycle();
        return true;
    }

    // remembers span, angle and midpoint of the first two fingers
    private void savePinch(MotionEvent event) {
        lastSpan = span(event);
        lastAngle = angle(event);
        lastMidX = midX(event);
        lastMidY = midY(event);
    }

    private float span(MotionEvent e) {
        return (float) Math.hypot(e.getX(1) - e.getX(0), e.getY(1) - e.getY(0));
    }

    private float angle(MotionEvent e) {
        return (float) Math.toDegrees(Math.atan2(e.getY(1) - e.getY(0), e.getX(1) - e.getX(0)));
    }

    private float midX(MotionEvent e) {
        return (e.getX(0) + e.getX(1)) / 2;
    }

    private float midY(MotionEvent e) {
        return (e.getY(0) + e.getY(1)) / 2;
    }
}
