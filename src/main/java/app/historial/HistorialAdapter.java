/*
 * Binds payment history records to rows and prepares a printable receipt for each one. Each bind
 * formats the date and amount, spells the amount out in Spanish with the convertir helpers, and
 * hands these values to a HistorialPermissionClickListener on the row's button. That listener
 * later calls generarComprobante, which writes the PDF through ReceiptPdfGenerator. The fecha
 * field is written by every bind before it is copied into the listener, and tipo picks the concept
 * line printed on the receipt.
 */
package app.historial;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.models.HistoryItem;

import c.f.a.receipt.ReceiptPdfGenerator;

import com.ralsavan.pagos.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

public class HistorialAdapter extends RecyclerView.Adapter<HistorialAdapter.HistorialViewHolder> {
    public ReceiptPdfGenerator pdfWriter;
    /**
     * Written by every bind. If a date fails to parse, the value left by the previous bind stays
     * and is shown for this row.
     */
    public String fecha;
    /**
     * Indexed by one digit. Index 0 is empty, so a zero digit adds nothing, and 1 gives un, as in
     * un mil.
     */
    public final String[] unidades = new String[]{"", "un ", "dos ", "tres ", "cuatro ", "cinco ", "seis ", "siete ", "ocho ", "nueve "};
    /**
     * Indexes 0 to 9 hold ten to nineteen and indexes 10 to 17 hold the tens twenty to ninety, so
     * tens digit d maps to index d + 8.
     */
    public final String[] decenas = new String[]{"diez ", "once ", "doce ", "trece ", "catorce ", "quince ", "dieciseis ", "diecisiete ", "dieciocho ", "diecinueve ", "veinte ", "treinta ", "cuarenta ", "cincuenta ", "sesenta ", "setenta ", "ochenta ", "noventa "};
    public final String[] centenas = new String[]{"", "ciento ", "doscientos ", "trescientos ", "cuatrocientos ", "quinientos ", "seiscientos ", "setecientos ", "ochocientos ", "novecientos "};
    public Context context;
    public ArrayList<HistoryItem> registros;
    /**
     * A value of 1 prints the monthly-payment concept on the receipt; any other value prints the
     * maintenance one.
     */
    public int tipo;

    public static class HistorialViewHolder extends RecyclerView.ViewHolder {
        public TextView fecha;
        public TextView lote;
        public TextView sucursal;
        public TextView total;
        public TextView referencia;
        public TextView propietario;
        public View botonComprobante;

        public HistorialViewHolder(View itemView) {
            super(itemView);
            itemView.findViewById(R.id.view_item_historial);
            fecha = (TextView) itemView.findViewById(R.id.fecha);
            lote = (TextView) itemView.findViewById(R.id.lote);
            sucursal = (TextView) itemView.findViewById(R.id.sucursal);
            total = (TextView) itemView.findViewById(R.id.total);
            referencia = (TextView) itemView.findViewById(R.id.txt_referencia_item);
            propietario = (TextView) itemView.findViewById(R.id.txt_propietario_ref);
            itemView.findViewById(R.id.ly_ref);
            itemView.findViewById(R.id.ly_datos);
            botonComprobante=itemView.findViewById(R.id.ly_boton_comprobante);
        }
    }

    public HistorialAdapter(Context context, ArrayList<HistoryItem> registros, int tipo) {
        this.context = context;
        this.registros = registros;
        this.tipo=tipo;
    }

