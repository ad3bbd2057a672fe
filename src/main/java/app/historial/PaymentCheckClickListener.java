/*
 * Keeps the amount-to-pay field and the rows' enable and select flags in step when a payment row's
 * checkbox is tapped. Checking adds the row's total to the amount and unlocks the next row;
 * unchecking subtracts it and locks the rows after it. After the flags change, a new
 * PaymentListAdapter over the same items replaces the list's adapter, so the rows redraw from the
 * flags.
 */
package app.historial;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.text.NumberFormat;

public class PaymentCheckClickListener implements View.OnClickListener{

    public final PaymentListAdapter adapter;
    public final PaymentListAdapter.PaymentViewHolder holder;
    public final int position;
    public final NumberFormat format1;
    public PaymentCheckClickListener(PaymentListAdapter adapter, PaymentListAdapter.PaymentViewHolder holder, int position, NumberFormat format1) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
        this.format1 = format1;
    }

    @Override
    public void onClick(View v) {
        String cantidad;
        RecyclerView.Adapter adaptador;
        Double cantidadDeuda;
        if(holder.checkListado.isChecked()){ // CheckBox marcado

            // The field holds text like "$1,550.00"; stripping "$" and the commas leaves a number
            // Double can parse.
            cantidad = adapter.cantidadPagar.getText().toString().replace("$", "").replace(",", "");
            if(!cantidad.equals("")){
                Double textCantidad = Double.valueOf(cantidad).doubleValue();
                // Example: "$1,200.00" plus a row total of 350 shows "$1,550.00".
                Double suma = textCantidad.doubleValue() + (Double.parseDouble(adapter.items.get(position).total));
                adapter.cantidadPagar.setText(format1.format(suma));

                if(position+1 < adapter.items.size()){
                    adapter.items.get(position+1).habilitado = 1;
                }
                adapter.items.get(position).seleccionado = 1;
                // A new adapter starts with zero descuentoTotal and empty contadas, so each row's
                // fee is counted once again on its first bind.
                adaptador = new PaymentListAdapter(adapter.context, adapter.items, adapter.mode, adapter.userId, adapter.projectId, adapter.reference, adapter.siglas, adapter.nombreProyecto, adapter.servicio);
                adapter.listHistorialPago.setAdapter(adaptador);
                adaptador.notifyDataSetChanged();
            }else{
                // With an empty field, the amount becomes just this row's total and no flags
                // change.
                Double suma = 0.0 + (Double.parseDouble(adapter.items.get(position).total));
                adapter.cantidadPagar.setText(format1.format(suma));
            }

        }else{ // CheckBox desmarcado

            // An empty field counts as zero here.
            cantidad = adapter.cantidadPagar.getText().toString().replace("$", "").replace(",", "");
            Double cantidadConvertida = Double.valueOf(cantidad.equals("") ? "0" : cantidad).doubleValue();
            cantidadDeuda = cantidadConvertida.doubleValue() - (Double.parseDouble(adapter.items.get(position).total));

            // After the loop below, row 1 is the only enabled row and none is selected; row 0 is
            // checked again by the adapter's bind.
            if(position == 0){
                adapter.items.get(position).habilitado = 1;
                adapter.items.get(position).seleccionado = 1;
                for(int i=0; i<adapter.items.size(); i++){
                    if(i == 1){
                        adapter.items.get(1).habilitado = 1;
                        adapter.items.get(1).seleccionado = 0;
                    }else{
                        adapter.items.get(i).habilitado = 0;
                        adapter.items.get(i).seleccionado = 0;
                    }
                }
            }else{
                // Example with rows 0-3 selected and row 1 unchecked: row 1 stays enabled, and
                // rows 2 and 3 become disabled and unselected.
                if(position + 1 < adapter.items.size()){

                    // The rows after the next one are cleared too, so selection stays in order.
                    if(adapter.items.get(position + 1).seleccionado == 1){
                        adapter.items.get(position).habilitado = 1;
                        adapter.items.get(position).seleccionado = 0;
                        adapter.items.get(position+1).habilitado = 0;
                        adapter.items.get(position+1).seleccionado = 0;
                        for(int i = position + 2; i< adapter.items.size(); i++){
                            adapter.items.get(i).habilitado = 0;
                            adapter.items.get(i).seleccionado = 0;
                        }
                    }else{
                        adapter.items.get(position).habilitado = 1;
                        adapter.items.get(position).seleccionado = 0;
                        adapter.items.get(position+1).habilitado = 0;
                        adapter.items.get(position+1).seleccionado = 0;
                    }
                }else{
                    adapter.items.get(position).habilitado = 1;
                    adapter.items.get(position).seleccionado = 0;
                }

            }

            adaptador = new PaymentListAdapter(adapter.context, adapter.items, adapter.mode, adapter.userId, adapter.projectId, adapter.reference, adapter.siglas, adapter.nombreProyecto, adapter.servicio);
            adapter.listHistorialPago.setAdapter(adaptador);
            adaptador.notifyDataSetChanged();

            // Zero is written out literally because the "$#,###.00" pattern formats 0 as "$.00".
            if(cantidadDeuda == 0){
                adapter.cantidadPagar.setText("$0.00");
            }else{
                adapter.cantidadPagar.setText(format1.format(cantidadDeuda));
            }
            if (holder.checkListado.getId() == position + 1) {
                holder.checkListado.setChecked(false);
                holder.checkListado.setEnabled(false);
            }

        }
    }
}
