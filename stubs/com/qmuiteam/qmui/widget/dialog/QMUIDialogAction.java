/*
 * Stand-in for com.qmuiteam.qmui.widget.dialog.QMUIDialogAction: one labelled button of a
 * QMUIDialog and the listener told which dialog and which action index was tapped.
 */
package com.qmuiteam.qmui.widget.dialog;

public class QMUIDialogAction {

    public interface ActionListener {
        void onClick(QMUIDialog dialog, int index);
    }

    private final CharSequence mText;
    private final ActionListener mListener;

    QMUIDialogAction(CharSequence text, ActionListener listener) {
        mText = text;
        mListener = listener;
    }

    CharSequence getText() {
        return mText;
    }

    /**
     * Tells the listener, if any; the action does not close the dialog by itself.
     */
    void onClick(QMUIDialog dialog, int index) {
        if (mListener != null) {
            mListener.onClick(dialog, index);
        }
    }
}
