/*
 * Launches the app as its start would and reports what a user would see. A fresh backend is
 * started and its address printed, then SplashActivity is built and every activity each screen
 * starts is followed in turn, printing each screen's class and visible texts. It stops at the
 * first screen that starts nothing and saves a PNG of that screen under target/. Setting the
 * pagos.user system property stores that name first, so the start routes as after a login.
 */
package com.ralsavan.pagos;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The program's start, as the README's start command runs it (not part of the test run): starts
 * the backend stand-in, launches SplashActivity under Robolectric, follows the activities it
 * starts, prints each screen's class and texts, and saves a PNG of the screen reached under
 * target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartExample {
    @Before
    public void startBackend() throws Exception {
        // Prints the address Backend.start returns.
        System.out.println("Backend: " + Backend.start());
    }

    @After
    public void stopBackend() {
        Backend.stop();
    }

    @Test
    public void start() throws Exception {
        // -Dpagos.user=<name> starts as that stored user, as after a login.
        if (System.getProperty("pagos.user") != null) {
            // Mode 0 is MODE_PRIVATE; the file name matches the app's preferences.
            RuntimeEnvironment.getApplication().getSharedPreferences(RuntimeEnvironment.getApplication().getString(R.string.app_name), 0)
                    .edit().putString("nombreUsuario", System.getProperty("pagos.user")).commit();
        }
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        print(screen);
        Intent next;
        // getNextStartedActivity consumes the intent it returns, so each started activity is
        // followed once and the loop ends at a screen that starts nothing.
        while ((next = shadowOf(screen).getNextStartedActivity()) != null) {
            // The next screen's class is taken from the intent's component and built with that
            // same intent, so its extras arrive as in the app.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            screen = Robolectric.buildActivity(type, next).setup().get();
            Backend.waitUntil("the screen's first replies", () -> true);
            print(screen);
        }
        // The decor view's size follows the w360dp-h640dp qualifiers, and the NATIVE graphics mode
        // makes draw() produce real pixels.
        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream throws if the target directory does not exist, since it does not create
        // folders.
        File png = new File("target/start-" + screen.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 is ignored by the encoder.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + png.getAbsolutePath());
    }

    private static void print(Activity screen) {
        StringBuilder texts = new StringBuilder();
        collect(screen.getWindow().getDecorView(), texts);
        System.out.println("Screen: " + screen.getClass().getName() + texts);
    }

    private static void collect(View view, StringBuilder texts) {
        // A view that is GONE or INVISIBLE is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons are TextViews too, so their labels are collected; empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
