/*
 * Stand-in for com.bigkoo.alertview.AlertView: a dialog with an optional title and message that
 * lists its buttons and reports the chosen one. Buttons are the destructive items (positions 0..),
 * then the other items, then the cancel button (position -1). Any tap closes the dialog first and
 * then tells the listener, with this AlertView as the object. Built in code on a framework Dialog.
 */
package com.bigkoo.alertview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class AlertView {
    private static final int CANCELPOSITION = -1;

    /**
     * Only the centred alert box is used; it puts up to two buttons side by side and stacks more.
     */
    public enum Style {
        /**
         * This stub defines only Alert, unlike AlertView, whose Style also offers ActionSheet.
         */
        Alert
    }

    private final Dialog mDialog;

    /**
     * The style argument is never read here, so every dialog is laid out the same way; AlertView
     * itself lays ActionSheet and Alert out differently.
     */
    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, final OnItemClickListener onItemClickListener) {
        List<String> labels = new ArrayList<>();
        List<Integer> positions = new ArrayList<>();
        int position = 0;
        if (destructive != null) {
            for (String item : destructive) {
                labels.add(item);
                positions.add(position++);
            }
        }
        if (others != null) {
            for (String item : others) {
                labels.add(item);
                positions.add(position++);
            }
        }
        if (cancel != null) {
            labels.add(cancel);
            positions.add(CANCELPOSITION);
        }

        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                context.getResources().getDisplayMetrics());
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad / 2);
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextColor(Color.BLACK);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            titleView.setGravity(Gravity.CENTER);
            root.addView(titleView);
        }
        if (!TextUtils.isEmpty(msg)) {
            TextView msgView = new TextView(context);
            msgView.setText(msg);
            msgView.setTextColor(Color.DKGRAY);
            msgView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            msgView.setGravity(Gravity.CENTER);
            msgView.setPadding(0, pad / 2, 0, pad / 2);
            root.addView(msgView);
        }
        boolean sideBySide = labels.size() <= 2;
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(sideBySide ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        for (int i = 0; i < labels.size(); i++) {
            final int chosen = positions.get(i);
            Button button = new Button(context);
            button.setText(labels.get(i));
            if (chosen == CANCELPOSITION) {
                button.setTextColor(Color.GRAY);
            } else if (destructive != null && chosen < destructive.length) {
                button.setTextColor(Color.RED);
            } else {
                button.setTextColor(Color.BLUE);
            }
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(AlertView.this, chosen);
                    }
                }
            });
            buttons.addView(button, sideBySide
                    ? new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1)
                    : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        root.addView(buttons);
        mDialog.setContentView(root);
    }

    public void show() {
        mDialog.show();
    }

    /**
     * This stub keeps dismiss private, so only a button tap closes the box, unlike AlertView,
     * where callers can call dismiss themselves.
     */
    private void dismiss() {
        mDialog.dismiss();
    }
}
