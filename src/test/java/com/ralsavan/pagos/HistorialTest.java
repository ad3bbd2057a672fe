/*
 * Tests the payment history of a saved reference: this year's rows, the date filter, the receipt
 * PDF with its share link, and the Spanish words for the amount printed on the receipt. History
 * screens are opened through ReferenceFlows.history, with a local backend started and stopped
 * around each test, and the w360dp-h780dp qualifier fixes the screen size the rows are laid out
 * in. Row dates are parsed back with SHOWN into Calendars that filter and pick feed to the date
 * pickers. The amount tests bypass the screen: amountInWords binds one HistoryItem in a
 * HistorialAdapter on a bare activity, taps its receipt button and reads the line after "LA
 * CANTIDAD DE:" on the PDF's first page.
 */
package com.ralsavan.pagos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.ralsavan.pagos.pdf.ViewPDFActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import app.historial.HistorialAdapter;
import app.models.HistoryItem;

/**
 * Payment history (HistorialActivity), opened from a saved reference's "ver todas": this year's
 * payments, the date filter and its bounds, the receipt PDF and its amount in words.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class HistorialTest {
    /**
     * Must match the row date pattern exactly (day, "de", Spanish month name, "de", year), or
     * parse throws in the filter tests.
     */
    private static final SimpleDateFormat SHOWN = new SimpleDateFormat("dd 'de' MMMM 'de' yyyy", new Locale("es", "MEX"));

    @Before
    public void startBackend() throws Exception {
        Backend.start();
    }

    @After
    public void stopBackend() {
        Backend.stop();
    }

    @Test
    public void verTodasShowsThisYearsPaymentsOfTheReference() throws Exception {
        HistorialActivity history = ReferenceFlows.history(ReferenceFlows.savedReferences(ReferenceFlows.REFERENCIA));
        assertEquals(ReferenceFlows.REFERENCIA, history.getIntent().getStringExtra("referencia"));
        assertEquals("BNORTE", history.getIntent().getStringExtra("desarrollo"));
        RecyclerView list = list(history);
        // The backend holds three payments for this reference in the current year, and row 0 is
        // checked as the newest.
        assertEquals(3, list.getAdapter().getItemCount());
        View newest = ReferenceFlows.row(list, 0);
        assertEquals(ReferenceFlows.REFERENCIA, text(newest, R.id.txt_referencia_item));
        assertEquals("Ana López Ruiz", text(newest, R.id.txt_propietario_ref));
        assertEquals("M1 L5 Encino", text(newest, R.id.lote));
        assertEquals("2,500.00", text(newest, R.id.total));
        // Only the year is checked, taken from the last four characters of the row date, because
        // the history covers the current year.
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)), text(newest, R.id.fecha).substring(text(newest, R.id.fecha).length() - 4));
        assertEquals(View.GONE, history.findViewById(R.id.ly_sin_registros).getVisibility());
    }

    @Test
    public void theDateFilterKeepsThePaymentsOfItsBoundDays() throws Exception {
        HistorialActivity history = ReferenceFlows.history(ReferenceFlows.savedReferences(ReferenceFlows.REFERENCIA));
        ArrayList<String> dates = dates(list(history));
        String newest = dates.get(0);
        Calendar day = Calendar.getInstance();
        day.setTime(SHOWN.parse(newest));

        // Using the same day as both bounds must keep exactly the rows with that date, counted
        // from the unfiltered list, so both bounds must be inclusive.
        filter(history, day, day);
        ArrayList<String> shown = dates(list(history));
        assertEquals(dates.stream().filter(newest::equals).count(), shown.size());
        assertTrue(shown.stream().allMatch(newest::equals));
    }

    @Test
    public void aRangeBeforeThePaymentsShowsTheEmptyView() throws Exception {
        HistorialActivity history = ReferenceFlows.history(ReferenceFlows.savedReferences(ReferenceFlows.REFERENCIA));
        ArrayList<String> dates = dates(list(history));
        Calendar start = Calendar.getInstance();
        // The range runs from January 1 of this year to the day before the last row's date, so no
        // listed payment falls inside it.
        start.set(Calendar.DAY_OF_YEAR, 1);
        Calendar end = Calendar.getInstance();
        end.setTime(SHOWN.parse(dates.get(dates.size() - 1)));
        end.add(Calendar.DAY_OF_MONTH, -1);

        filter(history, start, end);
        assertEquals(View.VISIBLE, history.findViewById(R.id.ly_sin_registros).getVisibility());
        assertEquals(0, list(history).getAdapter().getItemCount());
    }

    @Test
    public void aPaymentsReceiptIsWrittenAndOpened() throws Exception {
        // As on a device, the public Downloads folder lies inside external storage, where the file provider shares from.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        HistorialActivity history = ReferenceFlows.history(ReferenceFlows.savedReferences(ReferenceFlows.REFERENCIA));
        View newest = ReferenceFlows.row(list(history), 0);
        String fecha = text(newest, R.id.fecha);
        newest.findViewById(R.id.ly_boton_comprobante).performClick();
        // ReferenceFlows.idle(350) lets the receipt be written and the save dialog appear before
        // its OK button is pressed.
        ReferenceFlows.idle(350);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();

        ViewPDFActivity viewer = Screens.next(history, ViewPDFActivity.class);
        File pdf = new File(viewer.getIntent().getStringExtra("path"));
        // The receipt goes to Downloads/Comprobantes, and its file name carries the row's shown
        // date.
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Comprobantes/comprobante_" + fecha + ".pdf"), pdf);
        String text = pdfText(pdf);
        // Spacing is part of the extracted page text, so each expected line must keep its spaces,
        // such as the three after "Referencia:".
        for (String line : Arrays.asList("FECHA: " + fecha, "Referencia:   " + ReferenceFlows.REFERENCIA, "LOTE:   M1 L5 Encino",
                "Pago de mensualidad", "TOTAL:  $    2,500.00", "RECIBIMOS DE", "Ana López Ruiz", "DOS MIL QUINIENTOS CON 00/100 M.N")) {
            assertTrue(line + " in " + text, text.contains(line));
        }
        ReferenceFlows.idle(500);
        // The viewer renders after a further wait, and a page count of one shows that the written
        // file opened as a PDF.
        assertEquals(1, viewer.pdfView.getPageCount());

        viewer.findViewById(R.id.ly_compartir).performClick();
        // Sharing starts a chooser whose EXTRA_INTENT wraps the send intent. The size that its
        // EXTRA_STREAM uri reports through the content resolver must equal the file's length.
        Intent send = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        try (Cursor shared = viewer.getContentResolver().query(send.getParcelableExtra(Intent.EXTRA_STREAM), null, null, null, null)) {
            assertTrue(shared.moveToFirst());
            assertEquals(pdf.length(), shared.getLong(shared.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    @Test
    public void cancellingTheSaveDialogDeletesTheReceipt() throws Exception {
        HistorialActivity history = ReferenceFlows.history(ReferenceFlows.savedReferences(ReferenceFlows.REFERENCIA));
        ReferenceFlows.row(list(history), 0).findViewById(R.id.ly_boton_comprobante).performClick();
        ReferenceFlows.idle(350);
        // The adapter's pdfWriter exposes the written file, so the test can see it exist before
        // cancel and vanish after.
        File pdf = ((HistorialAdapter) list(history).getAdapter()).pdfWriter.pdfFile;
        assertTrue(pdf.exists());
        Dialog save = ShadowDialog.getLatestDialog();
        save.findViewById(R.id.btnCancelar).performClick();
        // Cancel must both delete the file and dismiss the dialog.
        assertTrue(!pdf.exists() && !save.isShowing());
    }

    @Test
    public void unitsAndTensInWords() throws Exception {
        assertEquals("CINCO CON 00/100 M.N", amountInWords(5));
        // 27.5 gives 50/100: the cents are two digits, padded with a zero as in 05/100 below.
        assertEquals("VEINTE Y SIETE CON 50/100 M.N", amountInWords(27.5));
    }

    @Test
    public void hundredsInWords() throws Exception {
        assertEquals("CUATROCIENTOS CINCUENTA CON 00/100 M.N", amountInWords(450));
        assertEquals("CIENTO QUINCE CON 05/100 M.N", amountInWords(115.05));
        // Exactly 100 reads CIEN, while 115 takes CIENTO.
        assertEquals("CIEN CON 00/100 M.N", amountInWords(100));
    }

    @Test
    public void thousandsInWords() throws Exception {
        assertEquals("DOCE MIL TRESCIENTOS CUARENTA Y CINCO CON 00/100 M.N", amountInWords(12345));
        // For 200909.99 the thousands group 200 becomes DOSCIENTOS MIL and 909 becomes NOVECIENTOS
        // NUEVE, with the zero tens left out.
        assertEquals("DOSCIENTOS MIL NOVECIENTOS NUEVE CON 99/100 M.N", amountInWords(200909.99));
    }

    @Test
    public void millionsInWords() throws Exception {
        // One million is the singular UN MILLON, larger counts use MILLONES, and a thousands group
        // of 1 reads UN MIL.
        assertEquals("UN MILLON CON 00/100 M.N", amountInWords(1000000));
        assertEquals("DOS MILLONES UN MIL CUATROCIENTOS CON 00/100 M.N", amountInWords(2001400));
    }

    @Test
    @Config(qualifiers = "de-rDE-w360dp-h780dp")
    public void aCommaDecimalDeviceLocaleKeepsTheAmountInWords() throws Exception {
        assertEquals("DOCE MIL TRESCIENTOS CUARENTA Y CINCO CON 50/100 M.N", amountInWords(12345.5));
    }

    /** The amount line of the receipt a history row makes for a payment of that total. */
    private static String amountInWords(double total) throws Exception {
        // A bare activity is enough context for the adapter, with no history screen or backend
        // involved.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // Only the total changes between calls; the other fields are fixed receipt data.
        HistoryItem pago = new HistoryItem("05/03/2026 10:30:00", "PAGO EN LINEA", total, "Residencial Bosque Norte", ReferenceFlows.REFERENCIA,
                "5001", "70011", "1", "Ana", "López", "Ruiz", "Av. Encino 5", "76100", "Bosque Norte", "CT5001",
                "Residencial Bosque Norte", "RBN", "BNORTE", "M1 L5 Encino");
        HistorialAdapter adapter = new HistorialAdapter(screen, new ArrayList<>(Arrays.asList(pago)), 1);
        // The holder is created and bound by hand, as a RecyclerView would do it, so its receipt
        // button is tied to item 0.
        HistorialAdapter.HistorialViewHolder row = adapter.createViewHolder(new FrameLayout(screen), 0);
        adapter.bindViewHolder(row, 0);
        row.botonComprobante.performClick();
        ReferenceFlows.idle(350);
        String text = pdfText(adapter.pdfWriter.pdfFile);
        // The words follow the label and run to the next newline, trimmed at both ends.
        String after = text.substring(text.indexOf("LA CANTIDAD DE:") + "LA CANTIDAD DE:".length()).trim();
        return after.substring(0, after.indexOf('\n')).trim();
    }

    /** Picks both dates as a user would and searches. */
    private static void filter(HistorialActivity history, Calendar start, Calendar end) {
        Screens.click(history, R.id.img_filtro);
        pick(history, R.id.linear_fecha_inicio, start);
        pick(history, R.id.linear_fecha_termino, end);
        Screens.click(history, R.id.btnBuscar_filtro);
        // The search has finished once the empty view shows or items is non-empty; idle(0) then
        // lets the list catch up before it is read.
        Backend.waitUntil("the filtered payments", () -> history.findViewById(R.id.ly_sin_registros).getVisibility() == View.VISIBLE
                || !history.items.isEmpty());
        ReferenceFlows.idle(0);
    }

    private static void pick(HistorialActivity history, int field, Calendar date) {
        Screens.click(history, field);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar months count from zero, as updateDate expects, so the fields pass straight
        // through.
        picker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        // The date reaches the screen only when the positive button is pressed.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ReferenceFlows.idle(0);
    }

    private static ArrayList<String> dates(RecyclerView list) {
        ArrayList<String> dates = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            dates.add(text(ReferenceFlows.row(list, i), R.id.fecha));
        }
        return dates;
    }

    private static String pdfText(File pdf) throws Exception {
        // Only page 1 is read, so the receipt checks rely on the receipt fitting on one page.
        return new PdfTextExtractor(new PdfReader(pdf.getAbsolutePath())).getTextFromPage(1);
    }

    private static RecyclerView list(HistorialActivity history) {
        return history.findViewById(R.id.activity_historial_pago);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
