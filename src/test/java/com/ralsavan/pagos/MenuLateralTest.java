/*
 * Runs the same side-menu tests once for each of the seven screen names in screens(), reaching
 * each screen from the payments menu after signing in. open() maps the name to a route: a direct
 * tap, the map, the about screen, or an about-screen entry through fromAbout. Every menu action
 * goes through openFromMenu, which opens the menu, checks that it is visible, taps an item and
 * returns the latest dialog. Replies from the backend, which is started and stopped around each
 * test, are awaited by replyTo, which waits until a different dialog becomes the latest.
 */
package com.ralsavan.pagos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** The side menu of the notification, promotion, map and about screens: contact phone, password, logout. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class MenuLateralTest {
    /**
     * The name pattern labels each run with its screen name, so a failure shows which screen
     * broke.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> screens() {
        return Arrays.asList(new Object[][] {{"AdminNotificaciones"}, {"Promociones"}, {"Ubicanos"}, {"AcercaDe"},
                {"FAQ"}, {"Tutorial"}, {"ReportarProblema"}});
    }

    /**
     * Set for each run from the Parameters list and read only by open().
     */
    private final String screenName;

    public MenuLateralTest(String screenName) {
        this.screenName = screenName;
    }

    @Before
    public void startBackend() throws Exception {
        Backend.start();
    }

    @After
    public void stopBackend() {
        Backend.stop();
    }

    @Test
    public void phoneIsShownAndSaved() throws Exception {
        Activity screen = open();
        // The dialog fills in later, so it is used only once its number field is non-empty.
        Dialog phone = loadedPhoneDialog(screen);
        assertEquals("Ana", text(phone, R.id.nombre_editar));
        assertEquals("ana@example.com", text(phone, R.id.correo_editar));
        assertEquals("442", text(phone, R.id.txtlada));
        type(phone, R.id.txtNumeroContacto, "4425556666");
        phone.findViewById(R.id.btn_guardar_telefono).performClick();
        // The saved-message dialog becomes the latest one, and confirming it must also close the
        // phone dialog.
        Dialog saved = replyTo(phone);
        assertEquals("Dato actualizado.", text(saved, R.id.titulo_mensaje));
        saved.findViewById(R.id.btn_OK_registro_exito).performClick();
        assertFalse(phone.isShowing());
        // Reopening the dialog reads the number back, which shows that the save was kept and did
        // not only change the field.
        assertEquals("4425556666", text(loadedPhoneDialog(screen), R.id.txtNumeroContacto));
    }

    @Test
    public void passwordIsChanged() throws Exception {
        Activity screen = open();
        // The first change sets the password to secreto2, so repeating it with secreto1 as the
        // current password must be refused.
        Dialog done = changePassword(screen, "secreto1");
        assertEquals("Contraseña actualizada", text(done, R.id.titulo_mensaje));
        done.findViewById(R.id.ly_close_exito).performClick();
        Dialog refused = changePassword(screen, "secreto1");
        assertEquals("La contraseña actual es incorrecta.", text(refused, R.id.mensaje_mensaje_error));
    }

    @Test
    public void badInputIsRefused() throws Exception {
        Activity screen = open();
        Dialog phone = loadedPhoneDialog(screen);
        // An empty area code gets an inline error, while a full area code with a three-digit
        // number gets an error dialog.
        type(phone, R.id.txtlada, "");
        phone.findViewById(R.id.btn_guardar_telefono).performClick();
        assertEquals("Campo requerido", ((TextView) phone.findViewById(R.id.txtlada)).getError().toString());
        type(phone, R.id.txtlada, "442");
        type(phone, R.id.txtNumeroContacto, "123");
        phone.findViewById(R.id.btn_guardar_telefono).performClick();
        assertEquals("Teléfono inválido", text(replyTo(phone), R.id.mensaje_mensaje_error));

        Dialog password = openFromMenu(screen, R.id.ly_cambiar_contrasenia);
        // Saving an empty password form marks the current-password field and leaves the dialog
        // open.
        password.findViewById(R.id.btn_guardar_pass).performClick();
        assertEquals("Campo requerido", ((TextView) password.findViewById(R.id.txt_contrasenia_actual)).getError().toString());
        assertTrue(password.isShowing());
    }

    @Test
    public void logoutEndsTheSession() throws Exception {
        Activity screen = open();
        // Signing in registers one device, and logout must remove it from the backend state.
        assertEquals(1, Backend.state().getJSONArray("devices").length());
        openFromMenu(screen, R.id.ly_cerrar_sesion);
        Backend.waitUntil("the welcome screen", () -> {
            // Each poll first advances the main looper by 100 ms so that work posted there can run
            // before the check.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shadowOf(screen).peekNextStartedActivity() != null;
        });
        Intent welcome = shadowOf(screen).getNextStartedActivity();
        assertEquals(BienvenidaActivity.class.getName(), welcome.getComponent().getClassName());
        assertTrue(screen.isFinishing());
        SharedPreferences prefs = screen.getSharedPreferences(screen.getString(R.string.app_name), 0);
        // Logout stores 0 under id_usuario and vista; the -1 defaults would show if the keys were
        // missing instead.
        assertEquals(0, prefs.getInt("id_usuario", -1));
        assertEquals(0, prefs.getInt("vista", -1));
        assertEquals(0, Backend.state().getJSONArray("devices").length());
    }

    /** Signs in and reaches the screen through its real caller. */
    private Activity open() throws Exception {
        if (screenName.equals("Ubicanos")) {
            // Fine location is granted only for the map screen, before it opens.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        TipoPagosCMActivity menu = Screens.signIn("ana@example.com", "secreto1");
        switch (screenName) {
            case "AdminNotificaciones":
                Screens.click(menu, R.id.ly_icono_notificaciones);
                return Screens.next(menu, AdminNotificacionesActivity.class);
            case "Promociones":
                Screens.click(menu, R.id.ly_promociones);
                return Screens.next(menu, PromocionesActivity.class);
            case "Ubicanos":
                return Screens.map(menu);
            case "AcercaDe":
                return Screens.about(menu);
            case "FAQ":
                return fromAbout(menu, R.id.preguntas_frecuentes, FAQActivity.class);
            case "Tutorial":
                return fromAbout(menu, R.id.tutorial, TutorialActivity.class);
            // ReportarProblema is handled by default, so any name not listed also lands there.
            default:
                return fromAbout(menu, R.id.reportar_problema, ReportarProblemaActivity.class);
        }
    }

    private static Activity fromAbout(TipoPagosCMActivity menu, int entry, Class<? extends Activity> type) {
        AcercaDeActivity about = Screens.about(menu);
        Screens.click(about, entry);
        return Screens.next(about, type);
    }

    private static Dialog openFromMenu(Activity screen, int item) {
        Screens.click(screen, R.id.ly_boton_menu);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ly_menu).getVisibility());
        Screens.click(screen, item);
        return ShadowDialog.getLatestDialog();
    }

    /** Opens the phone dialog and waits for the stand-in's number. */
    private static Dialog loadedPhoneDialog(Activity screen) {
        Dialog phone = openFromMenu(screen, R.id.ly_admin_telefono);
        Backend.waitUntil("the phone", () -> text(phone, R.id.txtNumeroContacto).length() > 0);
        return phone;
    }

    private static Dialog changePassword(Activity screen, String current) {
        Dialog password = openFromMenu(screen, R.id.ly_cambiar_contrasenia);
        assertEquals("ana@example.com", text(password, R.id.correo_contrasenia));
        type(password, R.id.txt_contrasenia_actual, current);
        type(password, R.id.txt_contrasenia_nueva, "secreto2");
        type(password, R.id.txt_contrasenia_nueva_confirmar, "secreto2");
        password.findViewById(R.id.btn_guardar_pass).performClick();
        return replyTo(password);
    }

    private static Dialog replyTo(Dialog shown) {
        // Compared by identity: the reply has arrived once any other dialog is the latest.
        Backend.waitUntil("the reply", () -> ShadowDialog.getLatestDialog() != shown);
        return ShadowDialog.getLatestDialog();
    }

    private static void type(Dialog dialog, int id, String text) {
        ((TextView) dialog.findViewById(id)).setText(text);
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
