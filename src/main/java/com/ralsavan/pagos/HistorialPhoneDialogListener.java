package com.ralsavan.pagos;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Opens the contact phone dialog from the side menu. It stores the dialog and its input fields on
 * the activity, where HistorialSavePhoneListener and HistorialPhoneCloseListener read them.
 */
public class HistorialPhoneDialogListener implements View.OnClickListener {

    public final HistorialActivity activity;
    public final SharedPreferences preferences;

    public HistorialPhoneDialogListener(HistorialActivity activity, SharedPreferences preferences) {
        this.activity = activity;
        this.preferences = preferences;
    }

    @Override
    public void onClick(View view) {
        activity.menuLayout.setVisibility(View.GONE);
        activity.dialog = new Dialog(activity);
        activity.dialog.setContentView(R.layout.alert_numero_contacto);

        // Definir campos de texto
        activity.txtlada = (EditText) activity.dialog.findViewById(R.id.txtlada);
        activity.txtNumeroContacto = (EditText) activity.dialog.findViewById(R.id.txtNumeroContacto);
        activity.btn_guardar_telefono = (Button) activity.dialog.findViewById(R.id.btn_guardar_telefono);
        View close = (View) activity.dialog.findViewById(R.id.close);

        // Establecer valores
        TextView correo_editar = (TextView) activity.dialog.findViewById(R.id.correo_editar);
        correo_editar.setText(activity.userEmail);
        TextView nombre_editar = (TextView) activity.dialog.findViewById(R.id.nombre_editar);
        nombre_editar.setText(preferences.getString("nombreUsuario", ""));
        // Not cancelable, so back or an outside tap does not close it. Only the close button hides
        // it.
        activity.dialog.setCancelable(false);

        // Cerrar PopUp
        close.setOnClickListener(new HistorialPhoneCloseListener(this));

        // Cargar información de contacto
        HistorialActivity.loadContactInfo(activity, preferences.getInt("idUsuario", 0));

        // Guardar número de teléfono
        activity.btn_guardar_telefono.setOnClickListener(new HistorialSavePhoneListener(this));

        // Contact info is requested before the dialog shows. idUsuario reads as 0 when not stored.
        activity.dialog.show();
    }
}
