/*
 * Opens the phone-number dialog from the settings menu. It hides the menu, builds a fresh dialog
 * that can't be cancelled, and stores the dialog's area-code field, phone field and save button on
 * the activity so PhoneDialogSaveListener can read them later. It then fills in the name and
 * email, asks the server for the stored phone, and shows the dialog.
 */
package com.ralsavan.pagos;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

public class PhoneDialogClickListener implements View.OnClickListener {
    public final TutorialActivity activity;
    public final SharedPreferences preferences;

    public PhoneDialogClickListener(TutorialActivity activity, SharedPreferences preferences) {
        this.activity = activity;
        this.preferences = preferences;
    }

    @Override
    public void onClick(View v) {
        activity.menuLayout.setVisibility(View.GONE);
        // A new Dialog is built on every tap and replaces the activity's previous reference; the
        // save listener reads the fields assigned just below.
        activity.dialog = new Dialog(activity);
        activity.dialog.setContentView(R.layout.alert_numero_contacto);
        activity.areaCodeInput = activity.dialog.findViewById(R.id.txtlada);
        activity.phoneInput = activity.dialog.findViewById(R.id.txtNumeroContacto);
        activity.savePhoneButton = activity.dialog.findViewById(R.id.btn_guardar_telefono);
        View close = activity.dialog.findViewById(R.id.close);
        TextView email = activity.dialog.findViewById(R.id.correo_editar);
        email.setText(activity.userEmail);
        TextView name = activity.dialog.findViewById(R.id.nombre_editar);
        name.setText(this.preferences.getString("nombreUsuario", ""));
        // Back presses and outside touches won't dismiss it, so the close view is the way out.
        activity.dialog.setCancelable(false);
        close.setOnClickListener(new TutorialPhoneCloseListener(this));

        TutorialActivity.fetchUserInfo(activity, this.preferences.getInt("idUsuario", 0));
        activity.savePhoneButton.setOnClickListener(new PhoneDialogSaveListener(this));
        activity.dialog.show();
    }
}
