/*
 * Boots MainActivity much as the launcher would, under Robolectric's native graphics mode, so
 * drawing produces real pixels. AsyncTasks are run inline, and the main looper is drained so the
 * first screen is complete. It then prints the view tree and writes a PNG of the decor view. It
 * has no assertions; it is meant for looking at the screen.
 */
package com.zennedor.pdfreader;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Starts the app from its launcher under Robolectric (the host here), prints the view tree and
 * saves the screen as target/screens/main.png. Run it with `mvn -B test -Dtest=AppLauncher`;
 * -Dstorage=DIR copies DIR into the external storage first, so that its PDFs are found.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        // Without -Dstorage nothing is copied, and the app sees whatever the emulated external
        // storage already holds.
        String storage = System.getProperty("storage");
        if (storage != null) {
            // The files must be in place before the activity is built, since what is shown after
            // start comes from the storage as it was at start.
            FileUtils.copyDirectory(new File(storage), Environment.getExternalStorageDirectory());
        }
        // Runnable::run executes each AsyncTask body synchronously on the calling thread, so
        // background work finishes within setup and idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class).setup().visible();
        // Runs everything posted to the main looper, such as task results and pending layout
        // passes, before the tree is read.
        shadowOf(Looper.getMainLooper()).idle();
        View decor = controller.get().getWindow().getDecorView();
        print(decor, "");
        File dir = new File("target/screens");
        dir.mkdirs();
        // The bitmap matches the decor view's laid-out size. Bitmap.createBitmap rejects a zero
        // width or height.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(dir, "main.png"))) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to target/screens/main.png");
    }

    /**
     * Prints depth-first, parent before children, with two more spaces per level. A TextView gets
     * its text in quotes, and any view that is not VISIBLE gets " (hidden)". Children of hidden
     * groups are still printed.
     */
    private static void print(View view, String indent) {
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        String hidden = view.getVisibility() == View.VISIBLE ? "" : " (hidden)";
        System.out.println(indent + view.getClass().getSimpleName() + text + hidden);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
