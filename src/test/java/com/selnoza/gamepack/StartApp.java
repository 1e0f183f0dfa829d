/*
 * Starts an activity chosen by system properties under Robolectric and saves a PNG of its screen.
 * The activity class defaults to MainActivity, and the optional call and versusComputer properties
 * become intent extras. After setup the main looper is idled so fragments are attached. The decor
 * view is then laid out at exactly 720 by 1280, drawn into a bitmap with real pixels in native
 * graphics mode, and written to target/screen.png.
 */
package com.selnoza.gamepack;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in Robolectric, its host here, and saves a picture of the screen (not part of
 * the test run): mvn -q test -Dtest=StartApp [-Dactivity=CLASS] [-Dcall=N] [-DversusComputer=true]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(
                System.getProperty("activity", MainActivity.class.getName()));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        // call is added only when the property is given, so without it the activity sees no call
        // extra.
        if (System.getProperty("call") != null) {
            intent.putExtra("call", Integer.parseInt(System.getProperty("call")));
        }
        intent.putExtra("versusComputer", Boolean.parseBoolean(System.getProperty("versusComputer", "false")));
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        View root = activity.getWindow().getDecorView();
        // Measuring and laying out with exact specs gives every view its size before drawing.
        int width = 720, height = 1280;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen of " + type.getName() + " saved to " + file);
    }
}
