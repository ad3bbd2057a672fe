/*
 * Opens the phone-number dialog from the About menu. It closes the menu, dismisses any previous
 * dialog held by the activity, and builds a non-cancelable dialog whose area-code, phone and
 * save-button views it stores in the activity's public fields. It fills in the name and email,
 * queues the saved-phone lookup through requestUserData, and attaches close and save listeners
 * that reach the activity and the preferences through this object.
 */
package com.ralsavan.pagos;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class AcercaDePhoneDialogListener implements View.OnClickListener {

    public final AcercaDeActivity owner;
    public final SharedPreferences preferences;

    public AcercaDePhoneDialogListener(AcercaDeActivity activity, SharedPreferences preferences) {
        super();
        owner = activity;
        this.preferences = preferences;
    }

    @Override
    public void onClick(View v) {

        owner.menuLayout.setVisibility(View.GONE);
        // The dialog field is shared with the password dialog, and a phone dialog closed by
        // AcercaDePhoneCloseListener is only hidden, so it is dismissed here.
        if (owner.dialog != null) {
            owner.dialog.dismiss();
        }
        owner.dialog = new Dialog(owner);
        owner.dialog.setContentView(R.layout.alert_numero_contacto);

        /* Text fields */

        owner.areaCodeField = (EditText) owner.dialog.findViewById(R.id.txtlada);
        owner.phoneField = (EditText) owner.dialog.findViewById(R.id.txtNumeroContacto);
        owner.savePhoneButton = (Button) owner.dialog.findViewById(R.id.btn_guardar_telefono);
        TextView userEmailField = (TextView) owner.dialog.findViewById(R.id.correo_editar);
        userEmailField.setText(owner.userEmail);
        View closeButton = owner.dialog.findViewById(R.id.close);
        TextView nameField = (TextView) owner.dialog.findViewById(R.id.nombre_editar);

        nameField.setText(preferences.getString("nombreUsuario", ""));
        // Back presses and outside taps do not close it; only the close button does.
        owner.dialog.setCancelable(false);
        closeButton.setOnClickListener(new AcercaDePhoneCloseListener(this));
        // idUsuario defaults to 0 when not stored.
        AcercaDeActivity.requestUserData(owner, preferences.getInt("idUsuario", 0));

        owner.savePhoneButton.setOnClickListener(new AcercaDeSavePhoneListener(this));
        owner.dialog.show();
    }
}
