/*
 * Tests the notification settings screen reached from the signed-in menu. One test first saves a
 * reference by posting straight to the registration URL, then waits for three notification types
 * and switches the first one off and on. Each time it checks the reply dialog's title, the status
 * the backend stored and which switch the row shows. The other test opens the screen with no saved
 * reference and checks that an alert explains this and that its button closes the screen. toggle
 * waits for the reply dialog and then for the list's adapter to be replaced, which is how it
 * detects the reload.
 */
package com.ralsavan.pagos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import app.api.ApiUrls;

/** Notification settings (AdminNotificacionesActivity), reached from the signed-in menu. */
@RunWith(RobolectricTestRunner.class)
public class AdminNotificacionesTest {
    @Before
    public void startBackend() throws Exception {
        Backend.start();
    }

    @After
    public void stopBackend() {
        Backend.stop();
    }

    @Test
    public void switchingANotificationOffAndOnChangesItOnTheServerAndInTheList() throws Exception {
        TipoPagosCMActivity menu = Screens.signIn("ana@example.com", "secreto1");
        // The reference must exist before the screen opens, because its first load decides whether
        // there are any notifications; without it the screen shows the no-reference alert instead.
        saveReference(menu);
        Screens.click(menu, R.id.ly_icono_notificaciones);
        AdminNotificacionesActivity screen = Screens.next(menu, AdminNotificacionesActivity.class);
        // waitUntil idles the main looper every 20 ms until the screen's notifications list holds
        // three entries, failing after ten seconds.
        Backend.waitUntil("the notification types", () -> screen.notifications.size() == 3);
        // Advancing the looper clock three seconds lets delayed posted work run, so the rows are
        // bound before they are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        RecyclerView list = screen.findViewById(R.id.rv_lista_notificaciones);
        // getChildCount counts only rows that are laid out; with three short rows all of them are
        // attached.
        assertEquals(3, list.getChildCount());
        assertEquals("Recordatorio de pago", text(list.getChildAt(0), R.id.txtTitulo));
        assertEquals("Te avisamos cuando se registra tu pago.", text(list.getChildAt(1), R.id.txtMensaje));
        // The third type starts switched off, so its row shows the inactive switch.
        assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.switch_inactive).getVisibility());

        toggle(list, R.id.switch_active, "Notificación desactivada");
        // The backend's notificationStatus entry under key "1:1" must drop to 0 after switching
        // off.
        assertEquals(0, Backend.state().getJSONObject("notificationStatus").getInt("1:1"));
        // Each row shows exactly one of the two switches, and switching off swaps which one is
        // visible.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.switch_inactive).getVisibility());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.switch_active).getVisibility());

        toggle(list, R.id.switch_inactive, "Notificación activada");
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.switch_active).getVisibility());
    }

    @Test
    public void withoutASavedReferenceTheScreenSaysThereIsNothingAndCloses() throws Exception {
        TipoPagosCMActivity menu = Screens.signIn("ana@example.com", "secreto1");
        Screens.click(menu, R.id.ly_icono_notificaciones);
        AdminNotificacionesActivity screen = Screens.next(menu, AdminNotificacionesActivity.class);
        // The alert is shown only after the screen's load completes, so the looper clock is
        // advanced before the alert is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Aún no cuenta con ninguna referencia registrada ó no ha realizado ningún pago para generar notificaciones.",
                shadowOf(alert).getMessage().toString());
        // The positive button must finish the screen, which the idle below lets happen.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }

    /** Taps the first row's switch, checks the reply's dialog, and closes it, which reloads the list. */
    private static void toggle(RecyclerView list, int switchId, String title) {
        // The reload installs a new adapter, so keeping the current one lets the wait below detect
        // the reload by reference inequality.
        RecyclerView.Adapter<?> shown = list.getAdapter();
        list.getChildAt(0).findViewById(switchId).performClick();
        // The switch's request is asynchronous, so the test waits until a dialog is both created
        // and showing.
        Backend.waitUntil("the reply", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals(title, ((TextView) done.findViewById(R.id.titulo_mensaje)).getText().toString());
        // Closing the confirmation with OK is what triggers the list reload.
        done.findViewById(R.id.btn_OK_registro_exito).performClick();
        Backend.waitUntil("the reloaded list", () -> list.getAdapter() != shown);
        // The extra idle lays out the new adapter's rows so the caller's getChildAt(0) sees fresh
        // views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The stand-in lists notification types only for a user with a saved reference (backend.md 3.1). */
    private static void saveReference(TipoPagosCMActivity menu) throws Exception {
        // The user id comes from the preferences file named after the app, which the sign-in
        // filled; 0 is returned if it is missing.
        int idUsuario = menu.getSharedPreferences(menu.getString(R.string.app_name), 0).getInt("idUsuario", 0);
        String body = "{\"idUsuario\":" + idUsuario + ",\"referencia\":\"1001100105\",\"desarrollo\":\"BNORTE\",\"tipo\":1}";
        // Backend.start has already rewritten ApiUrls, so this raw request reaches the same local
        // server the app uses.
        HttpURLConnection connection = (HttpURLConnection) new URL(ApiUrls.registroReferenciaUsuario).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // getResponseCode sends the request and waits for the reply; anything but 201 fails the
        // setup.
        assertEquals(201, connection.getResponseCode());
        connection.disconnect();
    }
}
