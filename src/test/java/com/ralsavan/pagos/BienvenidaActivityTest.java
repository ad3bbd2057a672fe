/*
 * Tests the welcome, registration and password-recovery screens against the local backend.
 * welcome() starts at SplashActivity and follows it to BienvenidaActivity, and login fills both
 * fields and taps the login button. waitForDialog remembers the latest dialog and waits for a
 * different, showing one, so an earlier dialog is never taken for the reply. Some tests also talk
 * to the backend directly, by posting a hashed password to the login URL or reading /dev/outbox
 * for the recovery mail, using the base URL that Backend.start returned.
 */
package com.ralsavan.pagos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.api.ApiUrls;

/** The welcome screen: registration, login, the login errors and the forgotten password. */
@RunWith(RobolectricTestRunner.class)
public class BienvenidaActivityTest {
    /**
     * Holds the base URL from Backend.start, for the backend pages the tests read directly.
     */
    private String base;

    @Before
    public void startBackend() throws Exception {
        base = Backend.start();
    }

    @After
    public void stopBackend() {
        Backend.stop();
    }

    private static BienvenidaActivity welcome() {
        // The welcome screen is reached through the splash screen, so the test follows the
        // activity the splash starts.
        return Screens.next(Robolectric.buildActivity(SplashActivity.class).setup().get(), BienvenidaActivity.class);
    }

    private static void login(BienvenidaActivity welcome, String email, String password) {
        Screens.type(welcome, R.id.etv_user_login, email);
        Screens.type(welcome, R.id.etv_login_password, password);
        Screens.click(welcome, R.id.btn_login_login);
    }

