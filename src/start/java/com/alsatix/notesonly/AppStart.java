/*
 * Launches the app through Launcher, the same way the launcher entry would start it, and draws the
 * decor view of the resulting window into a bitmap. It saves that bitmap as a PNG and prints the
 * file path and the visible texts collected by the recursive texts walk.
 */
package com.alsatix.notesonly;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: launches the app from its launcher entry, writes the screen it shows to
 * target/screen.png and prints that path and the texts on the screen. It asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        Activity activity = Launcher.launch();
        View decor = activity.getWindow().getDecorView();
        // createBitmap throws on a zero width or height, so this relies on Launcher.launch having
        // laid the window out at the configured 360dp by 640dp xhdpi screen.
        Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(screen));
        // The path is relative to the working directory, and FileOutputStream fails if the target
        // directory does not exist.
        File file = new File("target/screen.png").getAbsoluteFile();
        try (OutputStream out = new FileOutputStream(file)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen of " + activity.getClass().getSimpleName() + ": " + file);
        System.out.println("Texts on screen: " + texts(decor));
    }

    /** The texts of the text views that are shown under a view. */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // isShown is false if this view or any ancestor is hidden, so texts inside gone containers
        // are skipped, as are empty texts.
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        // The walk is depth-first with the parent before its children, so texts come out in layout
        // tree order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
