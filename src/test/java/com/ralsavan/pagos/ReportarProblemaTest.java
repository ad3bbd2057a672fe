/*
 * Tests the problem-report form in two entries: signed in, where name, email and phone arrive
 * filled, and as a guest, where every field must be typed. Each test starts a fresh Backend whose
 * state page lists the reports it received, so a count of zero shows that nothing was sent. The
 * form() helper signs in, goes through the about screen and returns the form once it shows. The
 * refusal tests also check that the send button stays visible and no loading dialog was made.
 */
package com.ralsavan.pagos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Reporting a problem (ReportarProblemaActivity), opened from the about screen. */
@RunWith(RobolectricTestRunner.class)
public class ReportarProblemaTest {
    @Before
    public void startBackend() throws Exception {
        Backend.start();
    }

    @After
    public void stopBackend() {
        Backend.stop();
    }

    @Test
    public void theReportReachesTheServer() throws Exception {
        ReportarProblemaActivity screen = form();
        assertEquals("Ana", text(screen, R.id.txtNombre_reporte));
        assertEquals("ana@example.com", text(screen, R.id.txtCorreo_reporte));
        assertEquals("4421234567", text(screen, R.id.txtTelefono_reporte));
        Screens.type(screen, R.id.txtAsunto_reporte, "Pago no reflejado");
        Screens.type(screen, R.id.txtMensaje_reporte, "Pagué ayer y no aparece.");
        Screens.click(screen, R.id.btnEnviar);
        // Five seconds of main-looper time run the screen's delayed send.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The signed-in user's own fields, which cannot be edited, stay filled for another try.
        assertEquals("ana@example.com", text(screen, R.id.txtCorreo_reporte));
        // Waits for the success dialog, found by its OK button.
        Backend.waitUntil("the reply", () -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_OK_registro_exito) != null);
        Dialog sent = ShadowDialog.getLatestDialog();
        assertEquals("Reporte enviado", ((TextView) sent.findViewById(R.id.titulo_mensaje)).getText().toString());
        // The backend got exactly what was typed, with the signed-in user's email.
        JSONObject report = Backend.state().getJSONArray("reports").getJSONObject(0);
        assertEquals("Pago no reflejado", report.getString("subject"));
        assertEquals("Pagué ayer y no aparece.", report.getString("message"));
        assertEquals("ana@example.com", report.getString("email"));
        sent.findViewById(R.id.btn_OK_registro_exito).performClick();
        // OK on the success dialog finishes the report screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aGuestMustFillEveryField() throws Exception {
        // As a guest, the menu button opens the about screen and from there the report form.
        BienvenidaActivity welcome = Screens.next(Robolectric.buildActivity(SplashActivity.class).setup().get(), BienvenidaActivity.class);
        Screens.click(welcome, R.id.btn_login_invitado);
        TipoPagosCMActivity menu = Screens.next(welcome, TipoPagosCMActivity.class);
        Screens.click(menu, R.id.ly_boton_menu);
        AcercaDeActivity about = Screens.next(menu, AcercaDeActivity.class);
        Screens.click(about, R.id.reportar_problema);
        ReportarProblemaActivity screen = Screens.next(about, ReportarProblemaActivity.class);
        // A guest's form shows at once, without the side menu button.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.scroll).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.ly_boton_menu).getVisibility());
        Screens.type(screen, R.id.txtNombre_reporte, "Luis");
        Screens.type(screen, R.id.txtCorreo_reporte, "luis@example.com");
        Screens.type(screen, R.id.txtAsunto_reporte, "Duda");
        Screens.type(screen, R.id.txtMensaje_reporte, "Sin teléfono");
        Screens.click(screen, R.id.btnEnviar);
        // The phone was left empty, so it gets the required-field error.
        assertEquals("Campo requerido", ((TextView) screen.findViewById(R.id.txtTelefono_reporte)).getError().toString());
        // The refusal leaves the send button visible, makes no loading dialog and sends no report.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btnEnviar).getVisibility());
        assertNull(screen.loadingDialog);
        assertEquals(0, Backend.state().getJSONArray("reports").length());
    }

    @Test
    public void aMessageOver400CharactersIsRefused() throws Exception {
        ReportarProblemaActivity screen = form();
        Screens.type(screen, R.id.txtAsunto_reporte, "Asunto");
        // 401 characters, one more than the 400 the screen allows.
        Screens.type(screen, R.id.txtMensaje_reporte, new String(new char[401]).replace('\0', 'a'));
        Screens.click(screen, R.id.btnEnviar);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Excedio el limite de caracteres en el mensaje, máximo 400 caracteres", shadowOf(alert).getMessage().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btnEnviar).getVisibility());
        assertNull(screen.loadingDialog);
    }

    @Test
    public void withoutInternetTheReportWaitsForAConnection() throws Exception {
        ReportarProblemaActivity screen = form();
        Screens.type(screen, R.id.txtAsunto_reporte, "Asunto");
        Screens.type(screen, R.id.txtMensaje_reporte, "Mensaje");
        Screens.click(screen, R.id.btnEnviar);
        // The network is dropped after the click but before the looper runs, so the send's
        // connection check inside the idle sees none.
        shadowOf((ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("Se requiere conexión a internet", ((TextView) notice.findViewById(R.id.titulo_mensaje)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btnEnviar).getVisibility());
        // The typed message is kept for another try, and no report reached the backend.
        assertEquals("Mensaje", text(screen, R.id.txtMensaje_reporte));
        assertEquals(0, Backend.state().getJSONArray("reports").length());
    }

    /** Signs in and opens the report form, which shows once the user's phone has arrived. */
    private static ReportarProblemaActivity form() throws Exception {
        AcercaDeActivity about = Screens.about(Screens.signIn("ana@example.com", "secreto1"));
        Screens.click(about, R.id.reportar_problema);
        ReportarProblemaActivity screen = Screens.next(about, ReportarProblemaActivity.class);
        // Waits until the scroll view is visible.
        Backend.waitUntil("the form", () -> screen.findViewById(R.id.scroll).getVisibility() == View.VISIBLE);
        return screen;
    }

    private static String text(ReportarProblemaActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
