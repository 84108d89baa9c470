/*
 * Opens Final_Activity on a photo path taken from the photo system property, wrapped in an
 * ACTION_VIEW intent. It drains the main looper so start-up work has run, draws the window's decor
 * view into a bitmap of its laid-out size, and writes that bitmap as a PNG. It asserts nothing, so
 * it only fails on a missing property or an error.
 */
package com.welrivia.breakingnewsphotoframe;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;

/**
 * The start: Robolectric hosts the app. Run as
 * mvn -q test -Dtest=StartEditor -Dphoto=/path/of/a.jpg
 * It opens Final_Activity on that photo, as Android would, and writes the screen to
 * target/screen.png. Plain `mvn test` does not run it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartEditor {

    @Test
    public void start() throws Exception {
        String photo = System.getProperty("photo");
        // Stops with a usage message rather than opening the activity on a null path.
        if (photo == null) {
            throw new IllegalArgumentException("Give the photo's path: -Dphoto=/path/of/a.jpg");
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(photo));
        Final_Activity activity = Robolectric.buildActivity(Final_Activity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View screen = activity.getWindow().getDecorView();
        // Uses the decor view's laid-out size. createBitmap throws if the width or height is 0.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream does not create
        // folders, so target must already exist there.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/screen.png");
    }
}
