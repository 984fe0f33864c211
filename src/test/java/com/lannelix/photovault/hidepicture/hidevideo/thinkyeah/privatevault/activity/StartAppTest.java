/*
 * Boots the app from the launcher intent in its manifest and follows the chain of activities,
 * where each screen starts the next, until a screen starts nothing more. The chain must be
 * calculator, pass lock, then set-pass. The last screen's visible texts are then printed and its
 * decor view is drawn to a PNG under target. A DriveStubServer runs on a free port for the whole
 * walk, and its root URL is published through the drive.rootUrl system property. The finally block
 * stops the server whether the assertions pass or throw.
 */
package com.lannelix.photovault.hidepicture.hidevideo.thinkyeah.privatevault.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import drivestub.DriveStubServer;

/**
 * The start command: runs the app from the manifest's launcher activity, follows the screens it
 * hands over to, prints the texts of the first visible screen and writes it to
 * target/start-screen.png, with the Drive stand-in server running beside it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {

    @Test
    public void launcherHandsOverToSetPin() throws Exception {
        // Port 0 lets the server choose a free port, so rootUrl is known only after start; it is
        // handed on through the system property set below.
        DriveStubServer drive = DriveStubServer.start(0, new File("target/drive-stub"));
        try {
            System.out.println("Drive stand-in at " + drive.rootUrl());
            System.setProperty("drive.rootUrl", drive.rootUrl());
            Application app = RuntimeEnvironment.getApplication();
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            List<String> screens = new ArrayList<>();
            Activity activity = null;
            // Each pass builds the activity the intent names, runs it through setup, and takes the
            // first activity it started. A null intent ends the loop and leaves activity as the
            // last screen. If the package had no launch intent, screens stays empty, and the
            // assertion below fails before the still-null activity is used.
            while (intent != null) {
                Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                screens.add(screen.getSimpleName());
                activity = Robolectric.buildActivity(screen, intent).setup().get();
                intent = shadowOf(activity).getNextStartedActivity();
            }
            System.out.println("Screens: " + String.join(" -> ", screens));
            assertEquals(List.of("CalculatorActivity", "PassLockActivity", "SetPassActivity"), screens);

            View decor = activity.getWindow().getDecorView();
            List<String> texts = new ArrayList<>();
            collectTexts(decor, texts);
            System.out.println("First screen texts: " + texts);
            // The decor view's width and height size the bitmap, and a zero size would make
            // createBitmap throw. The class-level NATIVE graphics mode is what lets draw put real
            // pixels into it.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File png = new File("target/start-screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + png.getAbsolutePath() + " (" + decor.getWidth() + "x" + decor.getHeight() + ")");
        } finally {
            drive.stop();
        }
    }

    /**
     * Depth-first walk that returns at any view that is not shown, so hidden children of visible
     * parents are left out too. A node's own text is added before its children's, and empty texts
     * are skipped.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
