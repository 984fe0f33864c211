/*
 * Dot geometry comes from centerX, centerY and dotAt, which split the view into thirds.
 * onTouchEvent stores each touch point and feeds it to addDot, which appends newly hit dots and
 * reports copies of the list to the PatternListener. onDraw then repaints from the same dots list
 * after every event. The dots list, the touch point and the drawing flag are the state shared
 * between touch handling and drawing.
 */
package com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.pattern;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.activity.PatternLockActivity;

import java.util.ArrayList;
import java.util.List;

import app.pattern.PatternListener;

/**
 * A 3x3 grid of dots numbered 0 to 8, row by row. Touching down starts a pattern, each new dot
 * the finger passes is detected, lifting the finger hands the dot list on as progress, and the
 * next touch clears it. The path is drawn while drawPath is set and the lock screen's
 * pattern-visible setting allows it; error draws it in red.
 */
public class PatternLockerView extends View {
    /**
     * Lets the owner hide the path even when the lock screen's setting would show it.
     */
    public boolean drawPath = true;
    /**
     * Set by the owner; only a touch-down on a non-empty pattern clears it again.
     */
    public boolean error;

    /**
     * Dot numbers in the order they were entered; each dot appears at most once.
     */
    private final List<Integer> dots = new ArrayList<>();
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PatternListener listener;
    /**
     * Last touch position, used by addDot and as the loose end of the trailing line in onDraw.
     */
    private float touchX, touchY;
    private boolean drawing;

    public PatternLockerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStrokeWidth(8 * getResources().getDisplayMetrics().density);
        linePaint.setStyle(Paint.Style.STROKE);
    }

    public void setOnPatternChangedListener(PatternListener listener) {
        this.listener = listener;
    }

    private float centerX(int dot) {
        // dot % 3 is the column, giving centres at 1/6, 3/6 and 5/6 of the width; for dot 5 the
        // column is 2, so x = width * 5 / 6.
        return getWidth() * (dot % 3 * 2 + 1) / 6f;
    }

    private float centerY(int dot) {
        // dot / 3 is the row; dot 5 is in row 1, so y = height * 3 / 6, the middle.
        return getHeight() * (dot / 3 * 2 + 1) / 6f;
    }

    private int dotAt(float x, float y) {
        // The hit radius is a ninth of the shorter side, twice the drawn radius; in a 900-pixel
        // square the centres are 300 apart and the hit circles have radius 100, so they never
        // overlap and at most one dot matches.
        float radius = Math.min(getWidth(), getHeight()) / 9f;
        for (int dot = 0; dot < 9; dot++) {
            if (Math.hypot(x - centerX(dot), y - centerY(dot)) <= radius) return dot;
        }
        // -1 means the point lies between dots.
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only a non-empty pattern is cleared and reported, so the very first touch does
                // not fire onPatternCleared.
                if (!dots.isEmpty()) {
                    dots.clear();
                    error = false;
                    if (listener != null) listener.onPatternCleared(this);
                }
                drawing = true;
                if (listener != null) listener.onPatternStart(this);
                // The touch-down point itself may already be on a dot.
                addDot();
                break;
            case MotionEvent.ACTION_MOVE:
                addDot();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                addDot();
                drawing = false;
                // Progress is reported even when no dot was hit, as an empty list; a copy is
                // passed so the listener cannot change the view's list.
                if (listener != null) listener.onPatternProgress(this, new ArrayList<>(dots));
                break;
        }
        invalidate();
        // Returning true keeps the view receiving the MOVE and UP events of the gesture.
        return true;
    }

    private void addDot() {
        int dot = dotAt(touchX, touchY);
        // Dots already in the pattern are skipped, so passing back over a dot adds nothing.
        if (dot >= 0 && !dots.contains(dot)) {
            dots.add(dot);
            if (listener != null) listener.onPatternDetected(this, new ArrayList<>(dots));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Both switches must be on; with either one off, only gray dots are drawn and no lines.
        boolean showPath = drawPath && PatternLockActivity.patternVisible;
        int color = error ? Color.RED : Color.rgb(33, 150, 243);
        float radius = Math.min(getWidth(), getHeight()) / 18f;
        for (int dot = 0; dot < 9; dot++) {
            dotPaint.setColor(showPath && dots.contains(dot) ? color : Color.GRAY);
            canvas.drawCircle(centerX(dot), centerY(dot), radius, dotPaint);
        }
        // With no dots yet there is nothing to join, and dots.get below needs the list to be
        // non-empty.
        if (!showPath || dots.isEmpty()) return;
        linePaint.setColor(color);
        // Each segment joins a dot to the one entered before it, in entry order.
        for (int i = 1; i < dots.size(); i++) {
            canvas.drawLine(centerX(dots.get(i - 1)), centerY(dots.get(i - 1)), centerX(dots.get(i)), centerY(dots.get(i)), linePaint);
        }
        // The trailing segment from the last dot to the finger exists only between touch-down and
        // lift.
        if (drawing) {
            int last = dots.get(dots.size() - 1);
            canvas.drawLine(centerX(last), centerY(last), touchX, touchY, linePaint);
        }
    }
}
