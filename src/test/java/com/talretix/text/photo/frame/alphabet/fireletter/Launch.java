/*
 * Loads an activity class named by a system property, trying this test's package first and then
 * its name subpackage, and runs it through setup. It then pumps the main looper for about two
 * seconds so background image loads can land, draws the window's decor view into a bitmap of the
 * same size and writes it as PNG.
 */
package com.talretix.text.photo.frame.alphabet.fireletter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: `mvn -q test -Dtest=Launch -Dactivity=<Activity>` starts that activity under
 * Robolectric and writes target/screens/<Activity>.png of its window.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void launch() throws Exception {
        // Without -Dactivity it captures MainActivity.
        String name = System.getProperty("activity", "MainActivity");
        String base = Launch.class.getPackage().getName();
        Class<?> type;
        try {
            type = Class.forName(base + "." + name);
        } catch (ClassNotFoundException e) {
            type = Class.forName(base + ".name." + name);
        }
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Activity activity = Robolectric.buildActivity(type.asSubclass(Activity.class)).setup().get();
        // Glide loads the pictures on its own threads and hands them to the main looper.
        for (int i = 0; i < 20; i++) {
            // Twenty rounds of 100 ms give the loader threads about two seconds in total.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View view = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        // Creates target/screens, relative to the working directory, when it is missing.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
