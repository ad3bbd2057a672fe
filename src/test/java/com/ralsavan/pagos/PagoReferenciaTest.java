/*
 * Robolectric tests that take a guest from the welcome screen through the reference search, the
 * contract summary, the payments list and the bank page, against the Backend started before each
 * test. They then check how the amount to pay follows the chosen rows and the typed digits. Each
 * test builds its screens with ReferenceFlows helpers, which wait on Backend.waitUntil for network
 * replies and idle the main looper. The private helpers at the end read view text and turn
 * currency text into numbers.
 */
package com.ralsavan.pagos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;

import app.historial.PaymentListAdapter;

import com.ralsavan.pagos.banco.BancoActivity;

/**
 * Search a reference and pay it: ReferenciaActivity, InformacioGeneralActivity,
 * ListadoPagosActivity and BancoActivity, as a guest reaches them from the menu, on a phone-sized
 * screen; then the rules of the amount to pay.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class PagoReferenciaTest {
    @Before
    public void startBackend() throws Exception {
        // Set before any screen is built, so every spinner selection in this class follows the
        // device's order described in ReferenceFlows.deviceSpinners.
        ReferenceFlows.deviceSpinners(true);
        Backend.start();
    }

    @After
    public void stopBackend() {
        // The backend stops first and the spinner property is cleared after it, so later test
        // classes get Robolectric's default spinner behaviour.
        Backend.stop();
        ReferenceFlows.deviceSpinners(false);
    }

    @Test
    public void searchShowsTheContractAndWhatIsOwed() {
        // search picks spinner position 1, the first development; position 0 means no development,
        // as noDevelopmentChosenAsksForIt shows.
        InformacioGeneralActivity info = ReferenceFlows.search(ReferenceFlows.guestSearch(), ReferenceFlows.REFERENCIA);
        // These extras carry the chosen development from the search screen to the summary.
        assertEquals("BNORTE", info.getIntent().getStringExtra("desarrollo"));
        assertEquals("Residencial Bosque Norte", info.getIntent().getStringExtra("nombreCompletoProyecto"));
        assertEquals("Ana López Ruiz", text(info, R.id.txtNombreProyecto));
        assertEquals("CT5001", text(info, R.id.txtContrato));
        assertEquals(ReferenceFlows.REFERENCIA, text(info, R.id.txtreferenciaInfo));
        // The monthly payment shows a thousands separator and two decimals, with no space after
        // the symbol.
        assertEquals("$2,500.00", text(info, R.id.txtMensualidad));
        assertEquals("M1 L5 Encino", text(info, R.id.txtVivienda));
        assertEquals("EL DÍA 10 DE CADA MES", text(info, R.id.txtfechaCorte));
        assertEquals("PAGO DE MENSUALIDAD", text(info, R.id.txt_titulo_pago_info_gral));

        Screens.click(info, R.id.btnSiguiente);
        ListadoPagosActivity payments = Screens.next(info, ListadoPagosActivity.class);
        RecyclerView list = payments.findViewById(R.id.list_historial_pago);
        // At least two rows are needed, because the tests below choose a second payment.
        assertTrue(list.getAdapter().getItemCount() >= 2);
        View first = ReferenceFlows.row(list, 0);
        assertEquals("$2,500.00", text(first, R.id.txt_mensualidad));
        assertEquals("VENCIDO", text(first, R.id.txt_pago_vencido));
        // The first row starts out chosen, so the amount field opens equal to its total; amount()
        // drops the space the field's format adds.
        assertEquals(text(first, R.id.txt_total_pagar), amount(payments));
    }

    @Test
    public void payingOpensTheBankPageOfTheChosenAmount() throws Exception {
        ListadoPagosActivity payments = ReferenceFlows.guestPayments();
        String total = text(ReferenceFlows.row(payments.findViewById(R.id.list_historial_pago), 0), R.id.txt_total_pagar);
        // Fine location is granted before the click, as payAtTheBank also does, so the pay path
        // runs with the permission held.
        shadowOf(payments.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        payments.btnPagar.performClick();
        BancoActivity bank = Screens.next(payments, BancoActivity.class);

        WebView web = bank.findViewById(R.id.webView_banco);
        // The bank page arrives after an asynchronous reply, so its HTML is polled for instead of
        // read at once.
        Backend.waitUntil("the bank page", () -> shadowOf(web).getLastLoadData() != null);
        // The WebView got its HTML as Base64 data, so it is decoded as UTF-8 text before the cells
        // are searched.
        String page = new String(Base64.decode(shadowOf(web).getLastLoadData().data, Base64.DEFAULT), StandardCharsets.UTF_8);
        assertTrue(page, page.contains("<td>Residencial Bosque Norte</td>"));
        assertTrue(page, page.contains("<td>" + ReferenceFlows.REFERENCIA + "</td>"));
        // The bank page carries the first row's total, the amount chosen by default.
        assertTrue(page, page.contains("<td>" + total + "</td>"));
        assertTrue(page, page.contains("/BB/confirmar"));
        // The backend records the operation's cl_referencia as the searched reference with this
        // prefix, which includes the development code BNORTE.
        assertEquals("MENAP-RBN-BNORTE-" + ReferenceFlows.REFERENCIA,
                ReferenceFlows.state().getJSONArray("bankOps").getJSONObject(0).getString("cl_referencia"));
    }

    @Test
    public void choosingTheNextPaymentAddsItsTotal() {
        ListadoPagosActivity payments = ReferenceFlows.guestPayments();
        RecyclerView list = payments.findViewById(R.id.list_historial_pago);
        double first = money(text(ReferenceFlows.row(list, 0), R.id.txt_total_pagar));
        double second = money(text(ReferenceFlows.row(list, 1), R.id.txt_total_pagar));

        // Checking row 1 adds its total to the first; with totals 10.00 and 20.00 the field would
        // read 30.00, and unchecking drops it back to 10.00.
        check(list, 1);
        assertEquals(first + second, money(amount(payments)), 0.001);
        check(list, 1);
        assertEquals(first, money(amount(payments)), 0.001);
    }

    @Test
    @Config(qualifiers = "w360dp-h480dp")
    public void rowsOutOfViewKeepTheirTotals() {
        ListadoPagosActivity payments = ReferenceFlows.guestPayments();
        RecyclerView list = payments.findViewById(R.id.list_historial_pago);
        double chosen = money(text(ReferenceFlows.row(list, 0), R.id.txt_total_pagar)) + money(text(ReferenceFlows.row(list, 1), R.id.txt_total_pagar));
        check(list, 1);
        assertEquals(chosen, money(amount(payments)), 0.001);
        double fees = 0;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = ReferenceFlows.row(list, i);
            fees += money(text(row, R.id.txt_moratorio));
            CheckBox check = ((PaymentListAdapter.PaymentViewHolder) list.getChildViewHolder(row)).checkListado;
            // Rows 0 and 1 are checked and row 2 can still be chosen; rows after it stay disabled,
            // so payments are picked in order.
            assertEquals("row " + i, i <= 1, check.isChecked());
            assertEquals("row " + i, i <= 2, check.isEnabled());
        }
        // Scrolling back to the top rebinds the recycled rows, and the totals read next must not
        // change because of it.
        ReferenceFlows.row(list, 0);
        // The overdue-interest total at the top is the sum of every row's txt_moratorio.
        assertEquals(fees, money(text(payments, R.id.txt_total_deuda_moratorio)), 0.001);
        assertEquals(chosen, money(amount(payments)), 0.001);
    }

    @Test
    public void aZeroAmountIsNotPaid() {
        ListadoPagosActivity payments = ReferenceFlows.guestPayments();
        // Typed digits are read as cents, so "0" shows as $0.00.
        payments.txtCantidadPagar.setText("0");
        assertEquals("$0.00", amount(payments));

        payments.btnPagar.performClick();
        // A zero amount raises this alert, and no screen is started after it.
        assertEquals("Coloque una cantidad valida, mayor a cero.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertNull(shadowOf(payments).getNextStartedActivity());
    }

    @Test
    public void theAmountFieldReadsDigitsAsCents() {
        ListadoPagosActivity payments = ReferenceFlows.guestPayments();
        TextView field = payments.txtCantidadPagar;
        // "5" is five cents; appending "0" makes the digits 50, which is 0.50.
        field.setText("5");
        assertEquals("$ 0.05", field.getText().toString());
        field.append("0");
        assertEquals("$ 0.50", field.getText().toString());
        // "123456" reads as 1,234.56; appending "789" makes 123456789, which is 1,234,567.89.
        field.setText("123456");
        assertEquals("$ 1,234.56", field.getText().toString());
        field.append("789");
        assertEquals("$ 1,234,567.89", field.getText().toString());
        // Removing the last character drops the digit 9, leaving 12345678, which is 123,456.78.
        field.setText(field.getText().subSequence(0, field.length() - 1));
        assertEquals("$ 123,456.78", field.getText().toString());
    }

    @Test
    public void anUnknownReferenceShowsTheInvalidReferenceDialog() {
        ReferenciaActivity screen = ReferenceFlows.guestSearch();
        // The typed reference is not known to the backend, so the search answers with the
        // invalid-reference dialog.
        ReferenceFlows.choose(screen.findViewById(R.id.spinner_proyectos_sin_registro), 1);
        Screens.type(screen, R.id.txtReferencia_sin_registro, "1002100104");
        Screens.click(screen, R.id.btnBuscar);
        // The dialog is found by its accept button, so an unrelated latest dialog does not end the
        // wait.
        Backend.waitUntil("the invalid-reference dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_aceptar_invalida) != null);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The reference field is cleared while the dialog shows.
        assertEquals("", text(screen, R.id.txtReferencia_sin_registro));
        dialog.findViewById(R.id.btn_aceptar_invalida).performClick();
        // Accepting closes the dialog and makes the search icon clickable again.
        assertTrue(!dialog.isShowing() && screen.imgBuscar.isClickable());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void anEmptyReferenceIsRequired() {
        ReferenciaActivity screen = ReferenceFlows.guestSearch();
        ReferenceFlows.choose(screen.findViewById(R.id.spinner_proyectos_sin_registro), 1);
        Screens.click(screen, R.id.btnBuscar);
        // The empty field gets an error, and the loading view stays gone, so no request is made.
        assertEquals("Campo requerido", screen.txtReferencia.getError().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.loandingView_referencia).getVisibility());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void noDevelopmentChosenAsksForIt() {
        ReferenciaActivity screen = ReferenceFlows.guestSearch();
        ReferenceFlows.choose(screen.findViewById(R.id.spinner_proyectos_sin_registro), 0);
        Screens.type(screen, R.id.txtReferencia_sin_registro, ReferenceFlows.REFERENCIA);
        Screens.click(screen, R.id.btnBuscar);
        // With no development chosen, the click raises this alert.
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Por favor indique el desarrollo", shadowOf(alert).getMessage());
    }

    /**
     * Clicks the row's own checkbox through its view holder, then runs the posted tasks so the
     * amount field is updated before it is read.
     */
    private static void check(RecyclerView list, int position) {
        View row = ReferenceFlows.row(list, position);
        ((PaymentListAdapter.PaymentViewHolder) list.getChildViewHolder(row)).checkListado.performClick();
        ReferenceFlows.idle(0);
    }

    /** The amount field without the space the currency format puts after the symbol. */
    private static String amount(ListadoPagosActivity payments) {
        return payments.txtCantidadPagar.getText().toString().replace(" ", "");
    }

    /**
     * Strips the symbol and the commas, so "$2,500.00" becomes 2500.0; text that still has a space
     * would throw NumberFormatException, which is why field values go through amount() first.
     */
    private static double money(String text) {
        return Double.parseDouble(text.replace("$", "").replace(",", ""));
    }

    /**
     * Same reading as the View overload, but from a whole screen.
     */
    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