    private static Dialog waitForDialog(String what) {
        // The dialog showing before the action is remembered so that only a newer one counts as
        // the reply.
        Dialog before = ShadowDialog.getLatestDialog();
        Backend.waitUntil(what, () -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void aNewUserRegistersThenLogsInAndTheMenuOpensWithTheirName() throws Exception {
        BienvenidaActivity welcome = welcome();
        Screens.click(welcome, R.id.btn_login_registrate);
        RegistroActivity registro = Screens.next(welcome, RegistroActivity.class);
        Screens.type(registro, R.id.etv_registro_user, "Luisa");
        Screens.type(registro, R.id.etv_registro_correo, "luisa@example.com");
        Screens.type(registro, R.id.etv_registro_telefono, "4421234567");
        Screens.type(registro, R.id.etv_registro_prefijo, "442");
        Screens.type(registro, R.id.etv_registro_password, "secreta1");
        Screens.type(registro, R.id.etv_registro_password_confirmacion, "secreta1");
        // A successful registration shows a dialog whose button must finish the registration
        // screen.
        Screens.click(registro, R.id.btn_registro_registro);
        Dialog done = waitForDialog("the registration reply");
        assertEquals("¡Registro exitoso!", text(done, R.id.titulo_mensaje));
        done.findViewById(R.id.btn_registro_exito).performClick();
        assertTrue(registro.isFinishing());

        // Finishing registration starts the welcome screen again, where the new user logs in.
        BienvenidaActivity again = Screens.next(registro, BienvenidaActivity.class);
        login(again, "luisa@example.com", "secreta1");
        // The intent is peeked rather than consumed, so its extras can be read after Screens.next
        // takes it.
        Backend.waitUntil("the login reply", () -> shadowOf(again).peekNextStartedActivity() != null);
        Intent started = shadowOf(again).peekNextStartedActivity();
        TipoPagosCMActivity menu = Screens.next(again, TipoPagosCMActivity.class);
        assertEquals("Luisa", started.getStringExtra("nombreUsuario"));
        assertEquals("luisa@example.com", started.getStringExtra("correoUsuario"));
        // vista 2 is the value the signed-in screens pass on, as the about screen's links also
        // show.
        assertEquals(2, menu.vista);
        // The login stores the name and id in the preferences file named after the app; the -1
        // default makes a missing id fail.
        SharedPreferences prefs = menu.getSharedPreferences(menu.getString(R.string.app_name), Context.MODE_PRIVATE);
        assertEquals("Luisa", prefs.getString("nombreUsuario", ""));
        assertEquals(menu.idUsuario, prefs.getInt("idUsuario", -1));
        assertTrue(menu.idUsuario > 0);
    }

    @Test
    public void theRegistrationSendsTheSha256OfThePasswordInLowercaseHex() throws Exception {
        // The hash of this password starts with the byte 0x0e, so a hex form that drops leading
        // zeros would not match the stand-in's 64-character hash.
        String password = "clave8";
        // RegistroActivity is started directly with vista 1, skipping the welcome screen.
        RegistroActivity registro = Robolectric.buildActivity(RegistroActivity.class, new Intent().putExtra("vista", 1)).setup().get();
        Screens.type(registro, R.id.etv_registro_user, "Luisa");
        Screens.type(registro, R.id.etv_registro_correo, "luisa@example.com");
        Screens.type(registro, R.id.etv_registro_telefono, "4421234567");
        Screens.type(registro, R.id.etv_registro_prefijo, "442");
        Screens.type(registro, R.id.etv_registro_password, password);
        Screens.type(registro, R.id.etv_registro_password_confirmacion, password);
        Screens.click(registro, R.id.btn_registro_registro);
        // Waiting for the reply dialog makes sure the account exists before the raw login below.
        waitForDialog("the registration reply");

        // A 200 reply to a login with the helper's hash shows that the server stored the same
        // hash, which only holds if the app's hex keeps leading zeros.
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new URL(ApiUrls.loginPagos).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.getOutputStream().write(new JSONObject().put("user", "luisa@example.com")
                .put("password", Screens.sha256(password)).toString().getBytes(StandardCharsets.UTF_8));
        assertEquals(200, connection.getResponseCode());
    }

    @Test
    public void theLoginSendsTheSha256OfThePassword() throws Exception {
        // The stand-in stores the hash the helper computes itself; the app's login must match it.
        Screens.register("ana@example.com", "clave1");
        BienvenidaActivity welcome = welcome();
        login(welcome, "ana@example.com", "clave1");
        // The login succeeds only if the app sends the same hash the helper registered, which the
        // started menu screen proves.
        Backend.waitUntil("the login reply", () -> shadowOf(welcome).peekNextStartedActivity() != null);
        Screens.next(welcome, TipoPagosCMActivity.class);
    }

    @Test
    public void aWrongPasswordShowsTheLoginErrorWithTheServersMessage() throws Exception {
        Screens.register("ana@example.com", "clave1");
        BienvenidaActivity welcome = welcome();
        // The account exists but the password is wrong, so the server's own message must reach the
        // error dialog.
        login(welcome, "ana@example.com", "otra");
        Dialog error = waitForDialog("the login error");
        assertEquals("¡Oh no, falló en el inicio de sesión!", text(error, R.id.titulo_mensaje));
        assertEquals("Contraseña incorrecta.", text(error, R.id.mensaje_mensaje_error));
        assertNull(shadowOf(welcome).peekNextStartedActivity());
    }

    @Test
    public void withoutAServerReplyTheLoginShowsItsErrorDialog() {
        BienvenidaActivity welcome = welcome();
        // Stopping the backend before the tap makes the login request fail; the later @After stop
        // then only idles the looper, because the server was already set to null.
        Backend.stop();
        login(welcome, "ana@example.com", "clave1");
        Dialog error = waitForDialog("the login error");
        assertEquals("¡Oh no, falló en el inicio de sesión!", text(error, R.id.titulo_mensaje));
        assertNull(shadowOf(welcome).peekNextStartedActivity());
    }

    @Test
    public void anEmptyEmailIsRefusedOnTheScreen() {
        BienvenidaActivity welcome = welcome();
        // An empty email and a malformed one are both caught on the screen, and getLatestDialog
        // stays null because no dialog ever opens.
        login(welcome, "", "clave1");
        assertEquals("Campo requerido", welcome.userLoginField.getError().toString());
        login(welcome, "no-es-correo", "clave1");
        assertEquals("Formato inválido", welcome.userLoginField.getError().toString());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aForgottenPasswordIsResetByTheServer() throws Exception {
        Screens.register("ana@example.com", "clave1");
        BienvenidaActivity welcome = welcome();
        Screens.click(welcome, R.id.tv_login_forgot_you);
        Dialog form = ShadowDialog.getLatestDialog();
        ((TextView) form.findViewById(R.id.etv_user_recuperar)).setText(" ana@example.com ");
        form.findViewById(R.id.btn_login_enviar_recuperar).performClick();
        // Sending closes the form at once, before the reply dialog appears.
        assertFalse(form.isShowing());
        Dialog done = waitForDialog("the recovery reply");
        assertEquals("Recuperación exitosa.", text(done, R.id.titulo_mensaje));

        String mail;
        try (InputStream in = new URL(base + "/dev/outbox").openStream()) {
            JSONArray outbox = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            // Exactly one mail must have been sent, and it must go to the account's address.
            assertEquals(1, outbox.length());
            assertEquals("ana@example.com", outbox.getJSONObject(0).getString("to"));
            mail = outbox.getJSONObject(0).getString("body");
        }
        // After the reset the old password no longer works.
        login(welcome, "ana@example.com", "clave1");
        Dialog error = waitForDialog("the login error");
        assertEquals("Contraseña incorrecta.", text(error, R.id.mensaje_mensaje_error));
        // The new password is the last space-separated word of the mail body.
        login(welcome, "ana@example.com", mail.substring(mail.lastIndexOf(' ') + 1));
        Backend.waitUntil("the login reply", () -> shadowOf(welcome).peekNextStartedActivity() != null);
        Screens.next(welcome, TipoPagosCMActivity.class);
    }

    @Test
    public void aSecondRegistrationWithTheSameEmailShowsTheServersMessage() throws Exception {
        Screens.register("ana@example.com", "clave1");
        RegistroActivity registro = Robolectric.buildActivity(RegistroActivity.class, new Intent().putExtra("vista", 1)).setup().get();
        Screens.type(registro, R.id.etv_registro_user, "Ana Ruiz");
        Screens.type(registro, R.id.etv_registro_correo, "ana@example.com");
        Screens.type(registro, R.id.etv_registro_telefono, "4421234567");
        Screens.type(registro, R.id.etv_registro_prefijo, "442");
        Screens.type(registro, R.id.etv_registro_password, "clave1");
        // A mismatched confirmation is refused on the screen before any request is sent.
        Screens.type(registro, R.id.etv_registro_password_confirmacion, "clave2");
        Screens.click(registro, R.id.btn_registro_registro);
        assertEquals("Ingrese información valida", registro.passwordConfirmField.getError().toString());
        Screens.type(registro, R.id.etv_registro_password_confirmacion, "clave1");
        Screens.click(registro, R.id.btn_registro_registro);
        // With matching passwords the request is sent, and the server refuses the duplicate email
        // with its own message.
        Dialog error = waitForDialog("the registration error");
        assertEquals("Ya existe una cuenta registrada con este correo.", text(error, R.id.mensaje_mensaje_error));
        // The registration screen stays open after a server error.
        assertFalse(registro.isFinishing());
    }

    @Test
    public void anInvalidRecoveryEmailIsRefusedOnTheScreen() throws Exception {
        BienvenidaActivity welcome = welcome();
        Screens.click(welcome, R.id.tv_login_forgot_you);
        Dialog form = ShadowDialog.getLatestDialog();
        TextView email = form.findViewById(R.id.etv_user_recuperar);
        // "ana@" is refused as a malformed address.
        email.setText("ana@");
        form.findViewById(R.id.btn_login_enviar_recuperar).performClick();
        assertEquals("Ingrese un correo valido", email.getError().toString());
        // A value of only spaces is treated as empty, so it gets the required-field error instead.
        email.setText("  ");
        form.findViewById(R.id.btn_login_enviar_recuperar).performClick();
        assertEquals("Campo requerido", email.getError().toString());
        // Neither refusal closes the recovery form.
        assertTrue(form.isShowing());
    }
}