    @Override
    public HistorialViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = (View) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_historial, parent, (boolean) false);
        return new HistorialViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HistorialAdapter.HistorialViewHolder holder, int position) {
        DecimalFormat format = new DecimalFormat("#,###.00", DecimalFormatSymbols.getInstance(Locale.US));
        // The source date is read as day-month-year with 24-hour time and rewritten as the day,
        // the Spanish month name and the year.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", new Locale("es", "MEX"));
        SimpleDateFormat format3 = new SimpleDateFormat("dd 'de' MMMM 'de' yyyy", new Locale("es", "MEX"));
        try {
            // Slashes become dashes by way of the asterisk, so both separators parse. Text that
            // still does not match leaves this.fecha unchanged.
            this.fecha = format3.format(sdf.parse(registros.get(position).fechaPago.replace("/","*").replace("*","-")));
        } catch (ParseException e) {
            e.printStackTrace();
        }


        holder.fecha.setText(fecha);
        holder.lote.setText(registros.get(position).lote);
        holder.sucursal.setText(registros.get(position).sucursal);

        // "#,###.00" gives 1234.5 as "1,234.50" and 0.5 as ".50"; the symbols are fixed to comma
        // grouping and a dot decimal.
        holder.total.setText(format.format(registros.get(position).monto));
        holder.propietario.setText(registros.get(position).nombre+" "+registros.get(position).apellidoPaterno+" "+registros.get(position).apellidoMaterno);
        holder.referencia.setText(registros.get(position).referencia);

        // Variables necesarias para generar el comprobante
        String fecha = this.fecha;
            // The formatted amount, for example 1,234.50. The same text is printed on the receipt
            // as the total.
            String valueOf = String.valueOf(format.format(registros.get(position).monto));
            String cantidadNombre = registros.get(position).nombre + " " + registros.get(position).apellidoPaterno + " " + registros.get(position).apellidoMaterno;
            String direccion = registros.get(position).calle + "  " + registros.get(position).numero + " " + registros.get(position).codigoPostal;
            String referencia = registros.get(position).referencia;
            String ciudad = registros.get(position).ciudad;
            String colonia = registros.get(position).colonia;
            String lote = registros.get(position).lote;
            // Joins referencia, serie and consecutivo with no separator; the result becomes the
            // receipt's barcode content.
            String folio = registros.get(position).referencia + registros.get(position).serie + registros.get(position).consecutivo;
            // Turns the formatted amount into digits with a comma decimal. 1,234.50 loses its
            // grouping to 1234.50 and becomes 1234,50. An amount below one formats as .50 and
            // becomes ,50.
            String n = valueOf.replace(",", "").replace(".", ",").replace("$", "").replace(".", ",");
            if (n.indexOf(",") == -1) {
                n = n + ",00";
            }
            // Cantidad en letra
            String cantidadLetra = null;
            // Only whole parts of one to nine digits are spelled out. An amount below one (,50),
            // or one of ten digits or more, leaves cantidadLetra null.
            if (Pattern.matches("\\d{1,9},\\d{1,2}", n)) {
                String[] sep = n.split(",");
                String num = "con " + sep[1] + "/100 M.N";
                // Picks the helper by the size of the whole part. For 1234, convertirMiles gives
                // un mil from the leading 1 and doscientos treinta y cuatro from 234, so the text
                // reads UN MIL DOSCIENTOS TREINTA Y CUATRO CON 50/100 M.N. Above 999999, the
                // digits before the last six are spelled with millones, or with millon when they
                // are 1, and the last six go through convertirMiles.
                String cientos = Integer.parseInt(sep[0]) == 0 ? "cero " : Integer.parseInt(sep[0]) > 999999 ? (Integer.parseInt(sep[0].substring(0, sep[0].length() - 6)) > 1 ? convertirCentenas(sep[0].substring(0, sep[0].length() - 6)) + "millones " : convertirUnidades(sep[0].substring(0, sep[0].length() - 6)) + "millon ") + convertirMiles(sep[0].substring(sep[0].length() - 6)) : Integer.parseInt(sep[0]) > 999 ? convertirMiles(sep[0]) : Integer.parseInt(sep[0]) > 99 ? convertirCentenas(sep[0]) : Integer.parseInt(sep[0]) > 9 ? convertirDecenas(sep[0]) : convertirUnidades(sep[0]);
                cantidadLetra = (cientos + num).toUpperCase();
            }
            // The listener keeps this row's values, so a tap prints the row it was bound with even
            // after this.fecha changes.
            holder.botonComprobante.setOnClickListener(new HistorialPermissionClickListener(this, lote, fecha, valueOf, cantidadLetra, cantidadNombre, direccion, referencia, ciudad, colonia, folio));
    }

    /**
     * getCantidadLetra can be null when the amount was not spelled out. Each call replaces
     * pdfWriter with a new generator.
     */
    public void generarComprobante(String getLote, String getFecha, String getTotal, String getCantidadLetra, String getCantidadNombre, String getReferencia, String getFolio) {
        new Date();
        new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String[] encabezado = {"ACMEHOMES.EXAMPLE"};
        String[] fechaReferencia = {"FECHA: " + getFecha, "Referencia:   " + getReferencia};
        String[] lote = {" ", "LOTE:   " + getLote};
        String[] columnas = {"Concepto", "Pago"};
        String[] concepto = new String[2];
        if (this.tipo ==1) {
            concepto[0] = "Pago de mensualidad  ";
            concepto[1] = "TOTAL:  $    " + getTotal;
        } else {
            concepto[0] = "Pago de mantenimiento  ";
            concepto[1] = "TOTAL:  $    " + getTotal;
        }
        String[] recibimos = {"RECIBIMOS DE"};
        String[] cantidadNombre = {getCantidadNombre};
        String[] cantidadLetra = {"LA CANTIDAD DE: "};
        String[] getCantidadLetra1 = {getCantidadLetra};
        String[] graciasPago = {"GRACIAS POR SU PAGO "};
        String[] aviso = {"Este documento es informativo. No tiene validez como comprobante fiscal."};
        this.pdfWriter = new ReceiptPdfGenerator(context);
        this.pdfWriter.savePdf(getFecha);
        // A file that could not be opened for writing gets no rows and no save dialog.
        if (!this.pdfWriter.document.isOpen()) return;
        // Rows reach the document in the order of these calls, which sets the receipt's
        // top-to-bottom layout.
        this.pdfWriter.addHeading("Comprobante de pago", "Acme Homes", "Acme Homes");
        this.pdfWriter.addSpacing();
        this.pdfWriter.addSpacing();
        this.pdfWriter.addSubHeaderRow(encabezado);
        this.pdfWriter.addSpacing();
        this.pdfWriter.addStripedRow(fechaReferencia);
        this.pdfWriter.addHighlightRow(lote);
        this.pdfWriter.addSpacing();
        this.pdfWriter.addAlternatingRow(columnas);
        this.pdfWriter.addMixedRow(concepto);
        this.pdfWriter.addSpacing();
        this.pdfWriter.addTotalRow(recibimos);
        this.pdfWriter.addDataRow(cantidadNombre);
        this.pdfWriter.addHeaderRow(cantidadLetra);
        this.pdfWriter.addDetailRow(getCantidadLetra1);
        this.pdfWriter.addSpacing();
        this.pdfWriter.addSpacing();
        this.pdfWriter.addPlainRow(graciasPago);
        this.pdfWriter.addSpacing();
        this.pdfWriter.addBarcode(getFolio);
        this.pdfWriter.addSpacing();
        this.pdfWriter.addSpacing();
        this.pdfWriter.addSpacing();
        this.pdfWriter.addFooterRow(aviso);
        this.pdfWriter.document.close();
        this.pdfWriter.showSaveDialog();
    }

    @Override
    public int getItemCount() {
        return registros.size();
    }

    /**
     * Three digits above 100 take the hundreds word plus the last two digits: 105 gives ciento
     * cinco, and 200 gives doscientos because 00 adds nothing. Up to 99 the number is reparsed to
     * drop leading zeros, so 034 goes on as 34.
     */
    public final String convertirCentenas(String numero) {
        if (Integer.parseInt(numero) > 99) {
            return Integer.parseInt(numero) == 100 ? " cien " : this.centenas[Integer.parseInt(numero.substring(0, 1))] + convertirDecenas(numero.substring(1));
        }
        return convertirDecenas("" + Integer.parseInt(numero));
    }

    /**
     * Takes a one- or two-digit string. Under 10 it uses unidades, 10 to 19 come straight from
     * decenas, and above 19 the tens word gets y plus the units word. So 34 gives treinta y
     * cuatro, 20 gives veinte and 21 gives veinte y un.
     */
    public final String convertirDecenas(String numero) {
        int num = Integer.parseInt(numero);
        if (num < 10) {
            return convertirUnidades(numero);
        }
        if (num > 19) {
            String cadena = convertirUnidades(numero);
            return cadena.equals("") ? this.decenas[Integer.parseInt(numero.substring(0, 1)) + 8] : new StringBuilder().append(this.decenas[Integer.parseInt(numero.substring(0, 1)) + 8]).append("y ").append(cadena).toString();
        }
        return this.decenas[num - 10];
    }

    /**
     * Splits off the last three digits and spells what comes before them followed by mil. So 1234
     * gives un mil doscientos treinta y cuatro, and 000000 gives an empty string. The input needs
     * more than three characters, or parsing the empty leading part throws.
     */
    public final String convertirMiles(String numero) {
        String miles = numero.substring(numero.length() - 3);
        String cientos = numero.substring(0, numero.length() - 3);
        return (Integer.parseInt(cientos) > 0 ? new StringBuilder().append(convertirCentenas(cientos)).append("mil ") : new StringBuilder().append("")).append(convertirCentenas(miles)).toString();
    }

    /**
     * Reads only the last character, so a longer string can be passed in.
     */
    public final String convertirUnidades(String numero) {
        return this.unidades[Integer.parseInt(numero.substring(numero.length() - 1))];
    }
}
