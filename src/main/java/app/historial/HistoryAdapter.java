/*
 * Shows payment history rows in a RecyclerView and, for each row, prepares the data for a
 * printable receipt. Each bind reformats the item's payment date, formats the amount, spells the
 * whole part of the amount in Spanish words through convertirMiles, convertirCentenas,
 * convertirDecenas and convertirUnidades, and hands the results to a PermissionClickListener on
 * the receipt button. imprimirComprobante builds the receipt PDF with ReceiptPdfGenerator, and
 * mode picks monthly-payment or maintenance wording. The last bound date is kept in the shared
 * field fechaFormateada.
 */
package app.historial;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralsavan.pagos.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

import app.models.HistoryItem;
import c.f.a.receipt.ReceiptPdfGenerator;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder>{
    /**
     * 1 labels receipts as monthly payments; any other value labels them as maintenance payments.
     */
    public int mode;
    public Context context;
    public ArrayList<HistoryItem> items;
    public ReceiptPdfGenerator pdfGenerator;
    /**
     * Written by each bind; if a date fails to parse, the value from the previous bind stays and
     * is shown.
     */
    public String fechaFormateada;

    public HistoryAdapter(Context context, ArrayList<HistoryItem> items, int mode){
        this.context = context;
        this.items = items;
        this.mode = mode;
    }

    @Override
    public int getItemCount() {
        // Caps the visible rows at two: with five items only positions 0 and 1 are bound; zero or
        // one item shows that many rows.
        if(items.size() >1){
            return 2; // Se retorna el valor de dos en el Count
        }else{
            return items.size();
        }
    }

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_historial, parent, false);
        return new HistoryViewHolder(v);
    }

    @Override
    public void onBindViewHolder(HistoryViewHolder holder, final int position) {

        // Hidden on every bind, so a recycled view never shows these sections.
        holder.lyRef.setVisibility(View.GONE);
        holder.lyDatos.setVisibility(View.GONE);

        // US symbols keep the comma for grouping and the dot for decimals, which the word
        // conversion below relies on; e.g. 1234.5 formats as "1,234.50".
        DecimalFormat visorDecimales = new DecimalFormat("#,###.00", DecimalFormatSymbols.getInstance(Locale.US));
        final SimpleDateFormat formatoFecha = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", new Locale("es", "MEX"));
        SimpleDateFormat formatoFechaAgrega = new SimpleDateFormat("dd 'de' MMMM 'de' yyyy", new Locale("es", "MEX"));

        try {
            String fecha = items.get(position).fechaPago;
            // The two replaces together turn every slash into a dash, so a "dd/MM/yyyy HH:mm:ss"
            // value fits formatoFecha.
            fecha = fecha.replace("/", "*");
            fecha = fecha.replace("*", "-");
            Date date = formatoFecha.parse(fecha);
            // Rewrites the date as day, Spanish month name and year joined by "de".
            fechaFormateada = formatoFechaAgrega.format(date);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        holder.fecha.setText(fechaFormateada);
        holder.lote.setText(items.get(position).lote);
        holder.sucursal.setText(items.get(position).sucursal);
        holder.total.setText(visorDecimales.format(items.get(position).monto));

        final String fecha = fechaFormateada;
        final String total = visorDecimales.format(items.get(position).monto);
        // Name parts and address parts are joined with spaces; a null part would appear as the
        // text "null".
        final String nombreCompleto = items.get(position).nombre + " " + items.get(position).apellidoPaterno + " " + items.get(position).apellidoMaterno;
        final String oficina = items.get(position).calle + "  " + items.get(position).numero + " " + items.get(position).codigoPostal;
        final String referencia = items.get(position).referencia;
        final String ciudad = items.get(position).ciudad;
        final String colonia = items.get(position).colonia;
        final String lote = items.get(position).lote;
        // Barcode payload is referencia, serie and consecutivo concatenated with no separator.
        final String referenciaBarras = items.get(position).referencia + items.get(position).serie +  items.get(position).consecutivo;
        // Turns "1,234.50" into "1234,50": grouping commas are removed first, then the decimal dot
        // becomes the comma that the split below uses.
        String referenciaCompleta = total.replace(",", "").replace(".", ",").replace("$", "").replace(".", ",");

        // Agrega decimales si la cadena no contiene comas
        if (referenciaCompleta.indexOf(",") == -1){
            referenciaCompleta = referenciaCompleta + ",00";
        }

        String resultante = null;
        // Accepts one to nine whole digits and one or two decimals. An amount below one formats as
        // ".50" and becomes ",50", which fails here, so the spelled amount stays null.
        if(Pattern.matches("\\d{1,9},\\d{1,2}", referenciaCompleta)){

            // Inicio de conversion de cantidad con letra
            String[] partes = referenciaCompleta.split(",");
            String resultado2 = "", resultado3 = "";

            resultado2 = "con ";
            // Cents stay as digits, e.g. "con 50/100 M.N".
            resultado3 = resultado2 + partes[1] + "/100 M.N";


            if(Integer.parseInt(partes[0]) == 0){
                resultante = "cero ";
            }else
                if(Integer.parseInt(partes[0]) > 999999){

                // Splits e.g. 2500000 into divDos "2" (the millions) and divUno "500000"; the
                // result is "dos millones quinientos mil ".
                String divUno= partes[0].substring(partes[0].length()-6);
                String divDos = partes[0].substring(0, partes[0].length()-6);

                // More than one million goes through convertirCentenas with "millones". Exactly
                // one uses the units table with "millon".
                if(Integer.parseInt(divDos)>1){
                    StringBuilder sb = new StringBuilder();
                    sb.append(convertirCentenas(divDos)).append("millones ");
                    resultante = sb.toString();
                }else{
                    StringBuilder sb = new StringBuilder();
                    sb.append(convertirUnidades(divDos)).append("millon ");
                    resultante = sb.toString();
                }

                StringBuilder sb = new StringBuilder(resultante);
                // convertirMiles on the lower six digits adds the thousands and hundreds; "000000"
                // adds nothing because each part converts to an empty string.
                sb.append(convertirMiles(divUno));
                resultante = sb.toString();
            }else
                if(Integer.parseInt(partes[0])>999){
                resultante = convertirMiles(partes[0]);
            }else
                if(Integer.parseInt(partes[0])>99){
                resultante = convertirCentenas(partes[0]);
            }else
                if(Integer.parseInt(partes[0])>9){
                resultante = convertirDecenas(partes[0]);
            }else{
                resultante = convertirUnidades(partes[0]);
            }

            // Trace for "1234,50": convertirMiles gives "un mil doscientos treinta y cuatro ", the
            // cents suffix is appended, and the whole text is upper-cased.
            resultante = resultante + resultado3;
            resultante = resultante.toUpperCase();
            // Fin de conversion de cantidad con letra
        }

        final String finalReferenciaCompleta = resultante;

        // The listener receives the precomputed strings, so the receipt uses this row's values
        // even after the holder is rebound.
        holder.botonComprobante.setOnClickListener(new PermissionClickListener(this, lote, fecha, total, finalReferenciaCompleta, nombreCompleto, oficina, referencia, ciudad, colonia, referenciaBarras));

    }

    /**
     * Builds and saves one receipt PDF. The isOpen check after savePdf skips every add call and
     * the save dialog when the document did not open.
     */
    public void imprimirComprobante(String lote, String fechaHoy, String cantidad, String cantidadLetra, String nombreCompleto, String referenciaPagar, String referenciaBarras){

        Date fechaUno;
        SimpleDateFormat fehaDateParse;
        String[] strData;
        
        fechaUno = new Date();
        fehaDateParse = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

        strData = new String[]{"INMOBILIARIAEJEMPLO.EXAMPLE"};
        String[] fechaReferenciaData = new String[]{"FECHA: " + fechaHoy, "Referencia:   " + referenciaPagar};
        String[] loteData = new String[]{" ", "LOTE:   " + lote};

        String[] tituloData = new String[]{"Concepto", "Pago"};
        String[] tipoPagoCantidadData;
        if(mode==1){
            tipoPagoCantidadData = new String[]{"Pago de mensualidad  ", "TOTAL:  $    " + cantidad};
        }else{
            tipoPagoCantidadData = new String[]{"Pago de mantenimiento  ", "TOTAL:  $    " + cantidad};
        }
        String[] textoRecibimosData = new String[]{"RECIBIMOS DE"};
        String[] textoNombreData = new String[]{nombreCompleto};
        String[] textoCantidadLetraData = new String[]{"LA CANTIDAD DE: "};
        String[] textoCantidadConLetraData = new String[]{cantidadLetra};
        String[] textoGraciasData = new String[]{"GRACIAS POR SU PAGO "};
        String[] textoInformativoData = new String[]{"Este documento es informativo. No tiene validez como comprobante fiscal."};
        String textoTituloPdf = "Comprobante de pago";
        String textoSubTitulo = "Inmobiliaria Ejemplo";
        String textoTitulo = "Inmobiliaria Ejemplo";

        // A new generator is created for each receipt, and fechaHoy goes to savePdf before any
        // content is added.
        pdfGenerator = new ReceiptPdfGenerator(context);
        pdfGenerator.savePdf(fechaHoy);
        if (!pdfGenerator.document.isOpen()) return;
        pdfGenerator.addHeading(textoTituloPdf, textoTitulo ,textoSubTitulo );
        pdfGenerator.addSpacing();
        pdfGenerator.addSpacing();
        pdfGenerator.addSubHeaderRow(strData);
        pdfGenerator.addSpacing();
        pdfGenerator.addStripedRow(fechaReferenciaData);
        pdfGenerator.addHighlightRow(loteData);
        pdfGenerator.addSpacing();
        pdfGenerator.addAlternatingRow(tituloData);
        pdfGenerator.addMixedRow(tipoPagoCantidadData);
        pdfGenerator.addSpacing();
        pdfGenerator.addTotalRow(textoRecibimosData);
        pdfGenerator.addDataRow(textoNombreData);
        pdfGenerator.addHeaderRow(textoCantidadLetraData);
        pdfGenerator.addDetailRow(textoCantidadConLetraData);
        pdfGenerator.addSpacing();
        pdfGenerator.addSpacing();
        pdfGenerator.addPlainRow(textoGraciasData);
        pdfGenerator.addSpacing();
        pdfGenerator.addBarcode(referenciaBarras);
        pdfGenerator.addSpacing();
        pdfGenerator.addSpacing();
        pdfGenerator.addSpacing();
        pdfGenerator.addFooterRow(textoInformativoData);
        // The document is closed after the footer row and before showSaveDialog is called.
        pdfGenerator.document.close();
        pdfGenerator.showSaveDialog();
    }

    /**
     * Indexed by a single digit; index 0 is empty, so a zero unit adds no word.
     */
    public final String[] UNIDADES = {
            "", "un ", "dos ", "tres ", "cuatro ",
            "cinco ", "seis ", "siete ", "ocho ", "nueve "
    };
    /**
     * Indices 0-9 hold ten to nineteen, and the tens words start at index 10, so a tens digit d
     * maps to d+8 (2 gives "veinte ", 9 gives "noventa ").
     */
    public final String[] DECENAS = {
            "diez ", "once ", "doce ", "trece ", "catorce ", "quince ", "dieciseis ",
            "diecisiete ", "dieciocho ", "diecinueve ", "veinte ", "treinta ", "cuarenta ",
            "cincuenta ", "sesenta ", "setenta ", "ochenta ", "noventa "
    };
    /**
     * Indexed by the hundreds digit; exactly 100 is handled separately in convertirCentenas as
     * "cien".
     */
    public final String[] CENTENAS = {
            "", "ciento ", "doscientos ", "trescientos ", "cuatrocientos ", "quinientos ",
            "seiscientos ", "setecientos ", "ochocientos ", "novecientos "
    };

    /**
     * Converts up to three digits. Below 100 it re-stringifies through parseInt so leading zeros
     * go: "050" becomes "50", giving "cincuenta ", and "000" becomes "0", giving "". For "200" the
     * tail "00" converts to "", leaving "doscientos ".
     */
    public final String convertirCentenas(String num) {
        if (Integer.parseInt(num) > 99) {
            if(Integer.parseInt(num) == 100){
                return " cien ";
            }else {
                return CENTENAS[Integer.parseInt(num.substring(0, 1))] + convertirDecenas(num.substring(1));
            }
        } else {
            return convertirDecenas(""+Integer.parseInt(num));
        }
    }

    /**
     * Handles 0-99 written without leading zeros. Under 10 it uses the last digit; 10-19 index
     * DECENAS directly (15 gives "quince "); above 19 it joins the tens word and the unit with
     * "y", e.g. 34 gives "treinta y cuatro " and 40 gives "cuarenta ".
     */
    public final String convertirDecenas(String num) {
        int n = Integer.parseInt(num);
        if (n < 10){
            return convertirUnidades(num);
        }else if (n > 19) {
            String u = convertirUnidades(num);
            if(u.equals("")){
                return DECENAS[Integer.parseInt(num.substring(0, 1))+8];
            }else {
                return DECENAS[Integer.parseInt(num.substring(0, 1))+8] + "y " + u;
            }
        } else
            return DECENAS[n - 10];
    }

    /**
     * Needs at least four digits: the last three are the hundreds and the rest is the thousands
     * count. "1234" gives "un " + "mil " + "doscientos treinta y cuatro "; a zero thousands part,
     * as in "000500", skips "mil".
     */
    public final String convertirMiles(String num) {
        String divUno= num.substring(num.length()-3);
        String divDos = num.substring(0, num.length()-3);

        StringBuilder resultado = null;

        if(Integer.parseInt(divDos)>0){
            resultado = new StringBuilder(convertirCentenas(divDos)).append("mil ");
        }else{
            resultado = new StringBuilder("");
        }

        resultado = resultado.append(convertirCentenas(divUno));

        return resultado.toString();
    }

    /**
     * Reads only the last digit, so "34" gives "cuatro " and "0" gives "".
     */
    public final String convertirUnidades(String num) {
        String digito = num.substring(num.length()-1);
        return UNIDADES[Integer.parseInt(digito)];
    }


    /**
     * Looks up the row's views once, when the holder is created, for reuse across binds.
     */
    public static class HistoryViewHolder extends RecyclerView.ViewHolder {

        public TextView fecha;
        public TextView lote;
        public TextView sucursal;
        public TextView total;
        public View lyRef;
        public View lyDatos;
        public View botonComprobante;
        public HistoryViewHolder(View itemView) {
            super(itemView);

            View viewItemHistorial = (View) itemView.findViewById(R.id.view_item_historial);
            fecha = (TextView) itemView.findViewById(R.id.fecha);
            lote = (TextView) itemView.findViewById(R.id.lote);
            sucursal = (TextView) itemView.findViewById(R.id.sucursal);
            total = (TextView) itemView.findViewById(R.id.total);
            lyRef= (View) itemView.findViewById(R.id.ly_ref);
            lyDatos = (View) itemView.findViewById(R.id.ly_datos);
            botonComprobante = (View) itemView.findViewById(R.id.ly_boton_comprobante);

        }
    }
}
