/*
 * Lists a contract's payment installments with a checkbox per row and keeps the screen-level
 * totals in step. onCreateViewHolder fetches the activity's amount field, fee total views and list
 * view, so context must be an Activity, and binds use these fields. Each bind shows the plan date,
 * monthly amount, total and status, and sets the checkbox from the row's habilitado and
 * seleccionado flags. It also adds late fees or discounts into descuentoTotal once per row and
 * attaches a PaymentCheckClickListener that changes the flags and replaces this adapter.
 */
package app.historial;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralsavan.pagos.R;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import app.models.ContractInfo;

public class PaymentListAdapter extends RecyclerView.Adapter<PaymentListAdapter.PaymentViewHolder> {

    /**
     * These values are only stored here and copied into each replacement adapter that
     * PaymentCheckClickListener builds.
     */
    public int mode;
    public Context context;
    public String userId;
    public String projectId;
    public String reference;
    public String siglas;
    public String nombreProyecto;
    public String servicio;

    /**
     * Shared with replacement adapters: the click listener edits the flags of these same objects.
     */
    public ArrayList<ContractInfo> items;

    public static class PaymentViewHolder extends RecyclerView.ViewHolder {

        public TextView referencia;
        public TextView mensualidad;
        public TextView moratorio;
        public TextView totalPagar;
        public TextView pagoVencido;
        public CheckBox checkListado;

        public PaymentViewHolder(View v) {
            super(v);
            View viewItemReferencia = (View) v.findViewById(R.id.view_item_referencias);
            referencia = (TextView) v.findViewById(R.id.txtReferencia_adapter);
            mensualidad = (TextView) v.findViewById(R.id.txt_mensualidad);
            moratorio = (TextView) v.findViewById(R.id.txt_moratorio);
            totalPagar = (TextView) v.findViewById(R.id.txt_total_pagar);
            pagoVencido = (TextView) v.findViewById(R.id.txt_pago_vencido);
            checkListado = (CheckBox) v.findViewById(R.id.check_listado);
            ImageView btnPagarReferencia = (ImageView) v.findViewById(R.id.btnPagarReferencia_adapter);
            View btnPagar = (View) v.findViewById(R.id.btn_pagar);

        }
    }

    public TextView totalDeudaView;
    public TextView totalDeudaTextoView;
    public EditText cantidadPagar;
    public RecyclerView listHistorialPago;

