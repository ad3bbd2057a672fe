/*
 * Opens the contact-phone dialog from the activity's menu. It hides the menu, builds a new dialog,
 * fills in the email and the stored user name, attaches the close and save listeners, requests the
 * current contact data and then shows the dialog. The dialog and its input views are stored in the
 * activity's public fields. ContactPhoneCloseListener and ContactPhoneSaveListener read them
 * through this listener's activity and preferences fields.
 */
package com.ralsavan.pagos;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class ContactPhoneDialogListener implements View.OnClickListener {
    public final AvisoPrivacidadActivity activity;
    public final SharedPreferences preferences;

    public ContactPhoneDialogListener(AvisoPrivacidadActivity activity, SharedPreferences preferences) {
        this.activity = activity;
        this.preferences=preferences;

    }

    @Override
    public void onClick(View v) {
        //ocultar el menu
        activity.menu.setVisibility(View.GONE);
        //pantalla para introducir la lada y el numero


        activity.dialog = new Dialog(activity);
        activity.dialog.setContentView(R.layout.alert_numero_contacto);
        activity.txtlada= (EditText) activity.dialog.findViewById(R.id.txtlada);
        activity.txtTelefono = (EditText) activity.dialog.findViewById(R.id.txtNumeroContacto);
        activity.guardarNumerobtn= (Button) activity.dialog.findViewById(R.id.btn_guardar_telefono);
        View close=(View)activity.dialog.findViewById(R.id.close);


        TextView correovalidado = (TextView) activity.dialog.findViewById(R.id.correo_editar);
        correovalidado.setText(activity.correoUsuario);

        TextView nombre = (TextView) activity.dialog.findViewById(R.id.nombre_editar);
        // Shows an empty name when "nombreUsuario" was never stored.
        nombre.setText(preferences.getString("nombreUsuario",""));


        // Back presses and outside touches no longer close the dialog, so the close view is the
        // only way out.
        activity.dialog.setCancelable(false);

        close.setOnClickListener(new ContactPhoneCloseListener(this));


        // The contact lookup is queued before show(); the user id defaults to 0 when none is
        // stored.
        AvisoPrivacidadActivity.requestContactInfo(activity,preferences.getInt("idUsuario",0));

        activity.guardarNumerobtn.setOnClickListener(new ContactPhoneSaveListener(this));


        activity.dialog.show();





    }
}
