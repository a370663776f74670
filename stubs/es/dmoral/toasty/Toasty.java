/*
 * Stand-in for es.dmoral.toasty.Toasty (styled toasts). Only normal(Context, CharSequence) is
 * called: it builds a plain short Toast with the text and leaves showing it to the caller.
 */
package es.dmoral.toasty;

import android.content.Context;
import android.widget.Toast;

public final class Toasty {

    private Toasty() {
    }

    /**
     * Returns a short toast holding the message, not yet shown.
     */
    public static Toast normal(Context context, CharSequence message) {
        return Toast.makeText(context, message, Toast.LENGTH_SHORT);
    }
}
