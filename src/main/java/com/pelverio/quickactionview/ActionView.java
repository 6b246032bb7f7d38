package com.pelverio.quickactionview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Shows one Action as a labelled chip. It carries the action's id as its view id.
 */
public class ActionView extends TextView {

    public ActionView(Context context, Action action) {
        super(context);
        setId(action.getId());
        setText(action.getTitle());
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(0xFF455A64);
        int padding = Math.round(12 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
    }
}
