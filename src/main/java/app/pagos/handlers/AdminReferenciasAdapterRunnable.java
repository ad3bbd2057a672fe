/*
 * Rebuilds the references list adapter from the activity's current data and attaches it to the
 * list view, reading every value through the owning response listener's activity.
 */
package app.pagos.handlers;

import app.historial.ReferenceAdapter;

public class AdminReferenciasAdapterRunnable implements Runnable {

    public final AdminReferenciasResponseListener owner;

    public AdminReferenciasAdapterRunnable(AdminReferenciasResponseListener owner) {
        this.owner = owner;
    }

    @Override
    public void run(){
        // If there are no references, the existing adapter and list are left as they were.
        if(owner.activity.referencias.size() > 0){
            owner.activity.referenciasAdapter = new ReferenceAdapter(owner.activity,owner.activity.referencias,owner.activity.tipoPago,owner.activity.idUsuario,owner.activity.vista);
            owner.activity.referenciasList.setAdapter(owner.activity.referenciasAdapter);
            owner.activity.referenciasAdapter.notifyDataSetChanged();
        }
    }
}
