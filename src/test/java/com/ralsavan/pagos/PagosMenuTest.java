/*
 * Runs four menu checks (contact phone, password change, logout and the backend's refusals) on
 * each of four signed-in screens: the saved references, the payment summary, the payments list and
 * the history. Every screen builder signs in anew and returns a started activity. Each check opens
 * the side menu with ly_boton_menu before each item and waits with Backend.waitUntil for the
 * reply. next() tells a reply dialog from the one that asked by waiting until the latest dialog is
 * a different object.
 */
package com.ralsavan.pagos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The side menus of the saved references, payment summary, payments list and history screens,
 * reached signed in: contact phone, change password, logout, and the stand-in's refusals.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class PagosMenuTest {
    @Before
    public void startBackend() throws Exception {
        // Spinners follow the device's order for every screen reached here; the property is
        // cleared after the backend stops.
        ReferenceFlows.deviceSpinners(true);
        Backend.start();
    }

    @After
    public void stopBackend() {
        Backend.stop();
        ReferenceFlows.deviceSpinners(false);
    }

    @Test
    public void savedReferencesPhone() throws Exception {
        // With no references given, nothing is saved, and the screen is returned once its list
        // holds none.
        changesThePhone(ReferenceFlows.savedReferences());
    }

    @Test
    public void savedReferencesPassword() throws Exception {
        changesThePassword(ReferenceFlows.savedReferences());
    }

    @Test
    public void savedReferencesLogout() throws Exception {
        logsOut(ReferenceFlows.savedReferences());
    }

    @Test
    public void savedReferencesRefusals() throws Exception {
        showsTheRefusals(ReferenceFlows.savedReferences());
    }

    @Test
    public void summaryPhone() throws Exception {
        changesThePhone(summary());
    }

    @Test
    public void summaryPassword() throws Exception {
        changesThePassword(summary());
    }

    @Test
    public void summaryLogout() throws Exception {
        logsOut(summary());
    }

    @Test
    public void summaryRefusals() throws Exception {
        showsTheRefusals(summary());
    }

    @Test
    public void paymentsPhone() throws Exception {
        changesThePhone(payments());
    }

    @Test
    public void paymentsPassword() throws Exception {
        changesThePassword(payments());
    }

    @Test
    public void paymentsLogout() throws Exception {
        logsOut(payments());
    }

    @Test
    public void paymentsRefusals() throws Exception {
        showsTheRefusals(payments());
    }

    @Test
    public void historyPhone() throws Exception {
        changesThePhone(history());
    }

    @Test
    public void historyPassword() throws Exception {
        changesThePassword(history());
    }

    @Test
    public void historyLogout() throws Exception {
        logsOut(history());
    }

    @Test
    public void historyRefusals() throws Exception {
        showsTheRefusals(history());
    }

    /** Signed in, a search from the saved references opens the payment summary. */
    private static InformacioGeneralActivity summary() throws Exception {
        AdminReferenciasActivity admin = ReferenceFlows.savedReferences();
        // Position 1 is the first development; position 0 chooses none.
        ReferenceFlows.choose(admin.findViewById(R.id.spinner_proyectos_logeado), 1);
        Screens.type(admin, R.id.txtReferencia_logeado, ReferenceFlows.REFERENCIA);
        Screens.click(admin, R.id.btnBuscar);
        // The registration reply is asynchronous, so the next activity is waited for before
        // Screens.next reads it.
        Backend.waitUntil("the registration reply", () -> shadowOf(admin).peekNextStartedActivity() != null);
        return Screens.next(admin, InformacioGeneralActivity.class);
    }

    private static ListadoPagosActivity payments() throws Exception {
        InformacioGeneralActivity info = summary();
        Screens.click(info, R.id.btnSiguiente);
        return Screens.next(info, ListadoPagosActivity.class);
    }

    private static HistorialActivity history() throws Exception {
        // The history is reached from the first saved row, so the seeded reference is saved first
        // to make that row exist.
        return ReferenceFlows.history(ReferenceFlows.savedReferences(ReferenceFlows.REFERENCIA));
    }

    /** The phone dialog shows the stored number; a new one is saved and shown when it is opened again. */
    private static void changesThePhone(Activity screen) {
        Dialog phone = openPhone(screen);
        // The number and email come from the backend's seeded user.
        assertEquals("4421234567", text(phone, R.id.txtNumeroContacto));
        assertEquals(ReferenceFlows.EMAIL, text(phone, R.id.correo_editar));
        ((TextView) phone.findViewById(R.id.txtNumeroContacto)).setText("4427654321");
        phone.findViewById(R.id.btn_guardar_telefono).performClick();
        Dialog saved = next(phone, "the phone update");
        assertEquals("Dato actualizado.", text(saved, R.id.titulo_mensaje));
        saved.findViewById(R.id.btn_OK_registro_exito).performClick();
        // Accepting the success message also closes the phone dialog.
        assertFalse(phone.isShowing());

        // Opening the dialog again fetches the phone again, so the new number proves the backend
        // kept it.
        assertEquals("4427654321", text(openPhone(screen), R.id.txtNumeroContacto));
    }

    /** The password changes; the new one is then the current one on the stand-in. */
    private static void changesThePassword(Activity screen) {
        // The second change only succeeds if the backend now takes "nueva123" as the current
        // password; it also puts the seeded one back.
        Dialog done = changePassword(screen, ReferenceFlows.PASSWORD, "nueva123");
        done.findViewById(R.id.ly_close_exito).performClick();
        assertFalse(done.isShowing());
        changePassword(screen, "nueva123", ReferenceFlows.PASSWORD);
    }

    /** Logout sends the user to the welcome screen with the session cleared here and on the stand-in. */
    private static void logsOut(Activity screen) throws Exception {
        Screens.click(screen, R.id.ly_boton_menu);
        Screens.click(screen, R.id.ly_cerrar_sesion);
        Backend.waitUntil("the logout reply", () -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent welcome = shadowOf(screen).getNextStartedActivity();
        assertEquals(BienvenidaActivity.class.getName(), welcome.getComponent().getClassName());
        // The default of -1 makes a missing extra or preference fail instead of passing as 0.
        assertEquals(0, welcome.getIntExtra("vista", -1));
        SharedPreferences prefs = screen.getSharedPreferences(screen.getString(R.string.app_name), 0);
        assertEquals(0, prefs.getInt("id_usuario", -1));
        assertEquals(0, prefs.getInt("vista", -1));
        // optInt returns 0 for a missing key, so a device with no user counts as logged out.
        JSONArray devices = ReferenceFlows.state().getJSONArray("devices");
        for (int i = 0; i < devices.length(); i++) {
            assertEquals(0, devices.getJSONObject(i).optInt("idUsuario"));
        }
    }

    /** A wrong current password and a short phone number get the stand-in's messages. */
    private static void showsTheRefusals(Activity screen) {
        Screens.click(screen, R.id.ly_boton_menu);
        Screens.click(screen, R.id.ly_cambiar_contrasenia);
        // The latest dialog is the password form just opened by the menu item.
        Dialog password = ShadowDialog.getLatestDialog();
        ((TextView) password.findViewById(R.id.txt_contrasenia_actual)).setText("otra1234");
        ((TextView) password.findViewById(R.id.txt_contrasenia_nueva)).setText("nueva123");
        ((TextView) password.findViewById(R.id.txt_contrasenia_nueva_confirmar)).setText("nueva123");
        password.findViewById(R.id.btn_guardar_pass).performClick();
        // A wrong current password gets the backend's error in a new dialog.
        assertEquals("La contraseña actual es incorrecta.", text(next(password, "the password refusal"), R.id.mensaje_mensaje_error));

        Dialog phone = openPhone(screen);
        ((TextView) phone.findViewById(R.id.txtNumeroContacto)).setText("12345");
        phone.findViewById(R.id.btn_guardar_telefono).performClick();
        assertEquals("Teléfono inválido", text(next(phone, "the phone refusal"), R.id.mensaje_mensaje_error));
    }

    private static Dialog openPhone(Activity screen) {
        Screens.click(screen, R.id.ly_boton_menu);
        // The menu must be open before its items can be clicked.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ly_menu).getVisibility());
        Screens.click(screen, R.id.ly_admin_telefono);
        Dialog phone = ShadowDialog.getLatestDialog();
        // The stored phone arrives after a request, so the area-code field is polled until it is
        // filled.
        Backend.waitUntil("the stored phone", () -> text(phone, R.id.txtlada).length() > 0);
        assertEquals("442", text(phone, R.id.txtlada));
        return phone;
    }

    /**
     * The confirmation gets the same text as the new password, so only the backend can refuse the
     * change.
     */
    private static Dialog changePassword(Activity screen, String actual, String nueva) {
        Screens.click(screen, R.id.ly_boton_menu);
        Screens.click(screen, R.id.ly_cambiar_contrasenia);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.txt_contrasenia_actual)).setText(actual);
        ((TextView) dialog.findViewById(R.id.txt_contrasenia_nueva)).setText(nueva);
        ((TextView) dialog.findViewById(R.id.txt_contrasenia_nueva_confirmar)).setText(nueva);
        dialog.findViewById(R.id.btn_guardar_pass).performClick();
        Dialog done = next(dialog, "the password update");
        assertEquals("Contraseña actualizada", text(done, R.id.titulo_mensaje));
        return done;
    }

    private static Dialog next(Dialog current, String what) {
        // Compares by identity, so a reply that reuses the same layout still counts as a new
        // dialog.
        Backend.waitUntil(what, () -> ShadowDialog.getLatestDialog() != current);
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
