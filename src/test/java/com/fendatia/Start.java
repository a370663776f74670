/*
 * Runs the app's start under Robolectric against the test backend. The cover screen runs until it
 * starts another activity or finishes, and then MainActivity is built and shown. After three
 * seconds of main-looper time, the visible texts of its window are printed depth first, and the
 * window is drawn into a 480x800 PNG.
 */
package com.fendatia;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fendatia.app.Backend;
import com.fendatia.app.MainActivity;
import com.fendatia.features.cover.CoverActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The host's part of starting the app (README): the stand-in backend, then the launcher under
 * Robolectric until MainActivity shows; prints the texts on screen and writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        System.out.println("stand-in backend at " + Backend.SERVER.root());
        // Resets the event bus, its kept notifications and the main queue, as a new process would
        // have them.
        Backend.setUpHost();
        CoverActivity cover = Robolectric.buildActivity(CoverActivity.class).setup().get();
        // Robolectric only records the intent the cover starts, so the test waits for that intent
        // or for finish and builds MainActivity itself.
        Backend.await(() -> Shadows.shadowOf(cover).getNextStartedActivity() != null || cover.isFinishing());
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // A condition that never holds makes await idle the looper for the full 3000 ms, so
        // replies to requests made at start can arrive; the false result is ignored.
        Backend.await(() -> false, 3000);
        View root = main.getWindow().getDecorView();
        print(root);
        Bitmap b = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        // Exact specs force the decor to the bitmap's size; without measure and layout the views
        // would have no size to draw at.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        root.draw(new Canvas(b));
        // PNG is lossless, so the quality of 100 has no effect; the target directory must already
        // exist.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("window written to target/start.png");
    }

    private static void print(View v) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons are TextViews too, so their labels are printed; empty texts are left out.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
