/*
 * Stand-in for com.codbking.widget.OnSureLisener: told the date chosen when the DatePickDialog's
 * confirm button is tapped.
 */
package com.codbking.widget;

import java.util.Date;

public interface OnSureLisener {
    void onSure(Date date);
}
