/*
 * Collects a lock pattern by touch: each touch event adds any untouched dot the finger comes near,
 * onDraw shows chosen dots brighter with lines between them, and lifting hands the dot order to
 * the listener. While a line is drawn it turns off paging of a LockTabActivity host so the drag
 * does not swipe pages.
 */
package com.renmelix.diary.customComponents;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.renmelix.diary.activity.LockTabActivity;

import java.util.ArrayList;

/**
 * 3x3 dots; the line follows the finger. On lifting, the listener gets the dots (0-8) as a string.
 */
public class PatternView extends View {
    public interface OnPatternListener {
        void onPattern(String pattern);
    }

    /**
     * Dots in the order they were touched; the contains check in onTouchEvent keeps each dot at
     * most once.
     */
    private final ArrayList<Integer> dots = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float fingerX, fingerY;
    private boolean drawing;
    private OnPatternListener listener;

    public PatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(10);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    public void clear() {
        dots.clear();
        invalidate();
    }

    private float side() {
        return Math.min(getWidth(), getHeight());
    }

    private float x(int dot) {
        // Centres the 3x3 grid in the largest square that fits; dot 5 (column 2) sits at side*5/6
        // from the square's left edge.
        return (getWidth() - side()) / 2 + side() * (dot % 3 * 2 + 1) / 6;
    }

    private float y(int dot) {
        return (getHeight() - side()) / 2 + side() * (dot / 3 * 2 + 1) / 6;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < 9; i++) {
            paint.setAlpha(dots.contains(i) ? 255 : 110);
            canvas.drawCircle(x(i), y(i), side() / 20, paint);
        }
        paint.setAlpha(255);
        for (int i = 0; i < dots.size(); i++) {
            boolean last = i == dots.size() - 1;
            // Each segment joins a dot to the next one; the last dot's segment runs to the finger
            // only while the finger is down.
            if (!last || drawing) {
                canvas.drawLine(x(dots.get(i)), y(dots.get(i)), last ? fingerX : x(dots.get(i + 1)), last ? fingerY : y(dots.get(i + 1)), paint);
            }
        }
    }

    private void setPaging(boolean enabled) {
        if (getContext() instanceof LockTabActivity) {
            ((LockTabActivity) getContext()).setPagingEnabled(enabled);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        fingerX = event.getX();
        fingerY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dots.clear();
                drawing = true;
                setPaging(false);
            // No break: a touch-down falls through so the dot under the first touch is picked up
            // too.
            case MotionEvent.ACTION_MOVE:
                for (int i = 0; i < 9; i++) {
                    // The hit radius of side/8 is less than half the side/3 spacing of dots, so
                    // one position can hit only one dot.
                    if (!dots.contains(i) && Math.hypot(fingerX - x(i), fingerY - y(i)) < side() / 8) {
                        dots.add(i);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                drawing = false;
                setPaging(true);
                // A cancel only ends the drawing; touching dots 0, 4 and 8 and then lifting
                // reports "048".
                if (event.getActionMasked() == MotionEvent.ACTION_UP && !dots.isEmpty() && listener != null) {
                    StringBuilder pattern = new StringBuilder();
                    for (int dot : dots) {
                        pattern.append(dot);
                    }
                    listener.onPattern(pattern.toString());
                }
                break;
        }
        invalidate();
        return true;
    }
}
