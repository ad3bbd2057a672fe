/*
 * Opens the contact-phone dialog from the menu. On click it hides the menu and builds a
 * non-cancelable Dialog. It stores that dialog and its lada, phone and save controls on the
 * activity so that the save and close listeners can reach them. It fills in the user's email and
 * stored name, requests the current phone through fetchUserProfile, and then shows the dialog.
 */
package com.ralsavan.pagos;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

public class TerminosPhoneDialogListener implements View.OnClickListener {

    public final TerminosCondicionesActivity activity;
    /**
     * Supplies nombreUsuario and idUsuario; TerminosSavePhoneListener also reads idUsuario from
     * here.
     */
    public final SharedPreferences preferences;

    public TerminosPhoneDialogListener(final TerminosCondicionesActivity a, final SharedPreferences p){
        this.activity = a;
        this.preferences = p;
    }

    @Override
    public void onClick(View v) {
        this.activity.menuLayout.setVisibility(View.GONE);
        // Replaces the activity's dialog reference on each click; the close and save listeners act
        // on whatever dialog that field holds.
        this.activity.dialog = new Dialog(this.activity);
        this.activity.dialog.setContentView(R.layout.alert_numero_contacto);
        this.activity.ladaEditText = this.activity.dialog.findViewById(R.id.txtlada);
        this.activity.phoneEditText = this.activity.dialog.findViewById(R.id.txtNumeroContacto);
        this.activity.savePhoneButton = this.activity.dialog.findViewById(R.id.btn_guardar_telefono);
        View closeView = this.activity.dialog.findViewById(R.id.close);
        TextView correoTelefono = this.activity.dialog.findViewById(R.id.correo_editar);
        correoTelefono.setText(this.activity.email);
        TextView nombreTelefono = this.activity.dialog.findViewById(R.id.nombre_editar);
        nombreTelefono.setText(this.preferences.getString("nombreUsuario", ""));
        // With cancel disabled, back presses and outside touches do not close the dialog; the
        // close view is the way out.
        this.activity.dialog.setCancelable(false);
        closeView.setOnClickListener(new PhoneDialogCloseListener(TerminosPhoneDialogListener.this));
        // Started before show(), with idUsuario defaulting to 0 when it is absent.
        TerminosCondicionesActivity.fetchUserProfile(TerminosPhoneDialogListener.this.activity, TerminosPhoneDialogListener.this.preferences.getInt("idUsuario", 0));

        //telefono save button listener
        this.activity.savePhoneButton.setOnClickListener(new TerminosSavePhoneListener(TerminosPhoneDialogListener.this));

        //Exibe todo el alert
        this.activity.dialog.show();
    }

}
