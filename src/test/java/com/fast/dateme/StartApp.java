/*
 * The start, not a test: runs the app in its host as a launcher would. Under Robolectric it
 * launches the activity of the manifest's launcher intent, follows the screen that it opens,
 * prints which screen shows and its texts, and writes a picture of it to target/start.png.
 * Run by the README's start command; the test run leaves it out.
 */
package com.fast.dateme;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * NATIVE graphics mode makes drawing produce real pixels, so the saved picture shows the screen
 * rather than a blank image.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launcher intent comes from the manifest's launcher activity; without one it is null
        // and launch fails.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity screen = ScreenTest.launch(intent);
        Intent opened = shadowOf(screen).getNextStartedActivity();
        // Only one hop is followed: if the first screen started another, that one is shown, and
        // any further start is ignored.
        if (opened != null)
            screen = ScreenTest.launch(opened);

        System.out.println("Screen: " + screen.getClass().getSimpleName() + " (" + screen.getTitle() + ")");
        printTexts(screen.getWindow().getDecorView());

        View decor = screen.getWindow().getDecorView();
        // createBitmap needs a width and height above zero, so the decor view must already be laid
        // out by setup.
        Bitmap picture = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(picture));
        // The path is relative to the working directory, and the target folder must exist or
        // FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality value 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/start.png");
    }

    private static void printTexts(View view) {
        // Views that are INVISIBLE or GONE are skipped with their whole subtree; visible ones are
        // walked depth first, and each non-empty TextView's text is printed indented by two
        // spaces.
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("  " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printTexts(((ViewGroup) view).getChildAt(i));
    }
}
