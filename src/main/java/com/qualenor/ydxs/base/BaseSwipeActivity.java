package com.qualenor.ydxs.base;

import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Finishes the screen on a swipe to the right that starts at the left edge, unless a subclass
 * turns it off with isSupportSwipeBack.
 */
public class BaseSwipeActivity extends AppCompatActivity {

    /** A swipe must start this close to the left edge. */
    private static final int EDGE_DP = 20;
    /** and move at least this far to the right. */
    private static final int DISTANCE_DP = 100;

    private float downX;
    private float downY;
    private boolean fromEdge;

    public boolean isSupportSwipeBack() {
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!isSupportSwipeBack()) {
            return super.dispatchTouchEvent(ev);
        }
        float density = getResources().getDisplayMetrics().density;
        boolean swiped = false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                fromEdge = downX <= EDGE_DP * density;
                break;
            case MotionEvent.ACTION_UP:
                float dx = ev.getRawX() - downX;
                float dy = Math.abs(ev.getRawY() - downY);
                // Mostly horizontal: at least twice as far across as up or down.
                swiped = fromEdge && dx >= DISTANCE_DP * density && dx > 2 * dy;
                fromEdge = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                fromEdge = false;
                break;
        }
        boolean handled = super.dispatchTouchEvent(ev);
        if (swiped) {
            finish();
            return true;
        }
        return handled;
    }

    public void onClick(View v) {
    }
}
