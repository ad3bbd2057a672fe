/*
 * Builds and shows the contact-phone dialog from the menu. It stores the dialog and its inputs in
 * the activity's public fields and fills in the email and the saved name. It then starts a profile
 * lookup for the stored user id and wires the close and save buttons to listeners that reach those
 * fields through this object.
 */
package com.ralsavan.pagos;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class PhoneDialogListener implements View.OnClickListener {
    public final AceptarTerminosActivty activity;
    public final SharedPreferences preferences;

    public PhoneDialogListener(AceptarTerminosActivty activty, SharedPreferences preferences) {
        this.activity = activty;
        this.preferences = preferences;
    }

    @Override
    public void onClick(final View view) {
        activity.menuLayout.setVisibility(View.GONE);
        activity.dialog = new Dialog(activity);
        activity.dialog.setContentView(R.layout.alert_numero_contacto);
        activity.ladaInput = (EditText)activity.dialog.findViewById(R.id.txtlada);
        activity.phoneInput = (EditText)activity.dialog.findViewById(R.id.txtNumeroContacto);
        activity.savePhoneButton = (Button)activity.dialog.findViewById(R.id.btn_guardar_telefono);
        TextView textView = (TextView) activity.dialog.findViewById(R.id.correo_editar);
        textView.setText(activity.userEmail);
        final View close = activity.dialog.findViewById(R.id.close);
        TextView nombreEditar = (TextView) activity.dialog.findViewById(R.id.nombre_editar);
        nombreEditar.setText((CharSequence)this.preferences.getString("nombreUsuario", ""));
        // Not cancelable, so back presses and outside taps do nothing; the close view wired below
        // is the way out.
        activity.dialog.setCancelable(false);
        close.setOnClickListener(new DismissDialogListener(this));
        // The lookup is sent every time the dialog opens, using idUsuario from preferences, or 0
        // when it is unset.
        AceptarTerminosActivty.requestUserProfile(activity, this.preferences.getInt("idUsuario", 0));
        activity.savePhoneButton.setOnClickListener(new SavePhoneListener(this));
        activity.dialog.show();
    }
}
