/*
 * Stand-in for com.bigkoo.alertview.OnItemClickListener: told which AlertView button was tapped.
 * Position counts the destructive items from 0, then the other items; the cancel button is -1.
 */
package com.bigkoo.alertview;

public interface OnItemClickListener {
    void onItemClick(Object o, int position);
}
