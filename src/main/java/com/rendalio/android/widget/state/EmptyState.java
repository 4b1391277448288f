package com.rendalio.android.widget.state;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.project.app.widget.state.PageState;

/**
 * The empty page (4083): the message in the middle.
 */
public class EmptyState extends PageState {

    private final String message;

    public EmptyState(String message) {
        this.message = message;
    }

    @Override
    public int getState() {
        return 4083;
    }

    @Override
    protected View createView(ViewGroup parent) {
        TextView textView = new TextView(parent.getContext());
        textView.setText(message);
        textView.setTextColor(Color.parseColor("#999999"));
        textView.setTextSize(14);
        textView.setGravity(Gravity.CENTER);
        textView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return textView;
    }
}
