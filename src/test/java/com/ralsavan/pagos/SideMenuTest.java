/*
 * Runs the same side-menu checks (contact phone, password change, logout) on four screens: the
 * signed-in menu, the accept-terms screen, the terms screen and the privacy notice. Each test gets
 * a fresh backend in startBackend, reaches its screen with one of the navigation helpers, then
 * runs one shared scenario method on it. Most helpers start with Screens.signIn, which registers
 * the user over HTTP, so the backend must already be running. The scenarios read the server's side
 * through the JSON at /dev/state. The unknown-session tests instead seed SharedPreferences so the
 * start skips the login.
 */
package com.ralsavan.pagos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The side menu (contact phone, password, logout) of the main menu and of the terms and privacy
 * screens, each reached from the start as a signed-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class SideMenuTest {
    private static final String EMAIL = "ana@example.com";
    /**
     * Base URL returned by Backend.start; state() appends /dev/state to it.
     */
    private String base;

    @Before
    public void startBackend() throws Exception {
        // Started anew before every test, so the state holds only what this test registered;
        // user() depends on that when it takes the first entry.
        base = Backend.start();
    }

    @After
    public void stopBackend() {
        Backend.stop();
    }

    private static TipoPagosCMActivity menu() throws Exception {
        // Registers and signs in through the welcome screen; each test calls this at most once.
        return Screens.signIn(EMAIL, "clave1");
    }

    /** The menu a start with a stored user opens, for a user the server does not know. */
    private static TipoPagosCMActivity storedUserMenu() {
        // Same preferences file the app uses, named by the app_name string.
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences(
                RuntimeEnvironment.getApplication().getString(R.string.app_name), Context.MODE_PRIVATE);
        // commit() writes synchronously, so the splash built on the next line already sees a
        // stored name and routes straight to the menu; this email was never registered with the
        // backend.
        prefs.edit().putString("nombreUsuario", "Ana").putString("correoUsuario", "nadie@example.com").commit();
        return Screens.next(Robolectric.buildActivity(SplashActivity.class).setup().get(), TipoPagosCMActivity.class);
    }

    private static AceptarTerminosActivty acceptTerms() throws Exception {
        return acceptTerms(menu());
    }

    private static AceptarTerminosActivty acceptTerms(TipoPagosCMActivity menu) {
        // Location is granted before the tap, because these tests expect the map entry to lead to
        // the accept-terms screen next.
        shadowOf(menu.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Screens.click(menu, R.id.ly_ubicanos);
        return Screens.next(menu, AceptarTerminosActivty.class);
    }

    private static TerminosCondicionesActivity terms() throws Exception {
        return terms(menu());
    }

    private static TerminosCondicionesActivity terms(TipoPagosCMActivity menu) {
        // The terms screen is reached through the accept-terms screen's link, so its side menu is
        // tested in that stack.
        AceptarTerminosActivty accept = acceptTerms(menu);
        Screens.click(accept, R.id.consultar_terminos_condiciones);
        return Screens.next(accept, TerminosCondicionesActivity.class);
    }

    private static AvisoPrivacidadActivity privacy() throws Exception {
        return privacy(menu());
    }

    private static AvisoPrivacidadActivity privacy(TipoPagosCMActivity menu) {
        // The about entry is tapped directly on the menu here, without opening the side menu
        // first.
        Screens.click(menu, R.id.ly_admin_acerca_de);
        AcercaDeActivity about = Screens.next(menu, AcercaDeActivity.class);
        Screens.click(about, R.id.aviso_privacidad);
        return Screens.next(about, AvisoPrivacidadActivity.class);
    }

    /** Opens the side menu and taps one of its entries; returns the dialog it shows, if any. */
    private static Dialog menuEntry(Activity screen, int entry) {
        Screens.click(screen, R.id.ly_boton_menu);
        // Confirms the tap on ly_menu's button opened the panel before an entry in it is tapped.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ly_menu).getVisibility());
        Screens.click(screen, entry);
        // Whatever dialog was shown last, even one from an earlier step; the logout scenario
        // ignores the result.
        return ShadowDialog.getLatestDialog();
    }

    private static Dialog waitForDialogAfter(Dialog before, String what) {
        // Compares by reference: the condition holds only once a different dialog than before is
        // showing, e.g. the success notice that replaces the phone form.
        Backend.waitUntil(what, () -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static TextView field(Dialog dialog, int id) {
        return dialog.findViewById(id);
    }

    private JSONObject state() throws Exception {
        // A new HTTP request on every call, so each assertion sees the backend's current state
        // rather than a cached copy.
        try (InputStream in = new URL(base + "/dev/state").openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    private JSONObject user() throws Exception {
        return state().getJSONArray("users").getJSONObject(0);
    }

    private boolean hasDevice(int id) throws Exception {
        // optInt gives 0 for a device without idUsuario, so such entries never match a real user
        // id.
        JSONArray devices = state().getJSONArray("devices");
        for (int i = 0; i < devices.length(); i++) {
            if (devices.getJSONObject(i).optInt("idUsuario") == id) {
                return true;
            }
        }
        return false;
    }

    private void phoneIsLoadedAndSaved(Activity screen) throws Exception {
        Dialog phone = menuEntry(screen, R.id.ly_admin_telefono);
        assertEquals(EMAIL, field(phone, R.id.correo_editar).getText().toString());
        assertEquals("Ana", field(phone, R.id.nombre_editar).getText().toString());
        // The phone number arrives after a server reply, unlike email and name, hence the wait;
        // the area code is checked only afterwards since it comes with the same reply.
        Backend.waitUntil("the stored phone", () -> field(phone, R.id.txtNumeroContacto).getText().toString().equals("4421234567"));
        assertEquals("442", field(phone, R.id.txtlada).getText().toString());

        // New values differ from the registered area code and phone, so finding them in the
        // backend state proves the save reached the server.
        field(phone, R.id.txtlada).setText("55");
        field(phone, R.id.txtNumeroContacto).setText("5512345678");
        phone.findViewById(R.id.btn_guardar_telefono).performClick();
        Dialog saved = waitForDialogAfter(phone, "the phone update");
        assertEquals("Dato actualizado.", field(saved, R.id.titulo_mensaje).getText().toString());
        assertEquals("5512345678", user().getString("telefono"));
        assertEquals("55", user().getString("lada"));
        // The success notice's OK button must close both the notice and the phone form underneath.
        saved.findViewById(R.id.btn_OK_registro_exito).performClick();
        assertTrue(!saved.isShowing() && !phone.isShowing());
    }

    private void anEmptyPhoneIsRefused(Activity screen) throws Exception {
        Dialog phone = menuEntry(screen, R.id.ly_admin_telefono);
        // Waits for the loaded phone first; clearing earlier could be undone when the reply fills
        // the field in.
        Backend.waitUntil("the stored phone", () -> field(phone, R.id.txtNumeroContacto).getText().length() > 0);
        field(phone, R.id.txtNumeroContacto).setText("");
        phone.findViewById(R.id.btn_guardar_telefono).performClick();
        // The empty field is rejected locally with an error, the server phone keeps its registered
        // value and the form stays open.
        assertEquals("Campo requerido", field(phone, R.id.txtNumeroContacto).getError().toString());
        assertEquals("4421234567", user().getString("telefono"));
        assertTrue(phone.isShowing());
    }

    /** Fills and sends the password form; returns the form. */
    private static Dialog changePassword(Activity screen, String current, String next) {
        Dialog form = menuEntry(screen, R.id.ly_cambiar_contrasenia);
        assertEquals(EMAIL, field(form, R.id.correo_contrasenia).getText().toString());
        field(form, R.id.txt_contrasenia_actual).setText(current);
        field(form, R.id.txt_contrasenia_nueva).setText(next);
        // The confirmation gets the same value as the new password, so only the current password
        // decides the outcome.
        field(form, R.id.txt_contrasenia_nueva_confirmar).setText(next);
        form.findViewById(R.id.btn_guardar_pass).performClick();
        return form;
    }

    private static void logsIn(String password) {
        // Built directly rather than through the splash; Screens.next then fails unless the login
        // with this password opens the menu.
        BienvenidaActivity welcome = Robolectric.buildActivity(BienvenidaActivity.class).setup().get();
        Screens.type(welcome, R.id.etv_user_login, EMAIL);
        Screens.type(welcome, R.id.etv_login_password, password);
        Screens.click(welcome, R.id.btn_login_login);
        Backend.waitUntil("the login with " + password, () -> shadowOf(welcome).peekNextStartedActivity() != null);
        Screens.next(welcome, TipoPagosCMActivity.class);
    }

    private void passwordIsChanged(Activity screen) {
        // Success path: notice title, closing both dialogs, the current-password field emptied,
        // then a login with the new password.
        Dialog form = changePassword(screen, "clave1", "nueva22");
        Dialog done = waitForDialogAfter(form, "the password reply");
        assertEquals("Contraseña actualizada", field(done, R.id.titulo_mensaje).getText().toString());
        done.findViewById(R.id.ly_close_exito).performClick();
        assertTrue(!done.isShowing() && !form.isShowing());
        assertEquals("", field(form, R.id.txt_contrasenia_actual).getText().toString());
        logsIn("nueva22");
    }

    private void aWrongCurrentPasswordIsRefused(Activity screen) {
        // A wrong current password shows the error text and leaves the old password working.
        Dialog error = waitForDialogAfter(changePassword(screen, "otra", "nueva22"), "the password reply");
        assertEquals("La contraseña actual es incorrecta.", field(error, R.id.mensaje_mensaje_error).getText().toString());
        logsIn("clave1");
    }

    private void logoutReturnsToTheWelcomeScreen(Activity screen) throws Exception {
        int id = user().getInt("idUsuario");
        // The device record for this user exists after sign-in and must be gone after logout.
        assertTrue(hasDevice(id));
        loggedOut(screen);
        assertFalse(hasDevice(id));
    }

    private static void loggedOut(Activity screen) {
        // Logout shows no dialog the scenario needs; the wait is for the started welcome activity.
        menuEntry(screen, R.id.ly_cerrar_sesion);
        Backend.waitUntil("the logout reply", () -> shadowOf(screen).peekNextStartedActivity() != null);
        Screens.next(screen, BienvenidaActivity.class);
        assertTrue(screen.isFinishing());
        SharedPreferences prefs = screen.getSharedPreferences(screen.getString(R.string.app_name), Context.MODE_PRIVATE);
        // The defaults "?" and -1 differ from the expected values, so the asserts tell a cleared
        // entry from a missing one.
        assertEquals("", prefs.getString("nombreUsuario", "?"));
        assertEquals(0, prefs.getInt("id_usuario", -1));
        assertEquals(0, prefs.getInt("vista", -1));
        // The next start goes to the welcome screen.
        Screens.next(Robolectric.buildActivity(SplashActivity.class).setup().get(), BienvenidaActivity.class);
    }

    // A session the server does not know (404) is closed on the device all the same.
    @Test public void menuUnknownSession() { loggedOut(storedUserMenu()); }
    /**
     * Same unknown-session check from the accept-terms, terms and privacy screens.
     */
    @Test public void acceptTermsUnknownSession() { loggedOut(acceptTerms(storedUserMenu())); }
    @Test public void termsUnknownSession() { loggedOut(terms(storedUserMenu())); }
    @Test public void privacyUnknownSession() { loggedOut(privacy(storedUserMenu())); }

    /**
     * Each group of five tests applies the five scenarios to one screen; this group uses the
     * signed-in menu.
     */
    @Test public void menuPhone() throws Exception { phoneIsLoadedAndSaved(menu()); }
    @Test public void menuEmptyPhone() throws Exception { anEmptyPhoneIsRefused(menu()); }
    @Test public void menuPassword() throws Exception { passwordIsChanged(menu()); }
    @Test public void menuWrongPassword() throws Exception { aWrongCurrentPasswordIsRefused(menu()); }
    @Test public void menuLogout() throws Exception { logoutReturnsToTheWelcomeScreen(menu()); }

    /**
     * Accept-terms screen group.
     */
    @Test public void acceptTermsPhone() throws Exception { phoneIsLoadedAndSaved(acceptTerms()); }
    @Test public void acceptTermsEmptyPhone() throws Exception { anEmptyPhoneIsRefused(acceptTerms()); }
    @Test public void acceptTermsPassword() throws Exception { passwordIsChanged(acceptTerms()); }
    @Test public void acceptTermsWrongPassword() throws Exception { aWrongCurrentPasswordIsRefused(acceptTerms()); }
    @Test public void acceptTermsLogout() throws Exception { logoutReturnsToTheWelcomeScreen(acceptTerms()); }

    /**
     * Terms screen group, reached through the accept-terms screen.
     */
    @Test public void termsPhone() throws Exception { phoneIsLoadedAndSaved(terms()); }
    @Test public void termsEmptyPhone() throws Exception { anEmptyPhoneIsRefused(terms()); }
    @Test public void termsPassword() throws Exception { passwordIsChanged(terms()); }
    @Test public void termsWrongPassword() throws Exception { aWrongCurrentPasswordIsRefused(terms()); }
    @Test public void termsLogout() throws Exception { logoutReturnsToTheWelcomeScreen(terms()); }

    /**
     * Privacy notice group, reached through the about screen.
     */
    @Test public void privacyPhone() throws Exception { phoneIsLoadedAndSaved(privacy()); }
    @Test public void privacyEmptyPhone() throws Exception { anEmptyPhoneIsRefused(privacy()); }
    @Test public void privacyPassword() throws Exception { passwordIsChanged(privacy()); }
    @Test public void privacyWrongPassword() throws Exception { aWrongCurrentPasswordIsRefused(privacy()); }
    @Test public void privacyLogout() throws Exception { logoutReturnsToTheWelcomeScreen(privacy()); }
}
