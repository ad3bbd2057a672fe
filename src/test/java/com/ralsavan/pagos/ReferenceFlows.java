package com.ralsavan.pagos;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import app.api.ApiUrls;
import app.historial.ReferenceAdapter;

import com.ralsavan.pagos.banco.BancoActivity;

/**
 * Test helper for the reference, payment and history tests: the paths that lead a user to their
 * screens, against the seeded stand-in (project BNORTE, reference 1001100105 of condominium 11,
 * lot 5; reference 1002100103 of VROBLE).
 */
final class ReferenceFlows {
    static final String REFERENCIA = "1001100105";
    static final String OTRA_REFERENCIA = "1002100103";
    static final String EMAIL = "ana@example.com";
    static final String PASSWORD = "secreta1";

    private ReferenceFlows() {
    }

    /**
     * Robolectric runs a spinner's listener inside setSelection; a device runs it on the next
     * layout pass, after the code that reset the spinner has used the selection. Tests of the
     * screens that reset their spinner before reading it ask for the device's order.
     */
    static void deviceSpinners(boolean on) {
        if (on) {
            System.setProperty("robolectric.useRealSpinnerSelection", "true");
        } else {
            System.clearProperty("robolectric.useRealSpinnerSelection");
        }
    }

    /** Waits for the spinner's entries, then picks one as a user would. */
    static void choose(Spinner spinner, int position) {
        Backend.waitUntil("the spinner's entries", () -> spinner.getAdapter() != null && spinner.getAdapter().getCount() > position);
        spinner.setSelection(position);
        idle(0);
    }

    /** Runs the main looper's tasks due within the given time (the screens' timers). */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A guest goes from the start to the reference search through the menu's monthly payment. */
    static ReferenciaActivity guestSearch() {
        BienvenidaActivity welcome = Screens.next(Robolectric.buildActivity(SplashActivity.class).setup().get(), BienvenidaActivity.class);
        Screens.click(welcome, R.id.btn_login_invitado);
        TipoPagosCMActivity menu = Screens.next(welcome, TipoPagosCMActivity.class);
        Screens.click(menu, R.id.ly_pago_mensualidad);
        return Screens.next(menu, ReferenciaActivity.class);
    }

    /** Searches the given reference of the first development; returns the screen started. */
    static InformacioGeneralActivity search(ReferenciaActivity screen, String referencia) {
        choose(screen.findViewById(R.id.spinner_proyectos_sin_registro), 1);
        Screens.type(screen, R.id.txtReferencia_sin_registro, referencia);
        Screens.click(screen, R.id.btnBuscar);
        Backend.waitUntil("the search reply", () -> shadowOf(screen).peekNextStartedActivity() != null);
        return Screens.next(screen, InformacioGeneralActivity.class);
    }

    /** A guest searches the seeded reference and goes on to its payments. */
    static ListadoPagosActivity guestPayments() {
        InformacioGeneralActivity info = search(guestSearch(), REFERENCIA);
        Screens.click(info, R.id.btnSiguiente);
        return Screens.next(info, ListadoPagosActivity.class);
    }

    /**
     * Signs in, saves the given monthly references of the user on the stand-in and opens the saved
     * references from the menu, once their list is shown.
     */
    static AdminReferenciasActivity savedReferences(String... referencias) throws Exception {
        TipoPagosCMActivity menu = Screens.signIn(EMAIL, PASSWORD);
        int idUsuario = menu.getSharedPreferences(menu.getString(R.string.app_name), 0).getInt("id_usuario", 0);
        for (String referencia : referencias) {
            post(ApiUrls.registroReferenciaUsuario, "{\"idUsuario\":" + idUsuario + ",\"referencia\":\"" + referencia + "\",\"tipo\":1}");
        }
        Screens.click(menu, R.id.ly_pago_mensualidad);
        AdminReferenciasActivity admin = Screens.next(menu, AdminReferenciasActivity.class);
        Backend.waitUntil("the saved references", () -> admin.referencias.size() == referencias.length);
        idle(800);
        return admin;
    }

    /** From a reference's summary, pays what is preselected at the bank; returns the cl_referencia the stand-in got. */
    static String payAtTheBank(InformacioGeneralActivity info) throws Exception {
        Screens.click(info, R.id.btnSiguiente);
        ListadoPagosActivity payments = Screens.next(info, ListadoPagosActivity.class);
        shadowOf(payments.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        payments.btnPagar.performClick();
        Screens.next(payments, BancoActivity.class);
        Backend.waitUntil("the bank operation", () -> {
            try {
                return state().getJSONArray("bankOps").length() > 0;
            } catch (Exception e) {
                return false;
            }
        });
        return state().getJSONArray("bankOps").getJSONObject(0).getString("cl_referencia");
    }

    /** The list's row at the given position, scrolled into view. */
    static View row(RecyclerView list, int position) {
        idle(0);
        list.scrollToPosition(position);
        idle(0);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** Opens a saved row's last movements and waits for the row to show them. */
    static View lastMovements(AdminReferenciasActivity admin, int position) {
        RecyclerView list = admin.findViewById(R.id.rv_lista_referencias_admin);
        View row = row(list, position);
        row.findViewById(R.id.flecha_abajo).performClick();
        ReferenceAdapter adapter = (ReferenceAdapter) list.getAdapter();
        Backend.waitUntil("the last movements", () -> adapter.references.size() > 0);
        idle(15000);
        return row;
    }

    /** From the saved references, the first row's "ver todas" opens the history once it is shown. */
    static HistorialActivity history(AdminReferenciasActivity admin) {
        lastMovements(admin, 0).findViewById(R.id.txt_ver_todas).performClick();
        HistorialActivity history = Screens.next(admin, HistorialActivity.class);
        RecyclerView list = history.findViewById(R.id.activity_historial_pago);
        Backend.waitUntil("this year's payments", () -> list.getAdapter() != null);
        idle(0);
        return history;
    }

    /** The stand-in's state page. */
    static JSONObject state() throws Exception {
        String base = ApiUrls.registroUsuarioPagos.replaceFirst("^([a-z]+://[^/]+).*", "$1");
        try (InputStream in = new URL(base + "/dev/state").openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    private static void post(String url, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(201, connection.getResponseCode());
        connection.disconnect();
    }
}
