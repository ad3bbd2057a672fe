package com.ralsavan.pagos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.robolectric.Robolectric;

import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import app.api.ApiUrls;

/** Test helper: drives the screens as a user would and follows the activities they start. */
public final class Screens {
    private Screens() {
    }

    /** Builds and shows the activity that {@code from} started next, with the intent it started it with. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started from " + from.getClass().getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    public static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    /** Registers the user on the stand-in, then signs in from the start as a user would; returns the menu. */
    public static TipoPagosCMActivity signIn(String email, String password) throws Exception {
        register(email, password);
        BienvenidaActivity welcome = next(Robolectric.buildActivity(SplashActivity.class).setup().get(), BienvenidaActivity.class);
        type(welcome, R.id.etv_user_login, email);
        type(welcome, R.id.etv_login_password, password);
        click(welcome, R.id.btn_login_login);
        Backend.waitUntil("the login reply", () -> shadowOf(welcome).peekNextStartedActivity() != null);
        return next(welcome, TipoPagosCMActivity.class);
    }

    /** Opens the about screen through the signed-in menu's side menu. */
    public static AcercaDeActivity about(TipoPagosCMActivity menu) {
        click(menu, R.id.ly_boton_menu);
        click(menu, R.id.ly_admin_acerca_de);
        return next(menu, AcercaDeActivity.class);
    }

    /** Opens the map from the menu (location already granted), accepting the terms on the way. */
    public static UbicanosActivity map(TipoPagosCMActivity menu) {
        click(menu, R.id.ly_ubicanos);
        AceptarTerminosActivty terms = next(menu, AceptarTerminosActivty.class);
        click(terms, R.id.check_ubicanos);
        click(terms, R.id.btn_aceptar_terminos);
        return next(terms, UbicanosActivity.class);
    }

    /** Adds a user to the stand-in through its registration call. */
    public static void register(String email, String password) throws Exception {
        String body = "{\"name\":\"Ana\",\"apellidoPaterno\":\"\",\"apellidoMaterno\":\"\",\"correo\":\"" + email
                + "\",\"lada\":\"442\",\"telefono\":\"4421234567\",\"contrasenia\":\"" + sha256(password)
                + "\",\"device_id\":\"\",\"token\":\"\"}";
        HttpURLConnection connection = (HttpURLConnection) new URL(ApiUrls.registroUsuarioPagos).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(201, connection.getResponseCode());
        connection.disconnect();
    }

    public static String sha256(String text) throws Exception {
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%064x", new BigInteger(1, hash));
    }
}
