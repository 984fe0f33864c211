/*
 * The constructor builds a white title-and-content box inside a translucent dark layer. show adds
 * that layer over the activity's content view. onLayout centres the box horizontally and puts it
 * beside the target. onTouchEvent consumes every touch and removes the overlay on a release
 * outside the target.
 */
package com.ui.guide.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.touch.listener.OnViewTouchListener;
import app.touch.scope.ClickScope;
import com.ui.guide.view.config.ScopeMode;

/**
 * A one-time hint laid over the screen: it dims the window, shows a message by the target view
 * and goes away on a touch outside the target when clickScope is outside.
 */
public class GuideView extends FrameLayout {
    public ScopeMode scopeMode = ScopeMode.auto;
    public ClickScope clickScope = ClickScope.outside;
    /**
     * marginPx is the gap between the target and the box; spacingPx becomes the box padding in
     * show, so it must be set before show.
     */
    public float marginPx, spacingPx;

    private final View target;
    private final LinearLayout message;
    private final TextView titleView, contentView;

    public GuideView(Context context, View target, OnViewTouchListener listener) {
        super(context);
        this.target = target;
        // An alpha of 0x99, 153 of 255, lets about 40 percent of the screen below show through the
        // black.
        setBackgroundColor(0x99000000);
        message = new LinearLayout(context);
        message.setOrientation(LinearLayout.VERTICAL);
        message.setBackgroundColor(Color.WHITE);
        titleView = new TextView(context);
        contentView = new TextView(context);
        titleView.setTextColor(Color.BLACK);
        contentView.setTextColor(Color.DKGRAY);
        message.addView(titleView);
        message.addView(contentView);
        addView(message, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setTitle(String title) {
        titleView.setText(title);
        // An empty or null title hides the title line so it takes no space.
        titleView.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
    }

    public void setContentText(String text) {
        contentView.setText(text);
    }

    public void setTitleTextSize(int size) {
        // Sizes are in scaled pixels, so they follow the user's font size setting.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setContentTextSize(int size) {
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    /** Adds the guide to the activity's window; the message is placed once the target is laid out. */
    public void show() {
        // The context must be an Activity, or the cast throws ClassCastException.
        ViewGroup root = ((Activity) getContext()).getWindow().getDecorView().findViewById(android.R.id.content);
        int padding = (int) spacingPx;
        // The cast truncates, so a spacing of 12.7 gives 12 pixels of padding.
        message.setPadding(padding, padding, padding, padding);
        // Filling the whole content area lets the overlay catch every touch on the screen.
        root.addView(this, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Places the message as scopeMode auto says: below the target, or above it when the target sits in the lower half. */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int[] targetAt = new int[2], selfAt = new int[2];
        target.getLocationInWindow(targetAt);
        getLocationInWindow(selfAt);
        // Both positions are window coordinates, so subtracting gives the target's top inside this
        // view.
        int targetTop = targetAt[1] - selfAt[1];
        int width = message.getMeasuredWidth(), height = message.getMeasuredHeight();
        // The horizontal position does not depend on the target: the box is always centred.
        int x = (getWidth() - width) / 2;
        // The target's centre is compared with the overlay's middle: in a 2000-pixel-tall overlay,
        // a target at 1500 with height 100 has its centre at 1550, past 1000, so y = 1500 -
        // marginPx - height.
        int y = targetTop + target.getHeight() / 2 < getHeight() / 2
                ? (int) (targetTop + target.getHeight() + marginPx) : (int) (targetTop - marginPx) - height;
        message.layout(x, y, x + width, y + height);
    }

    public void dismiss() {
        // A second call finds no parent and does nothing.
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Down and move events are consumed too, so nothing below the overlay reacts while the
        // hint is up.
        if (event.getAction() != MotionEvent.ACTION_UP) return true;
        Rect targetRect = new Rect();
        target.getGlobalVisibleRect(targetRect);
        // Compares the release point with the visible part of the target.
        boolean inTarget = targetRect.contains((int) event.getRawX(), (int) event.getRawY());
        // A release inside the target, or any release when clickScope is not outside, leaves the
        // guide up.
        if (clickScope == ClickScope.outside && !inTarget) dismiss();
        return true;
    }
}
