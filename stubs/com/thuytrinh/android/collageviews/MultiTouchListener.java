/*
 * Stand-in for the collage-views library's MultiTouchListener, which no registry here serves:
 * a small replacement written for this project. One finger drags the view it is set on, two
 * fingers scale and rotate it.
 */
package com.thuytrinh.android.collageviews;

import android.view.MotionEvent;
import android.view.View;

public class MultiTouchListener implements View.OnTouchListener {

    private float startX, startY, startTranslationX, startTranslationY;
    private float startSpan, startAngle, startScale, startRotation;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                start(view, event);
                break;
            case MotionEvent.ACTION_MOVE:
                float[] p = pointsInParent(view, event);
                view.setTranslationX(startTranslationX + p[0] - startX);
                view.setTranslationY(startTranslationY + p[1] - startY);
                if (p.length == 4 && startSpan > 0) {
                    float scale = startScale * span(p) / startSpan;
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                    view.setRotation(startRotation + angle(p) - startAngle);
                }
                break;
        }
        return true;
    }

    /**
     * Takes the current pointers as the start of a gesture. A lifting pointer is left out.
     */
    private void start(View view, MotionEvent event) {
        float[] p = pointsInParent(view, event);
        startX = p[0];
        startY = p[1];
        startTranslationX = view.getTranslationX();
        startTranslationY = view.getTranslationY();
        startSpan = p.length == 4 ? span(p) : 0;
        startAngle = p.length == 4 ? angle(p) : 0;
        startScale = view.getScaleX();
        startRotation = view.getRotation();
    }

    /**
     * The first two pointers still down, in the parent's coordinates, which the view's own
     * transform does not change.
     */
    private static float[] pointsInParent(View view, MotionEvent event) {
        int skip = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        float[] p = new float[4];
        int n = 0;
        for (int i = 0; i < event.getPointerCount() && n < 4; i++) {
            if (i == skip) continue;
            p[n++] = event.getX(i);
            p[n++] = event.getY(i);
        }
        view.getMatrix().mapPoints(p);
        return n == 4 ? p : new float[]{p[0], p[1]};
    }

    private static float span(float[] p) {
        return (float) Math.hypot(p[2] - p[0], p[3] - p[1]);
    }

    private static float angle(float[] p) {
        return (float) Math.toDegrees(Math.atan2(p[3] - p[1], p[2] - p[0]));
    }
}
