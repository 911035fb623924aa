/*
 * Boots the server and service, launches the app as a user would, runs the main looper once, then
 * draws the window's decor view into a bitmap and writes it to target/screen.png.
 */
package com.welrilio;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: the stand-in server, then the app launched in Robolectric as Android launches it,
 * connected to that server; the screen it shows is saved as target/screen.png. Run it with
 * {@code mvn -B test -Dtest=Start}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        final Harness harness = new Harness();
        harness.bindService();
        final Activity activity = Harness.launch();
        // The condition is always true, so the main looper is idled exactly once before drawing.
        Harness.waitFor(() -> true);
        final View screen = activity.getWindow().getDecorView();
        // Sized from the decor view as laid out by the launch, with 8 bits for each of the four
        // channels.
        final Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        harness.close();
    }
}
