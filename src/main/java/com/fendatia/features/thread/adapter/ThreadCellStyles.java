/*
 * Maps each thread cell style to an int code and a layout resource, and maps codes back to styles.
 */
package com.fendatia.features.thread.adapter;

import com.fendatia.app.R;

public enum ThreadCellStyles {

    SingleThumb("SingleThumb"),
    MultiThumb("MultiThumb"),
    Cover("Cover"),
    Text("Text"),
    Standard("Standard");


    ThreadCellStyles(String text) {
    }

    public int getCode() {
        switch (this) {
            case SingleThumb:
                return 1;
            case MultiThumb:
                return 2;
            case Cover:
                return 3;
            case Text:
                return 4;
        }
        // Standard is not matched by the switch and falls through to 5.
        return 5;
    }


    /**
     * The inverse of getCode for 1 to 4. Every other code, 5 included, gives Standard, so
     * instance(x.getCode()) returns x for each constant.
     */
    public static ThreadCellStyles instance(int code) {
        switch (code) {
            case 1:
                return SingleThumb;
            case 2:
                return MultiThumb;
            case 3:
                return Cover;
            case 4:
                return Text;

        }
        return Standard;

    }

    public int getResId() {
        switch (this) {
            case SingleThumb:
                return R.layout.thread_item_single_thumb;
            case MultiThumb:
                return R.layout.thread_item_multi_thumb;
            case Cover:
                return R.layout.thread_item_cover;
            case Text:
                return R.layout.thread_item_text;
        }
        // Standard has no layout of its own and shares thread_item_single_thumb with SingleThumb.
        return R.layout.thread_item_single_thumb;
    }
}
