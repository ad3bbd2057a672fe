/*
 * Drives the find-my-reference screen through Robolectric against a local backend that is started
 * before each test and stopped after it. Each lookup test reaches the screen through searchLot,
 * which opens the saved references, follows the link, picks development 1 and condominium 1 and
 * submits a lot number. The replies arrive asynchronously, so the tests poll with
 * Backend.waitUntil until the result layout, a dialog or a started activity shows.
 * ReferenceFlows.deviceSpinners is switched on before the backend starts and off after it stops,
 * so the setting covers only these tests.
 */
package com.ralsavan.pagos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicInteger;

import app.api.ApiUrls;

/**
 * Find my reference (ConocerReferenciaActivity), opened from the saved references: development,
 * condominium and lot give the lot's reference and owner, and from there its payment summary.
 */
@RunWith(RobolectricTestRunner.class)
public class ConocerReferenciaTest {
    @Before
    public void startBackend() throws Exception {
        // Set before the backend starts and reset in teardown, so later tests start with it off.
        ReferenceFlows.deviceSpinners(true);
        Backend.start();
    }

    @After
    public void stopBackend() {
        Backend.stop();
        ReferenceFlows.deviceSpinners(false);
    }

    @Test
    public void aLotGivesItsReferenceAndOwnerThenItsSummary() throws Exception {
        ConocerReferenciaActivity screen = searchLot("5");
        // The reference and owner fields are read only once the result layout is visible; read
        // earlier, they would still be empty.
        Backend.waitUntil("the lot's reference", () -> screen.resultLayout.getVisibility() == View.VISIBLE);
        assertEquals(ReferenceFlows.REFERENCIA, text(screen, R.id.txt_referencia_conocer));
        // The owner field holds the first name padded with dots, while the summary screen below
        // shows the full name.
        assertEquals("Ana..........", text(screen, R.id.txt_cliente_conocer));

        Screens.click(screen, R.id.btn_pagar_conocer);
        // The summary is fetched before the next screen starts, so the test waits for a queued
        // start; peek leaves the intent in place for Screens.next to take.
        Backend.waitUntil("the payment summary", () -> shadowOf(screen).peekNextStartedActivity() != null);
        InformacioGeneralActivity info = Screens.next(screen, InformacioGeneralActivity.class);
        // VistaAntes tells the summary screen that it was opened from this search, and the
        // reference arrives as its own extra.
        assertEquals("buscar", info.getIntent().getStringExtra("VistaAntes"));
        assertEquals(ReferenceFlows.REFERENCIA, info.getIntent().getStringExtra("referencia"));
        assertEquals("Ana López Ruiz", text(info, R.id.txtNombreProyecto));
        assertEquals("M1 L5 Encino", text(info, R.id.txtVivienda));
        assertEquals("MENAP-RBN-BNORTE-" + ReferenceFlows.REFERENCIA, ReferenceFlows.payAtTheBank(info));
    }

    @Test
    public void aLotWithNoMatchSaysSo() throws Exception {
        ConocerReferenciaActivity screen = searchLot("99");
        // Lot 99 has no match, so the only reply is an alert: the result layout stays hidden and
        // no activity is started.
        Backend.waitUntil("the lookup reply", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("No se encontraron coincidencias con la infromación ingresada.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(View.GONE, screen.resultLayout.getVisibility());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void aLotWhoseContractIsNoLongerFoundStopsTheLoadingView() throws Exception {
        ConocerReferenciaActivity screen = searchLot("5");
        Backend.waitUntil("the lot's reference", () -> screen.resultLayout.getVisibility() == View.VISIBLE);
        // A separate server answers with HTTP 200 and a contract id of "0"; the AtomicInteger
        // passed to fixedReply is not read in this test.
        HttpServer noMatch = Backend.fixedReply(200, "[{\"id_contrato\":\"0\"}]", new AtomicInteger());
        String pagosOnline = ApiUrls.pagosOnline;
        // ApiUrls.pagosOnline is a static field, so the summary request goes to this server's
        // port, and the finally block restores the field so later tests do not call a stopped
        // server.
        ApiUrls.pagosOnline = "http://127.0.0.1:" + noMatch.getAddress().getPort() + "/pagos_online";
        try {
            Screens.click(screen, R.id.btn_pagar_conocer);
            // Any dialog is not enough: the latest one must hold the invalid-reference accept
            // button.
            Backend.waitUntil("the invalid-reference dialog", () -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().findViewById(R.id.btn_aceptar_invalida) != null);
        } finally {
            ApiUrls.pagosOnline = pagosOnline;
            noMatch.stop(0);
        }
        // After the failed summary the loading view must be hidden and not left over the screen.
        assertEquals(View.GONE, screen.loadingView.getVisibility());
    }

    @Test
    public void aCondominiumIsNeededBeforeTheLot() throws Exception {
        AdminReferenciasActivity admin = ReferenceFlows.savedReferences();
        Screens.click(admin, R.id.txt_saberRef);
        ConocerReferenciaActivity screen = Screens.next(admin, ConocerReferenciaActivity.class);
        // Only the development is chosen, so the search is refused with an alert asking for both
        // development and condominium, even with a lot typed.
        ReferenceFlows.choose(screen.findViewById(R.id.spinner_desarrollo_conocer), 1);
        Screens.type(screen, R.id.txt_lote_conocer, "5");
        Screens.click(screen, R.id.btn_buscar_conocer);
        assertEquals("Por favor indique el desarrollo y el condominio",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        ReferenceFlows.choose(screen.findViewById(R.id.spinner_condominio_conocer), 2);
        // With both spinners set and the lot cleared, the refusal moves to the lot field's inline
        // error.
        Screens.type(screen, R.id.txt_lote_conocer, "");
        Screens.click(screen, R.id.btn_buscar_conocer);
        assertEquals("Campo requerido", screen.loteInput.getError().toString());
    }

    /** From the saved references, "¿No sabes tu referencia?", then development 1, condominium 1 and the lot. */
    private static ConocerReferenciaActivity searchLot(String lote) throws Exception {
        AdminReferenciasActivity admin = ReferenceFlows.savedReferences();
        Screens.click(admin, R.id.txt_saberRef);
        ConocerReferenciaActivity screen = Screens.next(admin, ConocerReferenciaActivity.class);
        ReferenceFlows.choose(screen.findViewById(R.id.spinner_desarrollo_conocer), 1);
        Spinner condominios = screen.findViewById(R.id.spinner_condominio_conocer);
        ReferenceFlows.choose(condominios, 1);
        // Checking the loaded condominium here makes a wrong spinner position fail before the
        // lookup.
        assertEquals("Condominio Encino", condominios.getSelectedItem());
        Screens.type(screen, R.id.txt_lote_conocer, lote);
        Screens.click(screen, R.id.btn_buscar_conocer);
        return screen;
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
