/*
 * Opens the contact-phone dialog from the menu. It stores the dialog and its inputs in the owning
 * activity's fields, which SaveTelefonoListener later reads. It shows the user's email and stored
 * name and requests current phone data before displaying the dialog.
 */
package com.ralsavan.pagos;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Passes itself to the close and save listeners, which reach the activity and preferences through
 * its fields.
 */
public class TelefonoClickListener implements View.OnClickListener {
    public final AdminReferenciasActivity owner;
    public final SharedPreferences preferences;

    public TelefonoClickListener(AdminReferenciasActivity owner, SharedPreferences preferences) {
        this.owner = owner;
        this.preferences = preferences;
    }

    @Override
    public void onClick(View view) {
        owner.menuLayout.setVisibility(View.GONE);
        // Replaces the activity's shared dialog field, so whichever dialog was referenced there
        // before is no longer tracked.
        owner.dialog = new Dialog(owner);
        owner.dialog.setContentView(R.layout.alert_numero_contacto);
        owner.ladaInput = (EditText) owner.dialog.findViewById(R.id.txtlada);
        owner.numeroContactoInput = (EditText) owner.dialog.findViewById(R.id.txtNumeroContacto);
        owner.guardarTelefonoButton = (Button) owner.dialog.findViewById(R.id.btn_guardar_telefono);
        View closeDialogButton = (View) owner.dialog.findViewById(R.id.close);
        TextView correoEditar = (TextView) owner.dialog.findViewById(R.id.correo_editar);
        // correoUsuario is set only when vista is 2, so the email may show empty.
        correoEditar.setText(owner.correoUsuario);
        TextView nombreEditar = (TextView) owner.dialog.findViewById(R.id.nombre_editar);
        nombreEditar.setText(preferences.getString("nombreUsuario", ""));
        // Back presses and outside taps do not close it, so the close button is the only way out.
        owner.dialog.setCancelable(false);
        closeDialogButton.setOnClickListener(new AdminReferenciasCloseDialogListener(this));
        int idUsuario = preferences.getInt("idUsuario", 0);
        // Queues the phone-data request before the dialog is shown, using the "idUsuario"
        // preference.
        AdminReferenciasActivity.obtenerDatosUsuario(owner, idUsuario);
        owner.guardarTelefonoButton.setOnClickListener(new SaveTelefonoListener(this));
        owner.dialog.show();
    }
}
