package com.ui.guide.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ui.guide.view.config.ScopeMode;

import app.touch.listener.OnViewTouchListener;
import app.touch.scope.ClickScope;

/**
 * A one-time hint laid over the screen: it dims the window, points a message at the target view
 * and goes away on the touch that clickScope names.
 */
public class GuideView extends FrameLayout {
    public ScopeMode scopeMode = ScopeMode.auto;
    public ClickScope clickScope = ClickScope.anywhere;
    public float marginPx, spacingPx;

    private final View target;
    private final OnViewTouchListener listener;
    private final LinearLayout message;
    private final TextView titleView, contentView;

    public GuideView(Context context, View target, OnViewTouchListener listener) {
        super(context);
        this.target = target;
        this.listener = listener;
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
        titleView.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
    }

    public void setContentText(String text) {
        contentView.setText(text);
    }

    public void setTitleTextSize(int size) {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setContentTextSize(int size) {
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    /**
     * Adds the guide to the activity's window, with the message below the target, or above it
     * when the target sits in the lower half of the screen.
     */
    public void show() {
        ViewGroup root = ((Activity) getContext()).getWindow().getDecorView().findViewById(android.R.id.content);
        int[] location = new int[2];
        target.getLocationInWindow(location);
        int padding = (int) spacingPx;
        message.setPadding(padding, padding, padding, padding);
        LayoutParams params = (LayoutParams) message.getLayoutParams();
        params.gravity = Gravity.CENTER_HORIZONTAL;
        if (location[1] + target.getHeight() / 2 < root.getResources().getDisplayMetrics().heightPixels / 2) {
            params.topMargin = (int) (location[1] + target.getHeight() + marginPx);
        } else {
            params.gravity |= Gravity.BOTTOM;
            params.bottomMargin = (int) (root.getResources().getDisplayMetrics().heightPixels - location[1] + marginPx);
        }
        root.addView(this, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void dismiss() {
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP) return true;
        Rect targetRect = new Rect();
        target.getGlobalVisibleRect(targetRect);
        Rect messageRect = new Rect();
        message.getGlobalVisibleRect(messageRect);
        boolean inTarget = targetRect.contains((int) event.getRawX(), (int) event.getRawY());
        boolean inMessage = messageRect.contains((int) event.getRawX(), (int) event.getRawY());
        View touched = inTarget ? target : inMessage ? message : this;
        boolean dismiss;
        switch (clickScope) {
            case outside:
                dismiss = !inTarget;
                break;
            case targetView:
                dismiss = inTarget;
                break;
            case selfView:
                dismiss = inMessage;
                break;
            default:
                dismiss = true;
        }
        if (dismiss) {
            dismiss();
            if (listener != null) listener.onViewTouched(touched);
        }
        return true;
    }
}