    public PaymentListAdapter(Context context, ArrayList<ContractInfo> items, int mode, String userId, String projectId, String reference, String siglas, String nombreProyecto, String servicio){
        this.context = context;
        this.items = items;
        this.mode = mode;
        this.userId = userId;
        this.projectId = projectId;
        this.reference = reference;
        this.siglas = siglas;
        this.nombreProyecto = nombreProyecto;
        this.servicio = servicio;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public PaymentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_listado_pagos, parent, false);
        // Looked up from the activity, not the row, on every holder creation; they stay null until
        // the first holder is created, before any bind.
        totalDeudaView = (TextView) ((Activity)context).findViewById(R.id.txt_total_deuda_moratorio);
        totalDeudaTextoView = (TextView) ((Activity)context).findViewById(R.id.txt_total_deuda_moratorio_texto);
        cantidadPagar = (EditText) ((Activity)context).findViewById(R.id.txt_cantidad_pagar);
        listHistorialPago = (RecyclerView) ((Activity)context).findViewById(R.id.list_historial_pago);
        return new PaymentViewHolder(v);
    }

    /**
     * Adds up the late fees and discounts of this instance's rows, each row once.
     */
    public Double descuentoTotal = 0.0;
    /** Positions already bound: a row bound again after a scroll adds its amount and fee only once. */
    public java.util.HashSet<Integer> contadas = new java.util.HashSet<>();

    @Override
    public void onBindViewHolder(PaymentViewHolder holder, final int position) {

        // Formats with a "$" prefix and no leading zero, so 0.5 shows "$.50".
        DecimalFormat visorDecimales = new DecimalFormat("$#,###.00");
        Date hoy = null;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        String textoCantidad;
        Double suma;
        Double cantidadConvertida;

        // Checkbox state is reset on each bind because holders are recycled, and the id is set to
        // the row position.
        holder.checkListado.setId(position);
        holder.checkListado.setEnabled(true);
        holder.checkListado.setChecked(false);
        // True only the first time this adapter binds this position.
        boolean nueva = contadas.add(position);

        // Row 0 is always checked. Its first bind sets the amount to its own total plus the totals
        // of the selected rows, bound or not. For example, totals of 100 and 250 show "$350.00".
        if (position == 0){
            holder.checkListado.setChecked(true);
            suma = Double.parseDouble(items.get(position).total);
            for (int i = 1; i < items.size(); i++) {
                if (items.get(i).seleccionado == 1) suma = suma + Double.parseDouble(items.get(i).total);
            }
            if (nueva) cantidadPagar.setText(visorDecimales.format(suma));
        }else if(items.get(position).habilitado != 1){
            holder.checkListado.setEnabled(false);
        }else if(items.get(position).seleccionado != 1){
            holder.checkListado.setSelected(true);
        }else{
            holder.checkListado.setChecked(true);
        }

        try {
            hoy = dateFormat.parse(items.get(position).fechaPlan);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        String mes = String.valueOf(hoy.getMonth()+1);
        Calendar calendario = new GregorianCalendar();
        calendario.setTime(hoy);
        int anio = calendario.get(Calendar.YEAR);

        // Builds dd-MM-yyyy by hand, padding day and month with a zero below 10: day 5 of month 3
        // gives "05-03-" followed by the year.
        String fechaMostrar;
        if(hoy.getDate() < 10){
            if(Integer.parseInt(mes) >= 10){
                fechaMostrar =  new StringBuilder("0").append(hoy.getDate()).append("-").toString();
            }else{
                fechaMostrar =  new StringBuilder("0").append(hoy.getDate()).append("-0").toString();
            }
        }else{
            if((hoy.getMonth()+1) >= 10){
                fechaMostrar =  new StringBuilder().append(hoy.getDate()).append("-").toString();
            }else{
                fechaMostrar =  new StringBuilder().append(hoy.getDate()).append("-0").toString();
            }
        }
        fechaMostrar = fechaMostrar + mes + "-" + anio;

        // Server amounts arrive as strings; a non-numeric value throws NumberFormatException here.
        Double total = Double.parseDouble(items.get(position).mensualidad);
        Double cantidadPagarConvertida = Double.parseDouble(items.get(position).total);
        Double moratorioConverl = Double.parseDouble(items.get(position).moratorio);

        holder.referencia.setText(fechaMostrar);
        holder.mensualidad.setText(visorDecimales.format(total));

        holder.totalPagar.setText(visorDecimales.format(cantidadPagarConvertida));
        holder.pagoVencido.setText(items.get(position).statusPago);

        // ".0000" is the zero fee as sent, and any other text is parsed. A zero written another
        // way matches neither inner branch and leaves the row's fee text and the totals untouched.
        if(!items.get(position).moratorio.equals(".0000")){
            // A positive fee is added to the running descuentoTotal, and the sum is shown: fees of
            // 50 and 30 on two rows show "$80.00".
            if(moratorioConverl > 0){
                if (nueva) descuentoTotal = descuentoTotal + moratorioConverl;
                holder.moratorio.setText(visorDecimales.format(moratorioConverl));
                holder.moratorio.setTextColor(Color.parseColor("#BC251A"));
                totalDeudaView.setText(visorDecimales.format(descuentoTotal));
                totalDeudaView.setVisibility(View.VISIBLE);
                totalDeudaTextoView.setVisibility(View.VISIBLE);
            }else if(moratorioConverl < 0){
                if (nueva) descuentoTotal = descuentoTotal + moratorioConverl;
                holder.moratorio.setText(visorDecimales.format(moratorioConverl * -1));
                holder.moratorio.setTextColor(Color.parseColor("#287233"));
                totalDeudaView.setText(visorDecimales.format(moratorioConverl * -1));
                totalDeudaView.setTextColor(Color.parseColor("#287233"));
                totalDeudaView.setVisibility(View.VISIBLE);
                totalDeudaTextoView.setText("El descuento mensual por tu pronto pago es de:");
                totalDeudaTextoView.setVisibility(View.VISIBLE);
            }
        }else{
            holder.moratorio.setText("$0.00");
            holder.moratorio.setTextColor(Color.parseColor("#474747"));
            // Keeps the total visible only if earlier rows added a positive sum.
            if(descuentoTotal > 0){
                totalDeudaView.setText(visorDecimales.format(descuentoTotal));
                totalDeudaView.setVisibility(View.VISIBLE);
                totalDeudaTextoView.setVisibility(View.VISIBLE);
            }else{
                totalDeudaView.setVisibility(View.GONE);
                totalDeudaTextoView.setVisibility(View.GONE);
            }
        }

        // A new listener per bind captures the current holder and position plus the "$#,###.00"
        // format used above.
        holder.checkListado.setOnClickListener(new PaymentCheckClickListener(this, holder, position, visorDecimales));

    }
}
