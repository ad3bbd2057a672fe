/*
 * Tests the saved-references screen opened from the signed-in menu, with
 * ReferenceFlows.deviceSpinners switched on around each test. Each test builds the screen with
 * ReferenceFlows.savedReferences and some preset references, then drives the project spinner, the
 * reference field and the row buttons. It then waits, through Backend.waitUntil, on the activity's
 * referencias and referenciasTemp lists, on the next started activity or on the latest dialog. Two
 * tests point one ApiUrls field at a Backend.fixedReply server and restore it in a finally block,
 * so later tests are unaffected. The qualifier w360dp-h780dp fixes the screen size used for
 * layout.
 */
package com.ralsavan.pagos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicInteger;

import app.api.ApiUrls;

/**
 * Saved references (AdminReferenciasActivity), opened from the signed-in menu: the list, filtering
 * as one types, adding by search, deleting, and a row's last movements.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class AdminReferenciasTest {
    /**
     * The spinner switch is turned on before the backend starts and off only after it stops, so it
     * is in place for the whole test.
     */
    @Before
    public void startBackend() throws Exception {
        ReferenceFlows.deviceSpinners(true);
        Backend.start();
    }

    @After
    public void stopBackend() {
        Backend.stop();
        ReferenceFlows.deviceSpinners(false);
    }

    @Test
    public void listsTheUsersReferences() throws Exception {
        // Two references are saved beforehand, so the list must show both.
        AdminReferenciasActivity admin = ReferenceFlows.savedReferences(ReferenceFlows.REFERENCIA, ReferenceFlows.OTRA_REFERENCIA);
        RecyclerView list = list(admin);
        // The adapter's item count covers all rows, not only those laid out on screen.
        assertEquals(2, list.getAdapter().getItemCount());
        assertRow(list, 0, ReferenceFlows.REFERENCIA, "Residencial Bosque Norte");
        assertRow(list, 1, ReferenceFlows.OTRA_REFERENCIA, "Villa Roble");
        assertEquals("PAGO DE MENSUALIDAD", ((TextView) admin.findViewById(R.id.txt_titulo_referencia)).getText().toString());
    }

    @Test
    public void searchingAReferenceSavesItAndOpensItsSummary() throws Exception {
        // With no preset references, the search below is what creates the first one.
        AdminReferenciasActivity admin = ReferenceFlows.savedReferences();
        // Position 1 is a real project; position 0 is where the spinner returns after a failed
        // search, as the invalid-reference test shows.
        ReferenceFlows.choose(admin.findViewById(R.id.spinner_proyectos_logeado), 1);
        Screens.type(admin, R.id.txtReferencia_logeado, ReferenceFlows.REFERENCIA);
        Screens.click(admin, R.id.btnBuscar);
        // peekNextStartedActivity leaves the intent in place, so Screens.next can still take it
        // afterwards.
        Backend.waitUntil("the registration reply", () -> shadowOf(admin).peekNextStartedActivity() != null);

        InformacioGeneralActivity info = Screens.next(admin, InformacioGeneralActivity.class);
        // VistaAntes records where the summary was opened from: "admin" here and "adapter" when a
        // row's pay button opens it.
        assertEquals("admin", info.getIntent().getStringExtra("VistaAntes"));
        assertEquals(ReferenceFlows.REFERENCIA, info.getIntent().getStringExtra("referencia"));
        assertEquals("Ana López Ruiz", ((TextView) info.findViewById(R.id.txtNombreProyecto)).getText().toString());

        assertShowsTheSavedReferences(admin);
        // After the summary opens, the search field is emptied.
        assertEquals("", admin.referenciaInput.getText().toString());
        assertRow(list(admin), 0, ReferenceFlows.REFERENCIA, "Residencial Bosque Norte");

        // A second one: the emptied field's reset shows each saved row once.
        ReferenceFlows.choose(admin.findViewById(R.id.spinner_proyectos_logeado), 2);
        Screens.type(admin, R.id.txtReferencia_logeado, ReferenceFlows.OTRA_REFERENCIA);
        Screens.click(admin, R.id.btnBuscar);
        Backend.waitUntil("the second registration reply", () -> shadowOf(admin).peekNextStartedActivity() != null);
        // After the second search the backend holds two references, and the helper returns that
        // count once the list shows both.
        assertEquals(2, assertShowsTheSavedReferences(admin));
    }

    /** Lets the reload and the emptied field's reset run; the list shows the stand-in's saved rows. */
    private static int assertShowsTheSavedReferences(AdminReferenciasActivity admin) throws Exception {
        // The expected count is read from the backend's references array, so the helper works
        // however many references are saved.
        int saved = ReferenceFlows.state().getJSONArray("references").length();
        // The wait has two phases: the reload fills referencias, then the reset caused by the
        // emptied field fills referenciasTemp. The ReferenceFlows.idle calls between them let the
        // delayed steps run.
        Backend.waitUntil("the reloaded list", () -> admin.referencias.size() == saved);
        ReferenceFlows.idle(500);
        Backend.waitUntil("the references to show again", () -> admin.referenciasTemp.size() == saved);
        ReferenceFlows.idle(800);
        assertEquals(saved, list(admin).getAdapter().getItemCount());
        return saved;
    }

    @Test
    public void searchingAnAlreadySavedReferenceStillOpensItsSummary() throws Exception {
        // The reference is already saved, so this search must open the summary without saving a
        // second copy.
        AdminReferenciasActivity admin = ReferenceFlows.savedReferences(ReferenceFlows.REFERENCIA);
        ReferenceFlows.choose(admin.findViewById(R.id.spinner_proyectos_logeado), 1);
        Screens.type(admin, R.id.txtReferencia_logeado, ReferenceFlows.REFERENCIA);
        Screens.click(admin, R.id.btnBuscar);
        Backend.waitUntil("the registration reply", () -> shadowOf(admin).peekNextStartedActivity() != null);

        InformacioGeneralActivity info = Screens.next(admin, InformacioGeneralActivity.class);
        assertEquals(ReferenceFlows.REFERENCIA, info.getIntent().getStringExtra("referencia"));
        assertEquals("Ana López Ruiz", ((TextView) info.findViewById(R.id.txtNombreProyecto)).getText().toString());
        // There is still only one reference on the backend after the repeated search, so searching
        // a saved reference adds no duplicate.
        assertEquals(1, ReferenceFlows.state().getJSONArray("references").length());
        // The string payAtTheBank returns is the fixed prefix followed by the searched reference.
        assertEquals("MENAP-RBN-BNORTE-" + ReferenceFlows.REFERENCIA, ReferenceFlows.payAtTheBank(info));
    }

    @Test
    public void aRowsPayButtonOpensItsSummaryAndPaysItAtTheBank() throws Exception {
        AdminReferenciasActivity admin = ReferenceFlows.savedReferences(ReferenceFlows.REFERENCIA);
        ReferenceFlows.row(list(admin), 0).findViewById(R.id.btnPagarReferencia_adapter).performClick();
        Backend.waitUntil("the contract reply", () -> shadowOf(admin).peekNextStartedActivity() != null);
        InformacioGeneralActivity info = Screens.next(admin, InformacioGeneralActivity.class);
        assertEquals("adapter", info.getIntent().getStringExtra("VistaAntes"));
        assertEquals("MENAP-RBN-BNORTE-" + ReferenceFlows.REFERENCIA, ReferenceFlows.payAtTheBank(info));
    }

    @Test
    public void aRowWhoseContractIsNoLongerFoundStopsTheLoadingView() throws Exception {
        AdminReferenciasActivity admin = ReferenceFlows.savedReferences(ReferenceFlows.REFERENCIA);
        // Every request to this server gets a contract id of "0", which matches no saved row; the
        // hit counter is not needed here.
        HttpServer noMatch = Backend.fixedReply(200, "[{\"id_contrato\":\"0\"}]", new AtomicInteger());
        String pagosOnline = ApiUrls.pagosOnline;
        // The port comes from the fixed server's bound address, and the original URL is restored
        // in the finally block even if the wait fails.
        ApiUrls.pagosOnline = "http://127.0.0.1:" + noMatch.getAddress().getPort() + "/pagos_online";
        try {
            ReferenceFlows.row(list(admin), 0).findViewById(R.id.btnPagarReferencia_adapter).performClick();
            // The invalid-reference dialog is recognized by its btn_aceptar_invalida button.
            Backend.waitUntil("the invalid-reference dialog", () -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().findViewById(R.id.btn_aceptar_invalida) != null);
        } finally {
            ApiUrls.pagosOnline = pagosOnline;
            noMatch.stop(0);
        }
        // Once the dialog is up, the screen's loading view must be hidden again rather than left
        // spinning.
        assertEquals(View.GONE, admin.findViewById(R.id.loandingView_gral).getVisibility());
    }

    @Test
    public void aFailingProjectCatalogRequestIsNotRepeatedWithoutEnd() throws Exception {
        // hits counts every request the failing server receives.
        AtomicInteger hits = new AtomicInteger();
        HttpServer failing = Backend.fixedReply(500, "{}", hits);
        String allProyectosOnline = ApiUrls.allProyectosOnline;
        ApiUrls.allProyectosOnline = "http://127.0.0.1:" + failing.getAddress().getPort() + "/all_proyectosOnline";
        try {
            ReferenceFlows.savedReferences();
            // waitUntil serves here as a three-second looper pump: its condition turns true only
            // once the time has passed, well before its ten-second limit.
            long end = System.currentTimeMillis() + 3000;
            Backend.waitUntil("three seconds of replies", () -> System.currentTimeMillis() > end);
            // Three seconds of 500 replies must produce exactly three catalog requests, so the
            // retries stop.
            assertEquals(3, hits.get());
        } finally {
            ApiUrls.allProyectosOnline = allProyectosOnline;
            failing.stop(0);
        }
    }

    @Test
    public void anUnknownReferenceShowsTheInvalidReferenceDialog() throws Exception {
        AdminReferenciasActivity admin = ReferenceFlows.savedReferences();
        Spinner proyectos = admin.findViewById(R.id.spinner_proyectos_logeado);
        ReferenceFlows.choose(proyectos, 1);
        // This reference is not among the backend's saved references.
        Screens.type(admin, R.id.txtReferencia_logeado, "1002100104");
        Screens.click(admin, R.id.btnBuscar);
        Backend.waitUntil("the invalid-reference dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_aceptar_invalida) != null);

        Dialog dialog = ShadowDialog.getLatestDialog();
        // A failed search empties the field and resets the project spinner to position 0.
        assertEquals("", admin.referenciaInput.getText().toString());
        ReferenceFlows.idle(0);
        assertEquals(0, proyectos.getSelectedItemPosition());
        dialog.findViewById(R.id.btn_aceptar_invalida).performClick();
        assertFalse(dialog.isShowing());
        // Accepting the dialog only closes it; getNextStartedActivity returns null because no
        // screen was started.
        assertNull(shadowOf(admin).getNextStartedActivity());
    }

    @Test
    public void typingFiltersTheList() throws Exception {
        AdminReferenciasActivity admin = ReferenceFlows.savedReferences(ReferenceFlows.REFERENCIA, ReferenceFlows.OTRA_REFERENCIA);
        // Typing reloads the references into referenciasTemp before filtering; "1002" matches only
        // the second reference.
        Screens.type(admin, R.id.txtReferencia_logeado, "1002");
        Backend.waitUntil("the references to filter", () -> admin.referenciasTemp.size() == 2);
        ReferenceFlows.idle(300);
        assertEquals(1, list(admin).getAdapter().getItemCount());
        assertRow(list(admin), 0, ReferenceFlows.OTRA_REFERENCIA, "Villa Roble");

        // Clearing the field brings back the full list through the same two-phase reset used after
        // a search.
        Screens.type(admin, R.id.txtReferencia_logeado, "");
        ReferenceFlows.idle(500);
        Backend.waitUntil("the references to show again", () -> admin.referenciasTemp.size() == 2);
        ReferenceFlows.idle(800);
        assertEquals(2, list(admin).getAdapter().getItemCount());
    }

    @Test
    public void deletingAReferenceRemovesItFromTheUsersList() throws Exception {
        AdminReferenciasActivity admin = ReferenceFlows.savedReferences(ReferenceFlows.REFERENCIA, ReferenceFlows.OTRA_REFERENCIA);
        ReferenceFlows.row(list(admin), 0).findViewById(R.id.btnEliminarReferencia_adapter).performClick();
        // The confirmation dialog appears at once, before any request, so the latest dialog can be
        // read without waiting.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("¿Está seguro de eliminar el registro de la referencia " + ReferenceFlows.REFERENCIA + "?",
                ((TextView) confirm.findViewById(R.id.titulo_mensaje)).getText().toString());
        confirm.findViewById(R.id.btn_aceptar_invalida).performClick();
        // The row leaves the list as soon as the deletion is confirmed, before the server replies.
        assertRow(list(admin), 0, ReferenceFlows.OTRA_REFERENCIA, "Villa Roble");

        // The reply is known by a new dialog replacing the confirmation.
        Backend.waitUntil("the deletion reply", () -> ShadowDialog.getLatestDialog() != confirm);
        assertEquals("Referencia eliminada", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.titulo_mensaje)).getText().toString());

        // Typing reloads the user's references from the stand-in before filtering them.
        Screens.type(admin, R.id.txtReferencia_logeado, "100");
        Backend.waitUntil("the reloaded references", () -> !admin.referenciasTemp.isEmpty());
        ReferenceFlows.idle(300);
        // Only one row survives the reload from the backend, so the deletion also reached the
        // server.
        assertEquals(1, list(admin).getAdapter().getItemCount());
        assertRow(list(admin), 0, ReferenceFlows.OTRA_REFERENCIA, "Villa Roble");
    }

    @Test
    public void aRowShowsItsLastMovements() throws Exception {
        AdminReferenciasActivity admin = ReferenceFlows.savedReferences(ReferenceFlows.REFERENCIA);
        // ReferenceFlows.lastMovements returns row 0 with its movements panel open.
        View row = ReferenceFlows.lastMovements(admin, 0);
        RecyclerView movements = row.findViewById(R.id.activity_historial_pago_tarjetas);
        // The saved reference has two movements on the backend, so the "see all" link shows and
        // the empty-state view stays hidden.
        assertEquals(2, movements.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, row.findViewById(R.id.txt_ver_todas).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.ly_sin_registros_item).getVisibility());
        View newest = ReferenceFlows.row(movements, 0);
        // The newest movement comes first, and its amount is shown with a thousands separator and
        // two decimals.
        assertEquals("2,500.00", ((TextView) newest.findViewById(R.id.total)).getText().toString());
        // The date must read "dd de <month> de yyyy"; \p{L} also matches accented month letters.
        assertTrue(((TextView) newest.findViewById(R.id.fecha)).getText().toString().matches("\\d\\d de \\p{L}+ de \\d{4}"));
        assertFalse(((TextView) newest.findViewById(R.id.sucursal)).getText().toString().isEmpty());
    }

    private static RecyclerView list(AdminReferenciasActivity admin) {
        return admin.findViewById(R.id.rv_lista_referencias_admin);
    }

    private static void assertRow(RecyclerView list, int position, String referencia, String proyecto) {
        View row = ReferenceFlows.row(list, position);
        assertEquals(referencia, ((TextView) row.findViewById(R.id.txtReferencia_adapter)).getText().toString());
        assertEquals(proyecto, ((TextView) row.findViewById(R.id.txtProyectoReferencia_adapter)).getText().toString());
    }
}
