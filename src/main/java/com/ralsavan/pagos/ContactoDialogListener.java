/*
 * Shows the contact-number dialog. On each menu tap it hides the menu and builds a new
 * non-cancelable dialog. It fills in the user's email and stored name, starts a server lookup of
 * the saved phone, then wires close and save before showing the dialog. The user id for the lookup
 * comes from the "idUsuario" preference, defaulting to 0.
 */
package com.ralsavan.pagos;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

/**
 * Opens the contact-number dialog from the menu. It stores the dialog and its views on the
 * activity, where SaveContactoListener and AdminNotificacionesDismissDialogListener read them back.
 */
public class ContactoDialogListener implements View.OnClickListener {
    public final AdminNotificacionesActivity activity;
    public final SharedPreferences preferences;

    public ContactoDialogListener(AdminNotificacionesActivity activity, SharedPreferences prefs) {
        this.activity = activity;
        this.preferences = prefs;
    }

    @Override
    public void onClick(View view) {
        activity.menuLayout.setVisibility(View.GONE);
        // A new dialog replaces the activity's field on every tap, so the save and close listeners
        // always act on this one.
        activity.dialog = new Dialog(activity);
        activity.dialog.setContentView(R.layout.alert_numero_contacto);
        activity.txtLada = activity.dialog.findViewById(R.id.txtlada);
        activity.txtPhoneNumber = activity.dialog.findViewById(R.id.txtNumeroContacto);
        activity.btnSavePhone = activity.dialog.findViewById(R.id.btn_guardar_telefono);
        View closeButton = activity.dialog.findViewById(R.id.close);
        TextView txtCorreo = activity.dialog.findViewById(R.id.correo_editar);
        txtCorreo.setText(activity.userEmail);
        TextView txtNombre = activity.dialog.findViewById(R.id.nombre_editar);
        txtNombre.setText(preferences.getString("nombreUsuario","") );
        // Back and outside touches are ignored, so only the close button or a save flow can end
        // the dialog.
        activity.dialog.setCancelable(false);

        closeButton.setOnClickListener(new AdminNotificacionesDismissDialogListener(this));
        // The lookup runs while the dialog is being shown; its reply goes to the activity's
        // response listener.
        AdminNotificacionesActivity.requestUserData(activity, preferences.getInt("idUsuario", 0));
        activity.btnSavePhone.setOnClickListener(new SaveContactoListener(this));

        activity.dialog.show();
    }
}
