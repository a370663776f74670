/*
 * Stand-in for com.codbking.widget.OnDismissLisener: told when the DatePickDialog closes, for
 * whatever reason.
 */
package com.codbking.widget;

public interface OnDismissLisener {
    void onDissmis();
}
