/*
 * Runs the launcher once as a demonstration rather than a check. It prints each shown, non-empty
 * text in the view tree. It then lays out the decor view at 720×1280, renders it into a bitmap
 * with native graphics and saves the result as a PNG. StubServer is stopped at the end.
 */
package ctel.enforcementmobile;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command: runs the app from its launcher under Robolectric (the host here), against the
 * stand-in server, prints the screen's texts and writes a picture of it to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppHost.prepareDevice();
        Splash_screen splash = AppHost.launch();
        View root = splash.getWindow().getDecorView();
        System.out.println("Screen: " + splash.getClass().getSimpleName());
        printTexts(root);
        // The decor view is measured and laid out at exactly the bitmap's size, so draw fills the
        // whole 720×1280 picture.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap picture = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // The path is relative to the working directory, so the target directory must already
        // exist or FileOutputStream throws.
        File file = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + file.getAbsolutePath());
        stubserver.StubServer.stop();
    }

    /**
     * Walks the tree depth first and prints a TextView only when it is shown and has text; hidden
     * groups are still descended, but isShown drops their children.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
