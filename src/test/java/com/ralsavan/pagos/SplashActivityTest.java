/*
 * Checks the start screen: with no stored name it opens the welcome screen and finishes, with a
 * stored name and email it opens the menu in view 2 with notifications shown. It also writes the
 * install date once as two-digit day, month and four-digit year, and empties the cache directory.
 * Its static deleteRecursive removes a whole tree and returns false for a missing path or null.
 * Each test reads the app's own preferences file through prefs() and runs against a fresh backend.
 */
package com.ralsavan.pagos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/** The start: routing by the stored user, the install date and the cache clean-up. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Before
    public void startBackend() throws Exception {
        Backend.start();
    }

    @After
    public void stopBackend() {
        Backend.stop();
    }

    private static SharedPreferences prefs() {
        Context context = RuntimeEnvironment.getApplication();
        return context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
    }

    @Test
    public void withNoStoredUserTheStartOpensTheWelcomeScreen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Screens.next(splash, BienvenidaActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void withAStoredUserTheStartOpensTheSignedInMenu() {
        // Both values are committed before the splash is built, so it reads them on its first
        // start.
        prefs().edit().putString("nombreUsuario", "Ana").putString("correoUsuario", "ana@example.com").commit();
        TipoPagosCMActivity menu = Screens.next(Robolectric.buildActivity(SplashActivity.class).setup().get(), TipoPagosCMActivity.class);
        assertEquals(2, menu.vista);
        assertEquals(android.view.View.VISIBLE, menu.notificacionesLayout.getVisibility());
        assertEquals("ana@example.com", menu.correoUsuario);
    }

    @Test
    public void theInstallDateIsWrittenOnceAsDayMonthYear() {
        // The first start writes the date; the string is passed as the assert message so a bad
        // format shows it.
        Robolectric.buildActivity(SplashActivity.class).setup();
        String first = prefs().getString("fechaInstalacion", "");
        assertTrue(first, first.matches("\\d{2}-\\d{2}-\\d{4}"));
        // A known earlier date must survive a second start, showing the date is only written when
        // it is missing.
        prefs().edit().putString("fechaInstalacion", "01-01-2020").commit();
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals("01-01-2020", prefs().getString("fechaInstalacion", ""));
    }

    @Test
    public void theStartEmptiesTheCacheDirectory() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A nested file makes the clean-up recursive; the test checks only that the top folder a
        // is gone.
        File nested = new File(context.getCacheDir(), "a/b");
        assertTrue(nested.mkdirs());
        Files.write(new File(nested, "c.txt").toPath(), new byte[] {1});
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertFalse(new File(context.getCacheDir(), "a").exists());
    }

    @Test
    public void deleteRecursiveRemovesATreeAndRefusesAMissingPath() throws Exception {
        File root = Files.createTempDirectory("tree").toFile();
        assertTrue(new File(root, "x/y").mkdirs());
        Files.write(new File(root, "x/y/z.txt").toPath(), new byte[] {1});
        Files.write(new File(root, "top.txt").toPath(), new byte[] {1});
        // true for an existing tree with files at two depths; after that the same root is missing,
        // so the next call returns false, as does null.
        assertTrue(SplashActivity.deleteRecursive(root));
        assertFalse(root.exists());
        assertFalse(SplashActivity.deleteRecursive(root));
        assertFalse(SplashActivity.deleteRecursive(null));
    }
}
